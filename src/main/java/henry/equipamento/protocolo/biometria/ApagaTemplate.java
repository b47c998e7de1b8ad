package henry.equipamento.protocolo.biometria;

/**
 * Command that deletes templates on the device: the no-argument form deletes all of them (0x17),
 * the one-argument form only the given user's (0x16). Neither form sends a data block, since item
 * size and count are zero.
 */
public class ApagaTemplate extends ComandoBiometria {

    private String userId = "00000000";

    /**
     * Comando de apaga todos os templates.
     */
    public ApagaTemplate() {
        this.idComando = CabecalhoBiometria.CMD_APAGA_TEMPLATE_TODAS;
        this.qtdeItens = 0;
        this.tamItem = 0;
        this.flag = 0;
    }

    /**
     * Comando de apaga um template.
     */
    public ApagaTemplate(String userId) {
        setUserId(userId);
        this.idComando = CabecalhoBiometria.CMD_APAGA_TEMPLATE;
        this.qtdeItens = 0;
        this.tamItem = 0;
        this.flag = 0;
    }

    /**
     * retorna os dados extras para o objeto
     */
    protected char[] salvarParaBuffer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * carrega os dados do objeto a partir dos dados recebidos
     *
     * @param data
     * @return
     */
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
        try {
            // The eight-character hex id becomes the command parameter; if it cannot be parsed,
            // the error is logged and 0 is sent.
            return Long.parseLong(this.userId, 16);
        } catch (Exception e) {
            log.error(e);
            return 0;
        }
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

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        // Keeps characters 4 to 11 of the given id, so the input must be at least 12 characters
        // long or substring throws. The first four characters are dropped here, not parsed.
        this.userId = userId.substring(4, 12).toUpperCase();
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }
}
