/*
 * Asks the REP for its user count with CMD_QUANTIDADE_USUARIOS, sends no data and stores the
 * decoded reply for getQtdeUsuarios.
 */
package henry.equipamento.protocolo.REP;

import henry.util.LowLevel;

public class QuantidadeUsuarios extends ComandoREP {

    int qtdeUsuarios = 0;

    public QuantidadeUsuarios() {
        tamItem = 0;
        qtdeItens = 0;
    }

    @Override
    protected char[] salvarParaBuffer() {
        // With size zero, carregaCabecalho never calls this, so the null is never copied.
        return null;
    }

    @Override
    public boolean carregarDoBuffer(char[] buffer) {
        try {
            int index = 0;
            // Reads from index 0 and passes the second char as the LSB argument, the reverse of
            // QuantidadeRegistros; this fits the unframed array that removeCabecalho returns.
            qtdeUsuarios = LowLevel.getQuantityByLSB_MSB(buffer[index + 1], buffer[index]);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected int getIdComando() {
        return CabecalhoREP.CMD_QUANTIDADE_USUARIOS;
    }

    @Override
    protected long getTamanhoItem() {
        return tamItem;
    }

    @Override
    protected int getQtdeItens() {
        return qtdeItens;
    }

    public int getQtdeUsuarios() {
        return qtdeUsuarios;
    }

}
