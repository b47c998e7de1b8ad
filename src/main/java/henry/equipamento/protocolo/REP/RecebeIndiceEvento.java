/*
 * Searches REP events by date and time with CMD_BUSCA_EVENTO_DATA. salvarParaBuffer turns the
 * stored millisecond time into a 12-char payload of day, month, year, hour and minute.
 * carregarDoBuffer keeps the reply chars as a string that getNsr returns.
 */
package henry.equipamento.protocolo.REP;

import henry.util.HenryUtil;

import java.util.Calendar;

public class RecebeIndiceEvento extends ComandoREP {

    long dataHoraEvento = 0;
    String nsr = "";

    public RecebeIndiceEvento(long dataHora) {
        tamItem = 12;
        qtdeItens = 1;
        this.dataHoraEvento = dataHora;
    }

    @Override
    protected char[] salvarParaBuffer() {
        // Calendar.getInstance uses the default time zone, so the same millisecond value can give
        // different fields on hosts set to different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dataHoraEvento);

        String dataHora = "";

        dataHora += HenryUtil.preencheZeroEsquerda(cal.get(Calendar.DAY_OF_MONTH), 2);
        // Calendar.MONTH counts from 0, so 1 is added to send 01 to 12.
        dataHora += HenryUtil.preencheZeroEsquerda(cal.get(Calendar.MONTH) + 1, 2);
        dataHora += HenryUtil.preencheZeroEsquerda(cal.get(Calendar.YEAR), 4);
        dataHora += HenryUtil.preencheZeroEsquerda(cal.get(Calendar.HOUR_OF_DAY), 2);
        dataHora += HenryUtil.preencheZeroEsquerda(cal.get(Calendar.MINUTE), 2);

        // Widths 2 + 2 + 4 + 2 + 2 give the 12 chars that tamItem declares.
        return dataHora.toCharArray();
    }

    @Override
    public boolean carregarDoBuffer(char[] buffer) {
        try {
            // Each call replaces nsr with the loaded characters.
            nsr = "";
            for (int i = 0; i < buffer.length; i++) {
                nsr += buffer[i];
            }
            return true;
        } catch (Exception ex) {

        }

        // Returns false only when the buffer cannot be read.
        return false;
    }

    @Override
    protected int getIdComando() {
        return CabecalhoREP.CMD_BUSCA_EVENTO_DATA;
    }

    @Override
    protected long getTamanhoItem() {
        return tamItem;
    }

    @Override
    protected int getQtdeItens() {
        return qtdeItens;
    }

    public long getDataHoraEvento() {
        return dataHoraEvento;
    }

    public String getNsr() {
        return nsr;
    }

}
