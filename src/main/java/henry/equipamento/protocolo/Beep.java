/*
 * Encodes the beep command (0x8A) as one item of one byte that holds the beep value.
 */
package henry.equipamento.protocolo;

public class Beep extends Comando
{
    private char beep = 0x00;

    public Beep(char beep)
    {
        tamItem = 1;
        qtdeItens = 1;
        idComando = Cabecalho.CMD_ENVIA_BEEP;
        this.beep  = beep;
    }

    @Override
    protected char[] salvarParaBuffer() {
        // The array holds tamItem + 1 = 2 chars while Cabecalho sizes the frame as 8 + 1 + 1 = 10.
        // The trailing zero therefore lands in the checksum slot and is then overwritten by the
        // data checksum.
        char[] chr = new char[tamItem + 1];
        chr[0] = beep;
        return chr;
    }

    @Override
    protected boolean carregarDoBuffer(char[] data) {
        throw new UnsupportedOperationException("Not supported yet.");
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
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected char getBeep() {
        return beep;
    }

    /**
     * A value set here changes what the next salvarParaBuffer call writes.
     */
    protected void setBeep(char beep) {
        this.beep = beep;
    }

    @Override
    protected int getDadosExtras() {
        return getTamanhoItem() * getQtdeItens();
    }
}
