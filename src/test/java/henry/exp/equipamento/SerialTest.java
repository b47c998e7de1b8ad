/*
 * Checks that the library talks to a device over a serial port. Before each test, an
 * EquipamentoSimulado starts on a free TCP port, and a socat process exposes that port as the
 * pseudo-terminal /dev/ttyS80. After each test, the code shuts down in a fixed order: the
 * Equipamento7x if one was created, then socat, then the simulator. The tests check that
 * ListaPortas sees the link, and that setting the clock and adding a user both round-trip in
 * online and offline modes.
 */
package henry.exp.equipamento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.exp.util.comunicacao.ListaPortas;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simulador.EquipamentoSimulado;

/**
 * Jobs pela porta serial: o socat liga um pseudo-terminal (/dev/ttyS80) à porta TCP do
 * equipamento simulado.
 */
public class SerialTest {

    private static final String PORTA = "/dev/ttyS80";

    private EquipamentoSimulado simulado;
    private Process socat;
    private Equipamento7x rep;

    @Before
    public void iniciar() throws Exception {
        // Port 0 asks the operating system for any free port, so socat must be given the bound
        // port from getPorta.
        simulado = new EquipamentoSimulado(0, 5555L);
        socat = new ProcessBuilder("socat", "pty,link=" + PORTA + ",raw,echo=0", "tcp:127.0.0.1:" + simulado.getPorta())
                .redirectErrorStream(true).start();
        // socat creates the link asynchronously, so this polls every 100 ms, at most 50 times
        // (about 5 s). If the link never appears, the loop just ends.
        for (int i = 0; i < 50 && !new File(PORTA).exists(); i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void encerrar() throws Exception {
        // Only executarJobs sets rep, so after listaPortasVeAPortaDoSocat it is still null.
        if (rep != null) {
            rep.finalizar();
        }
        socat.destroy();
        // Waiting for exit makes sure socat is gone before the simulator stops and the next test
        // starts its own socat.
        socat.waitFor();
        simulado.parar();
    }

    @Test
    public void listaPortasVeAPortaDoSocat() {
        ListaPortas portas = new ListaPortas();
        assertTrue(Arrays.asList(portas.ObterPortas()).contains(PORTA));
        assertTrue(portas.PortaExiste(PORTA));
        assertFalse(portas.PortaExiste("/dev/ttyS81"));
    }

    @Test
    public void jobsPelaSerialOnline() {
        executarJobs(TipoGerenciamento.Online);
    }

    @Test
    public void jobsPelaSerialOffline() {
        executarJobs(TipoGerenciamento.Offline);
    }

    private void executarJobs(TipoGerenciamento modo) {
        rep = new Equipamento7x("REP", PORTA, 9600, 1, modo, false);
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds; month 6 is July because Calendar months
        // start at 0.
        c.clear();
        c.set(2031, 6, 1, 17, 45);
        assertEquals(0, rep.enviarDataHora(c.getTimeInMillis()));
        // Integer division and multiplication by 60000 drop the seconds and milliseconds, so only
        // the minute is compared. For example, 17:45:37.250 becomes 17:45:00.000.
        assertEquals(c.getTimeInMillis(), rep.receberDataHora() / 60000 * 60000);

        assertEquals(0, rep.enviarUsuario(new UsuarioEquipamento("42", new String[0], "12345678901", "DORA", false, TipoOperacaoUsuarioEquipamento.Inclusao)));
        assertEquals(0, rep.receberListaUsuarios());
        UsuarioEquipamento lido = (UsuarioEquipamento) rep.getUsuarioEquipamento();
        // The registration "42" comes back padded with leading zeros to 20 digits.
        assertEquals("00000000000000000042", lido.getMatriculaPrincipal());
        assertEquals("DORA", lido.getNome().trim());
        assertFalse(lido.isVerificaDigital());
        // The list holds one user, so the next call gives null.
        assertNull(rep.getUsuarioEquipamento());
    }
}
