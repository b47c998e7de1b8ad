/*
 * Prepares a CMD_COLETA_EVENTOS request whose only data is an NSR string. The constructor runs the
 * given value through HenryUtil.preencheZeroEsquerda with width 9 to match one 9-char item.
 * salvarParaBuffer hands those chars to CabecalhoREP.carregaCabecalho, which frames them into a
 * 15-char packet.
 */
package henry.equipamento.protocolo.REP;

import henry.util.HenryUtil;

public class ColetaEventoREP extends ComandoREP {

    long dataHoraEvento = 0;
    String nsr = "";

    public ColetaEventoREP(String nsr) {
        tamItem = 9;
        qtdeItens = 1;
        setNsr(nsr);
    }

    @Override
    protected char[] salvarParaBuffer() {
        try {
            return nsr.toCharArray();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean carregarDoBuffer(char[] buffer) {
        return false;
    }

    @Override
    protected int getIdComando() {
        return CabecalhoREP.CMD_COLETA_EVENTOS;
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

    private void setNsr(String nsr) {
        this.nsr = HenryUtil.preencheZeroEsquerda(nsr, 9);
    }

    public String getNsr() {
        return nsr;
    }
}
