/*
 * Describes a Comando whose id is Cabecalho.CMD_ENVIA_POOLING and which carries no data. The
 * constructor fixes the id and both size fields, the getters only report them, and getDadosExtras
 * multiplies size by count. Buffer conversion, address and chip calls all throw
 * UnsupportedOperationException, so only the id and sizes of this command can be read.
 */
package henry.equipamento.protocolo;

public class Pooling extends Comando {

    public Pooling() {
        tamItem = 0;
        qtdeItens = 0;
        // This command carries no payload: item size and item count are both zero, so
        // getDadosExtras() yields 0.
        idComando = Cabecalho.CMD_ENVIA_POOLING;

    }

    @Override
    public char[] salvarParaBuffer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean carregarDoBuffer(char[] buffer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getIdComando() {
        return idComando;
    }

    @Override
    public int getTamanhoItem() {
        return tamItem;
    }

    @Override
    public int getQtdeItens() {
        return qtdeItens;
    }

    @Override
    public char getEndereco() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected int getDadosExtras() {
        return getTamanhoItem() * getQtdeItens();
    }

}
