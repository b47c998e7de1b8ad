package henry.equipamento.protocolo.biometria;

import org.apache.log4j.Logger;

/**
 * Base class for biometric commands. CabecalhoBiometria reads these getters to build the header.
 */
public abstract class ComandoBiometria {

    /**
     * Logger for this class
     */
    protected static Logger log = Logger.getLogger(ComandoBiometria.class);
    protected int idComando; //char
    /**
     * Sent as 8 hex chars in reversed order.
     */
    protected long tamItem; //8chars(hex) inverter
    protected int qtdeItens; //int
    /**
     * Sent as 8 hex chars.
     */
    protected long parametro; //8chars(hex)
    protected char flag; //char

    /**
     * retorna os dados extras para o objeto
     */
    protected abstract char[] salvarParaBuffer();

    /**
     * carrega os dados do objeto a partir dos dados recebidos
     *
     * @param data
     * @return
     */
    protected abstract boolean carregarDoBuffer(char[] data);

    /**
     * identificador do comando
     *
     * @return idComando
     */
    protected abstract int getIdComando();

    /**
     * informa o tamanho de cada item a ser enviado.
     *
     * @return tamItem
     */
    protected abstract long getTamanhoItem();

    /**
     * quantidade de itens a ser enviado.
     *
     * @return qtdeItens
     */
    protected abstract int getQtdeItens();

    /**
     * parametro enviado ou recebido pelo equipamento
     *
     * @return parametro
     */
    protected abstract long getParametro();

    /**
     * flag de envio, quando requerido pelo equipamento
     *
     * @return flag
     */
    protected abstract char getFlag();
}
