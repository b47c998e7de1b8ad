/*
 * Encodes the delete-records command (0x89), whose two-byte payload is the record count split by
 * LowLevel into low and high bytes.
 */
package henry.equipamento.protocolo;

import henry.util.LowLevel;

public class ApagaRegistros extends Comando
{

    public ApagaRegistros(int qtdeRegistros) {
        this.idComando = Cabecalho.CMD_ENVIA_APAGA_REGISTROS;
        this.tamItem = 2;
        // The count is kept for the payload only; the header's quantity comes from getQtdeItens,
        // which reports one item.
        this.qtdeItens = qtdeRegistros;
    }

    @Override
    protected char[] salvarParaBuffer() {
        try
        {
            char[] apaga = new char[2];
            apaga[0] = LowLevel.getLSBByQuantity(this.qtdeItens);
            apaga[1] = LowLevel.getMSBByQuantity(this.qtdeItens);
            return apaga;
        } catch(Exception ex)
        {
            // If this returns null, Cabecalho skips the copy, leaving the payload and
            // data-checksum bytes as zero.
            return null;
        }
    }

    @Override
    protected boolean carregarDoBuffer(char[] data) {
        return false;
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
        // One item of size 2 gives getDadosExtras a value of 2, so Cabecalho builds a frame of 8 +
        // 2 + 1 = 11 chars.
        return 1;
    }

    @Override
    protected char getEndereco() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected int getDadosExtras() {
        return getTamanhoItem() * getQtdeItens();
    }
}
