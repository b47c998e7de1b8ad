/*
 * Sends employer data as a Comando with id Cabecalho.CMD_ENVIA_REGISTRO. The payload comes from
 * salvar on the wrapped EmpregadorImpl, and getDadosExtras gives its size as one char times
 * EmpregadorImpl.LENGTH_EMPREGADOR. Reading replies and the address and chip getters throw
 * UnsupportedOperationException.
 */
package henry.equipamento.protocolo.REP;

import henry.equipamento.estruturas.REP.EmpregadorImpl;
import henry.equipamento.protocolo.Cabecalho;
import henry.equipamento.protocolo.Comando;

public class DadosEmpregador extends Comando {

    private static final int TAM_ITEM = 1;
    private EmpregadorImpl empregador;

    /**
     * Leaves empregador null, so salvarParaBuffer throws NullPointerException on instances built
     * this way and only the id and sizes can be used.
     */
    public DadosEmpregador() {

    }

    public DadosEmpregador(EmpregadorImpl empregador) {
        this.empregador = empregador;
    }

    @Override
    protected char[] salvarParaBuffer() {
        return empregador.salvar();
    }

    @Override
    protected boolean carregarDoBuffer(char[] buffer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected int getIdComando() {
        return Cabecalho.CMD_ENVIA_REGISTRO;
    }

    @Override
    protected int getTamanhoItem() {
        // Each item is one char, so the payload is 278 single-char items.
        return TAM_ITEM;
    }

    @Override
    protected int getQtdeItens() {
        return EmpregadorImpl.LENGTH_EMPREGADOR;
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
