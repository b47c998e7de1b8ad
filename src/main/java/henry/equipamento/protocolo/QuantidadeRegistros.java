/*
 * Reads a record count from a device reply for command id Cabecalho.CMD_REC_QTDE_REGS.
 * carregarDoBuffer decodes two chars found after the packet header and keeps the value for
 * getQuantidadeRegistros; the request side cannot be serialized.
 */
package henry.equipamento.protocolo;

import henry.util.LowLevel;

public class QuantidadeRegistros extends Comando {

    private int quantidadeRegistros = 0;

    public QuantidadeRegistros() {
        idComando = Cabecalho.CMD_REC_QTDE_REGS;
        qtdeItens = 0;
        // Item size 2 with zero items makes getDadosExtras 2 × 0 = 0, so the request carries no
        // data.
        tamItem = 2;
    }

    @Override
    public char[] salvarParaBuffer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean carregarDoBuffer(char[] buffer) {
        try {
            // posicao dos dados apos o cabecalho do pacote
            int index = Cabecalho.OFFSET_DADOS;
            // The char at the data offset goes in the LSB argument and the next char in the MSB
            // argument.
            quantidadeRegistros = LowLevel.getQuantityByLSB_MSB(buffer[index], buffer[index + 1]);
            return true;
        } catch (Exception ex) {
            // A buffer too short to hold index OFFSET_DADOS + 1 throws and lands here, and the
            // previous count stays in place.
            return false;
        }
    }

    @Override
    public int getIdComando() {
        return idComando;
    }

    @Override
    public int getTamanhoItem() {
        return tamItem;
    }

    @Override
    public int getQtdeItens() {
        return qtdeItens;
    }

    @Override
    public char getEndereco() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getQuantidadeRegistros() {
        return quantidadeRegistros;
    }

    @Override
    protected int getDadosExtras() {
        return getTamanhoItem() * getQtdeItens();
    }

}
