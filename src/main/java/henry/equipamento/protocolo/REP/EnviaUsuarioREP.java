/*
 * Sends one user record to the REP with CMD_EDITA_USUARIO. The payload is the output of
 * UsuarioEquipamentoImpl.salvar, sized as 1 × LENGTH_USUARIO, so CabecalhoREP builds a frame of
 * LENGTH_USUARIO + 6 chars.
 */
package henry.equipamento.protocolo.REP;

import henry.equipamento.estruturas.REP.UsuarioEquipamentoImpl;

public class EnviaUsuarioREP extends ComandoREP {

    private UsuarioEquipamentoImpl usuario;

    public EnviaUsuarioREP(UsuarioEquipamentoImpl usuario) {
        this.usuario = usuario;
    }

    @Override
    protected char[] salvarParaBuffer() {
        return usuario.salvar();
    }

    @Override
    protected boolean carregarDoBuffer(char[] buffer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected int getIdComando() {
        return CabecalhoREP.CMD_EDITA_USUARIO;
    }

    @Override
    protected long getTamanhoItem() {
        return 1;
    }

    @Override
    protected int getQtdeItens() {
        return UsuarioEquipamentoImpl.LENGTH_USUARIO;
    }

}
