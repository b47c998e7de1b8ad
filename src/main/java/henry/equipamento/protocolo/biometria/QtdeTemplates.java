package henry.equipamento.protocolo.biometria;

/**
 * Command 0x19, which asks how many templates a user id has. The reply is read by
 * carregarDoBuffer.
 */
public class QtdeTemplates extends ComandoBiometria {

    private String userId = "00000000";
    private int qtdeTemplates = 0;

    public QtdeTemplates() {
        this.idComando = CabecalhoBiometria.CMD_CHECA_USER_ID;
        this.qtdeItens = 0;
        this.tamItem = 0;
        this.flag = 0;
    }

    public QtdeTemplates(String userId) {
        setUserId(userId);
        this.idComando = CabecalhoBiometria.CMD_CHECA_USER_ID;
        this.qtdeItens = 0;
        this.tamItem = 0;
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
    public boolean carregarDoBuffer(char[] data) {
        int idx = 1;
        // Byte 1 of the reply must echo 0x19; any other reply leaves the count unchanged.
        if ((data.length > 2) && (data[idx++] == CabecalhoBiometria.CMD_CHECA_USER_ID)) {
            idx += 4; // pula o parâmetro; os 4 seguintes trazem a quantidade (LSB primeiro)
            int temp = 0;
            for (int i = 0; i < 4; i++) {
                // Reads 4 bytes, least significant first. Example: 02 01 00 00 gives 2 + 256 =
                // 258.
                temp += ((data[idx++]) << (i * 8));
            }
            this.qtdeTemplates = temp;
            // When the reply flag is not 'n', the count is reset to 0.
            if (data[idx] != CabecalhoBiometria.FLAG_INFO_USUARIO_EXISTE) {
                this.qtdeTemplates = 0;
            }
        }
        // Always returns false, even when the count was parsed.
        return false;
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
        // The input must have at least 12 characters, and only positions 4 to 11 are kept.
        this.userId = userId.substring(4, 12).toUpperCase();
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the qtdeTemplates
     */
    public int getQtdeTemplates() {
        return qtdeTemplates;
    }
}
