/*
 * Checks that the GerenciaEnvio sending thread holds a queued command while it is suspended and
 * sends it after it is resumed, with both calls made from the test thread. The Comunicacao
 * subclass records each frame passed to enviarComando and returns fixed values from every other
 * method.
 */
package henry.equipamento.comunicacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import henry.exp.constantes.TipoGerenciamento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Pausa e retomada da thread de envio, chamadas de outra thread.
 */
public class GerenciaEnvioTest {

    @Test(timeout = 10000)
    public void envioPausadoSoSaiDepoisDeRetomado() throws Exception {
        // The list is synchronized because the sending thread adds to it while the test thread
        // reads it.
        final List<String> enviados = Collections.synchronizedList(new ArrayList<String>());
        GerenciaEnvio envio = new GerenciaEnvio();
        envio.setObjComunicacao(new Comunicacao() {
            protected boolean enviarComando(char[] dados) {
                enviados.add(new String(dados));
                return true;
            }
            protected char[] receberResposta(int timeout) { return null; }
            int quantidadeDadosEsperando() { return 0; }
            public TipoGerenciamento getTipoGerenciamento() { return TipoGerenciamento.Online; }
            public boolean conectar() { return true; }
            public boolean desconectar() { return true; }
            public void finalizar() { }
            public boolean isConectado() { return true; }
            public boolean adicionaComando(char[] dados) { return false; }
            public char[] retornaResposta(int endereco, char idComando) { return null; }
            public int ultimoErro() { return 0; }
            public String descricaoUtimoErro() { return ""; }
        });
        envio.start();

        // The thread is suspended before the command is queued, so it cannot send the command
        // first.
        envio.suspendProccess();
        assertTrue(envio.adicionaComando("abc".toCharArray()));
        // The 300 ms wait gives an unheld send time to show up. It bounds the check but cannot
        // prove that nothing is ever sent.
        Thread.sleep(300);
        assertTrue(enviados.isEmpty());

        envio.resumeProccess();
        // Polls up to 100 times at 10 ms each, about one second, for the send to appear.
        for (int i = 0; i < 100 && enviados.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("abc"), enviados);
        // Stops the sending thread once the check is done.
        envio.setTerminar(true);
    }
}
