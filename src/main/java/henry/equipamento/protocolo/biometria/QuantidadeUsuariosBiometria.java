package henry.equipamento.protocolo.biometria;

import henry.util.LowLevel;

/**
 * Info command (0x03 with flag 's') that reads the number of users and the number of packets
 * needed to list them.
 */
public class QuantidadeUsuariosBiometria extends ComandoBiometria {

    private int quantidadeUsuarios = 0;
    private int qtdePacotes = 0;

    /**
     * construtor vazio
     */
    public QuantidadeUsuariosBiometria() {
        super();
        this.tamItem = 0;
        this.parametro = 0;
        this.qtdeItens = 0;
    }

    /**
     * Number of packets, rounded up at 128 users each. Examples: 0 gives 0, 128 gives 1, 129 gives
     * 2, 300 gives 3.
     */
    private static int calculaPacotes(int qtdeUsuarios) {
        int ltUsu = CabecalhoBiometria.BIO_TAM_LISTAGEM_USUARIOS;
        if (qtdeUsuarios > 0) {
            if (qtdeUsuarios > ltUsu) {
                int result = qtdeUsuarios/ltUsu;
                if((qtdeUsuarios%ltUsu)>0)
                    result ++;
                return result;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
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
        try {
            // The count is taken from reply positions 6 and 7. A reply that is too short throws,
            // which is logged, and false is returned.
            this.quantidadeUsuarios = LowLevel.getQuantityByLSB_MSB(data[6], data[7]);
            this.qtdePacotes = calculaPacotes(quantidadeUsuarios);
            return true;
        } catch (Exception e) {
            log.error(e);
        }
        return false;
    }

    /**
     * identificador do comando
     *
     * @return idComando
     */
    @Override
    protected int getIdComando() {
        return CabecalhoBiometria.CMD_REC_INFO;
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
     * parametro enviado ou recebido pelo equipamento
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
        return CabecalhoBiometria.FLAG_INFO_QTDE_USUARIOS;
    }

    /**
     * @return the quantidadeUsuarios
     */
    public int getQuantidadeUsuarios() {
        return quantidadeUsuarios;
    }

    /**
     * @return the qtdePacotes
     */
    public int getQtdePacotes() {
        return qtdePacotes;
    }

    /**
     * @return qtdePacotes calculados com base na qtdeUsuarios
     */
    public static int getQtdePacotes(int qtdeUsuarios) {
        return calculaPacotes(qtdeUsuarios);
    }
}
