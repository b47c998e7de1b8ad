package henry.equipamento.protocolo.biometria;

/**
 * Command that requests a list of users starting from the given index. It asks for an item size of
 * 128 but sends no items.
 */
public class ListaDigitais extends ComandoBiometria {

    public ListaDigitais(int index) {
        this.idComando = CabecalhoBiometria.CMD_REC_LISTA_USUARIOS;
        // The index becomes the header parameter, so it is written as 8 hex chars.
        this.parametro = index;
        this.tamItem = CabecalhoBiometria.BIO_TAM_LISTAGEM_USUARIOS;
        this.qtdeItens = 0;
        this.flag = 0;
    }

    /**
     * retorna os dados extras para o objeto
     */
    @Override
    protected char[] salvarParaBuffer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * carrega os dados do objeto a partir dos dados recebidos
     *
     * @param data
     * @return
     */
    @Override
    protected boolean carregarDoBuffer(char[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * identificador do comando
     *
     * @return idComando
     */
    @Override
    protected int getIdComando() {
        return this.idComando;
    }

    /**
     * informa o tamanho de cada item a ser enviado.
     *
     * @return tamItem
     */
    @Override
    protected long getTamanhoItem() {
        return this.tamItem;
    }

    /**
     * quantidade de itens a ser enviado.
     *
     * @return qtdeItens
     */
    @Override
    protected int getQtdeItens() {
        return this.qtdeItens;
    }

    /**
     * parametro do comando
     *
     * @return parametro
     */
    @Override
    protected long getParametro() {
        return this.parametro;
    }

    /**
     * flag de envio, quando requerido pelo equipamento
     *
     * @return flag
     */
    @Override
    protected char getFlag() {
        return this.flag;
    }
}
