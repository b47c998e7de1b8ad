package henry.equipamento.protocolo.biometria;

import henry.equipamento.protocolo.Cabecalho;
import henry.equipamento.protocolo.Comando;

/**
 * Generic biometric packet with command id 0x85 that carries a raw block of data as one item.
 */
public class Biometria extends Comando {

    private char[] dados = null;

    /**
     * construtor vazio
     */
    public Biometria() {
        super();
        this.tamItem = 0;
        this.qtdeItens = 0;
    }

    /**
     * construtor com dados
     *
     * @param dados
     */
    public Biometria(char[] dados) {
        super();
        this.dados = dados;
        // The data length is stored in tamItem, and the item count is fixed at 1 whenever data is
        // set.
        this.tamItem = dados.length;
        this.qtdeItens = 1;
    }

    /**
     * retorna os dados extras para o objeto
     */
    @Override
    public char[] salvarParaBuffer() {
        return dados;
    }

    /**
     * carrega os dados do objeto a partir dos dados recebidos
     *
     * @param data
     * @return
     */
    @Override
    public boolean carregarDoBuffer(char[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * identificador do comando
     *
     * @return idComando
     */
    @Override
    public int getIdComando() {
        return Cabecalho.CMD_ENVIA_BIOMETRIA;
    }

    /**
     * informa o tamanho de cada item a ser enviado.
     *
     * @return qtdeItens
     */
    @Override
    public int getTamanhoItem() {
        // The two getters return each other's field: this one returns the count (1) and the next
        // one returns the length. Their product, as used by getDadosExtras, is still length times
        // 1.
        return this.qtdeItens;
    }

    /**
     * quantidade de itens a ser enviado.
     *
     * @return tamItem
     */
    @Override
    public int getQtdeItens() {
        return this.tamItem;
    }

    /**
     * endereço físico do equipamento a ser enviado.
     *
     * @return endereço
     */
    @Override
    public char getEndereco() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * número do cartão ou pulseira a ser enviado.
     *
     * @return código do cartão ou pulseira
     */
    @Override
    public char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @return the dados
     */
    public char[] getDados() {
        return dados;
    }

    /**
     * @param dados the dados to set
     */
    public void setDados(char[] dados) {
        this.dados = dados;
        this.tamItem = dados.length;
        this.qtdeItens = 1;
    }

    @Override
    protected int getDadosExtras() {
        // Example: 384 chars of data gives 1 * 384 = 384 extra chars.
        return this.getTamanhoItem() * this.getQtdeItens();
    }
}
