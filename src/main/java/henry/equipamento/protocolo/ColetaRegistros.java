/*
 * Requests stored records with command 0x93 and sends no payload.
 */
package henry.equipamento.protocolo;

public class ColetaRegistros extends Comando
{

    public ColetaRegistros()
    {
        // A size of zero and a count of zero make getDadosExtras 0, so Cabecalho sends only the
        // 8-char header and never uses the null from salvarParaBuffer.
        this.idComando = Cabecalho.CMD_REC_REGISTROS;
        this.qtdeItens = 0;
        this.tamItem = 0;
    }


    @Override
    protected char[] salvarParaBuffer() {
        return null;
    }

    @Override
    protected boolean carregarDoBuffer(char[] data) {
        return false;
    }

    @Override
    protected int getIdComando() {
        return idComando;
    }

    @Override
    protected int getTamanhoItem() {
        return tamItem;
    }

    @Override
    protected int getQtdeItens() {
        return qtdeItens;
    }

    @Override
    protected char getEndereco() {
        // Cabecalho reads the address and chip only for the two pacote commands, so these throwing
        // methods are not reached here.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected int getDadosExtras() {
        return getTamanhoItem() * getQtdeItens();
    }
}
