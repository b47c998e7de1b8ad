package henry.equipamento.protocolo.biometria;

import henry.util.HenryUtil;

/**
 * Sends (envio true) or receives (envio false) a 384-char template for a user id.
 */
public class RecebeEnviaTemplate extends ComandoBiometria {

    private boolean envio = false;
    
    private char[] template = null;
    private String userId = "";
    private int dedo = 0;

    public RecebeEnviaTemplate(String userId) {
        setUserId(userId);
    }

    public RecebeEnviaTemplate(boolean envio, String userId, char[] template) {
        this.envio = envio;
        setUserId(userId);
        this.template = template;
    }

    /**
     * retorna os dados extras para o objeto
     */
    @Override
    protected char[] salvarParaBuffer() {
        if (this.envio) {
            char[] temp = new char[CabecalhoBiometria.BIO_TAMANHO_TEMPLATE];
            // The template must have at least 384 chars or arraycopy throws. Only the first 384
            // are sent.
            System.arraycopy(this.template, 0, temp, 0, temp.length);
            return temp;
        } else {
            return null;
        }
    }

    /**
     * carrega os dados do objeto a partir dos dados recebidos
     *
     * @param data
     * @return
     */
    @Override
    public boolean carregarDoBuffer(char[] data) {
        if (((data.length > 2) && 
                ((data[1] == CabecalhoBiometria.CMD_ENVIA_TEMPLATE) || (data[1] == CabecalhoBiometria.CMD_REC_TEMPLATE)))) {
            if (!this.envio) {
                char[] temp = new char[CabecalhoBiometria.BIO_TAMANHO_TEMPLATE];
                // The received template starts 26 chars into the reply, which is 13 after the
                // header offset; a reply without it, e.g. for an unknown user, gives false.
                if (data.length < CabecalhoBiometria.OFFSET_DADOS + CabecalhoBiometria.BIO_TAMANHO_CABECALHO + temp.length) {
                    return false;
                }
                System.arraycopy(data, CabecalhoBiometria.OFFSET_DADOS + CabecalhoBiometria.BIO_TAMANHO_CABECALHO, temp, 0, temp.length);
                this.template = temp;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * identificador do comando
     *
     * @return idComando
     */
    @Override
    protected int getIdComando() {
        return (this.envio) ? CabecalhoBiometria.CMD_ENVIA_TEMPLATE : CabecalhoBiometria.CMD_REC_TEMPLATE;
    }

    /**
     * informa o tamanho de cada item a ser enviado.
     *
     * @return tamItem
     */
    @Override
    protected long getTamanhoItem() {
        // On receive, the size field also carries the finger number: 384 + 10000 * dedo. Example:
        // finger 2 gives 20384.
        return (this.envio) ? CabecalhoBiometria.BIO_TAMANHO_TEMPLATE : CabecalhoBiometria.BIO_TAMANHO_TEMPLATE + (10000 * dedo);
    }

    /**
     * quantidade de itens a ser enviado.
     *
     * @return qtdeItens
     */
    @Override
    protected int getQtdeItens() {
        // A receive sends no data block, so only the 13-char header goes out.
        return (this.envio) ? 1 : 0;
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
        return (this.envio) ? CabecalhoBiometria.FLAG_TEMPLATE_ADICIONA : CabecalhoBiometria.FLAG_TEMPLATE_INDICE;
    }

    /**
     * @return the template
     */
    public char[] getTemplate() {
        return template;
    }

    /**
     * @param template the template to set
     */
    public void setTemplate(char[] template) {
        this.template = template;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        // The id is padded to 12 chars with "0". The first 4 hex chars are the finger number and
        // the last 8 are the user id. Example: "00021A2B3C4D" gives finger 2 and user "1A2B3C4D".
        userId = HenryUtil.completaString(userId,"0",12,true);
        this.dedo = Integer.parseInt(userId.substring(0, 4), 16);
        this.userId = userId.substring(4, 12).toUpperCase();
    }
}
