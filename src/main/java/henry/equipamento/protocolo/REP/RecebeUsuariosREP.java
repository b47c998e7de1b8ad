/*
 * Requests a batch of users from the REP with CMD_COLETA_USUARIOS and parses the reply. The 3-char
 * request holds a two-char start index and a count capped at 10. carregarDoBuffer splits the reply
 * into 87-char records, converts each through UsuarioEquipamentoImpl into a UsuarioEquipamento,
 * and replaces qtdeUsuarios with the number it read.
 */
package henry.equipamento.protocolo.REP;

import henry.equipamento.estruturas.REP.UsuarioEquipamentoImpl;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.util.HenryUtil;

import java.util.ArrayList;

public class RecebeUsuariosREP extends ComandoREP {

    int index = 0;
    int qtdeUsuarios = 0;
    ArrayList<UsuarioEquipamento> usuarios;

    public RecebeUsuariosREP(int index, int qtdeUsuarios) {
        idComando = CabecalhoREP.CMD_COLETA_USUARIOS;
        tamItem = 3;
        qtdeItens = 1;
        setIndex(index);
        setQtdeUsuarios(qtdeUsuarios);
    }

    @Override
    public char[] salvarParaBuffer() {
        char[] buffer = new char[(int) tamItem];
        int idx = 0;
        String word = HenryUtil.stringToWord(String.valueOf(index), 4);
        // The 4-char word from HenryUtil.stringToWord is parsed as two hexadecimal pairs, and the
        // first pair becomes the first char.
        buffer[idx++] = (char) Integer.valueOf(word.substring(0, 2), 16).intValue();
        buffer[idx++] = (char) Integer.valueOf(word.substring(2, 4), 16).intValue();
        buffer[idx++] = (char) qtdeUsuarios;
        return buffer;
    }

    @Override
    public boolean carregarDoBuffer(char[] buffer) {
        try {
            usuarios = new ArrayList<UsuarioEquipamento>();
            // cada usuario ocupa 87 posicoes no buffer
            for (int i = 0; i < (buffer.length / 87); i++) {
                UsuarioEquipamentoImpl usu = new UsuarioEquipamentoImpl();
                char[] temp = new char[87];
                System.arraycopy(buffer, i * 87, temp, 0, temp.length);
                usu.carregar(temp);
                UsuarioEquipamento usuario = usu.converte();
                usuarios.add(usuario);
            }

            qtdeUsuarios = usuarios.size();

        } catch (Exception ex) {
            // On failure the list keeps the users parsed so far, while qtdeUsuarios keeps its old
            // value.
            log.error(ex);
            return false;
        }

        return true;
    }

    @Override
    protected int getIdComando() {
        return idComando;
    }

    @Override
    protected long getTamanhoItem() {
        return tamItem;
    }

    @Override
    protected int getQtdeItens() {
        return qtdeItens;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQtdeUsuarios() {
        return qtdeUsuarios;
    }

    public void setQtdeUsuarios(int qtdeUsuarios) {
        // Caps the requested count, e.g. 25 becomes 10; counts set by carregarDoBuffer bypass this
        // cap.
        this.qtdeUsuarios = qtdeUsuarios > 10 ? 10 : qtdeUsuarios;
    }

    public ArrayList<UsuarioEquipamento> getUsuarios() {
        return usuarios;
    }

}
