/*
 * Wraps a raw char array as the data of a Comando with id Cabecalho.CMD_ENVIA_PACOTEREP. The
 * buffer constructor and setDados set the sizes from the array, and salvarParaBuffer returns that
 * same array.
 */
package henry.equipamento.protocolo.REP;

import henry.equipamento.protocolo.Cabecalho;
import henry.equipamento.protocolo.Comando;

public class REP extends Comando {

    private char[] dados = null;

    public REP() {
        tamItem = 0;
        qtdeItens = 0;

    }

    /**
     * A null buffer throws NullPointerException here, as it does in setDados.
     */
    public REP(char[] buffer) {
        dados = buffer;
        tamItem = buffer.length;
        qtdeItens = 1;
    }

    @Override
    public char[] salvarParaBuffer() {
        return dados;
    }

    @Override
    public boolean carregarDoBuffer(char[] buffer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getIdComando() {
        return Cabecalho.CMD_ENVIA_PACOTEREP;
    }

    @Override
    public int getTamanhoItem() {
        // The getters report the fields crosswise, so item size reads 1 and count reads the array
        // length. getDadosExtras is unchanged, e.g. 1 × 15 = 15 for a 15-char array.
        return qtdeItens;
    }

    @Override
    public int getQtdeItens() {
        return tamItem;
    }

    @Override
    public char getEndereco() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public char[] getDados() {
        return dados;
    }

    public void setDados(char[] dados) {
        this.dados = dados;
        this.tamItem = dados.length;
        this.qtdeItens = 1;
    }

    @Override
    protected int getDadosExtras() {
        return getTamanhoItem() * getQtdeItens();
    }

}
