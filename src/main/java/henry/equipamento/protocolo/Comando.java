/*
 * Base for device commands. Cabecalho.carregaCabecalho reads the id, item size and count from
 * these getters to fill the frame header, and for the pacote commands it also reads the chip and
 * address.
 */
package henry.equipamento.protocolo;

public abstract class Comando
{
    protected int idComando;
    protected int tamItem;
    protected int qtdeItens;
    protected char endereco;
    protected char chip;
    protected int dadosExtras;

    /**
     * Cabecalho calls this only when getDadosExtras is positive, and copies the returned chars
     * after the 8-char header.
     */
    protected abstract char[] salvarParaBuffer();
    protected abstract boolean carregarDoBuffer(char[] data);

    protected abstract int getIdComando();
    protected abstract int getTamanhoItem();
    protected abstract int getQtdeItens();
    protected abstract char getEndereco();
    protected abstract char getChip();
    protected abstract int getDadosExtras();
}
