/*
 * Prepares a CMD_LE_EVENTO_INDEX request carrying one NSR. The constructor passes the value
 * through HenryUtil.preencheZeroEsquerda with width 9, matching the single 9-char item.
 * salvarParaBuffer returns those chars, or null if the conversion throws, for
 * CabecalhoREP.carregaCabecalho to frame as a 15-char packet.
 */
package henry.equipamento.protocolo.REP;

import henry.util.HenryUtil;

public class LeEventoREP extends ComandoREP {

    long dataHoraEvento = 0;
    String nsr = "";

    public LeEventoREP(String nsr) {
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
        return CabecalhoREP.CMD_LE_EVENTO_INDEX;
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
