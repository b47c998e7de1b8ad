/*
 * Passes a caller-supplied char array through as a command payload without interpreting it. The
 * caller sets chip, item size and item count, which drive getDadosExtras, and envio chooses
 * between CMD_ENVIA_PACOTE and CMD_REC_PACOTE.
 */
package henry.equipamento.protocolo;

public class PacoteDados extends Comando {

    private char[] pacoteDados;
    // envio indica se o dado do pacoteDados é enviado ou recebido

    private boolean envio = true;

    public PacoteDados() {
        chip = 0x00;
        tamItem = 0x00;
        qtdeItens = 0x00;
    }

    public PacoteDados(boolean envio) {
        this.envio = envio;
    }

    public PacoteDados(boolean envio, char chip, int tamItem, int qtdeItens) {
        this.envio = envio;
        this.chip = chip;
        this.tamItem = tamItem;
        this.qtdeItens = qtdeItens;
    }

    @Override
    protected char[] salvarParaBuffer() {
        // Returns the stored array reference itself, which is null until setPacoteDados is called.
        return pacoteDados;
    }

    @Override
    protected boolean carregarDoBuffer(char[] data) {
        // Keeps nothing from data and reports false.
        return false;
    }

    @Override
    protected int getIdComando() {
        return this.envio ? Cabecalho.CMD_ENVIA_PACOTE : Cabecalho.CMD_REC_PACOTE;
    }

    @Override
    protected int getTamanhoItem() {
        return this.tamItem;
    }

    @Override
    protected int getQtdeItens() {
        return this.qtdeItens;
    }

    @Override
    protected char getEndereco() {
        return this.endereco;
    }

    @Override
    protected char getChip() {
        return this.chip;
    }

    public char[] getPacoteDados() {
        return pacoteDados;
    }

    public void setPacoteDados(char[] pacoteDados) {
        this.pacoteDados = pacoteDados;
    }

    public void setChip(char chip) {
        this.chip = chip;
    }

    public void setEndereco(char endereco) {
        this.endereco = endereco;
    }

    public void setIdComando(int idComando) {
        this.idComando = idComando;
    }

    public void setQtdeItens(int qtdeItens) {
        this.qtdeItens = qtdeItens;
    }

    public void setTamItem(int tamItem) {
        this.tamItem = tamItem;
    }

    @Override
    protected int getDadosExtras() {
        // When sending this is tamItem × qtdeItens, e.g. 16 × 4 = 64; when receiving it is 0.
        return this.envio ? this.getTamanhoItem() * this.getQtdeItens() : 0;
    }
}
