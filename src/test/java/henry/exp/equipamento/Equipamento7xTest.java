/*
 * Integration tests that run each facade operation over TCP against an EquipamentoSimulado started
 * fresh for every test with a fixed serial number. Every Equipamento7x a test opens goes into
 * conexoes, and the @After step finalizes each one before stopping the simulator, even when the
 * test fails. Helpers build timestamps at minute precision, format dates as ddMMyyyy, and make
 * users and an employer. The collection tests listen for ActionEvents through a blocking queue,
 * because the AFD is written in the background and its outcome arrives as the final event.
 */
package henry.exp.equipamento;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import henry.equipamento.Equipamento7xImpl;
import henry.exp.constantes.TipoAutoOn;
import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoLeitor;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.constantes.TipoTeclado;
import henry.exp.equipamento.eventos.Eventos;
import henry.exp.estruturas.Empregador;
import henry.exp.estruturas.UsuarioDSP;
import henry.exp.estruturas.UsuarioEquipamento;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simulador.EquipamentoSimulado;

/**
 * Um teste por job, pela fachada Equipamento7x, contra o equipamento simulado de stubs/.
 */
public class Equipamento7xTest {

    /**
     * The twelve-digit serial the simulator reports. It appears zero-padded to 17 digits in the
     * AFD header.
     */
    private static final long SERIAL = 987654321012L;

    private EquipamentoSimulado simulado;
    /**
     * Each connection opened in a test, finalized in encerrar.
     */
    private List<Equipamento7x> conexoes = new ArrayList<Equipamento7x>();

    @Before
    public void iniciar() throws Exception {
        simulado = new EquipamentoSimulado(0, SERIAL);
    }

    @After
    public void encerrar() throws Exception {
        for (Equipamento7x rep : conexoes) {
            rep.finalizar();
        }
        // This also runs when a test has already stopped the simulator, as
        // equipamentoParadoDaErroDeTransmissao does.
        simulado.parar();
    }

    private Equipamento7x conectar() {
        // Connects to the loopback address at the simulator's port. The fifth argument comes back
        // as the modifiers of EVT_INICIALIZA, as eventosEProgressoChegamAoCliente shows with 7.
        Equipamento7x rep = new Equipamento7x("REP", "127.0.0.1", "", simulado.getPorta(), 1, TipoGerenciamento.Online);
        conexoes.add(rep);
        return rep;
    }

    /** Fila dos eventos que chegam ao cliente, já sem o EVT_INICIALIZA. */
    private static LinkedBlockingQueue<ActionEvent> ouvirEventos(Equipamento7x rep) throws InterruptedException {
        final LinkedBlockingQueue<ActionEvent> eventos = new LinkedBlockingQueue<ActionEvent>();
        rep.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                eventos.add(e);
            }
        });
        // addActionListener delivers EVT_INICIALIZA to the new listener at once, so take() removes
        // it and later polls see only job events.
        eventos.take();
        return eventos;
    }

    private static long minuto(int ano, int mes, int dia, int hora, int minuto) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds. The month is passed 1-based and shifted to
        // Calendar's 0-based field, and the time is in the default time zone.
        c.clear();
        c.set(ano, mes - 1, dia, hora, minuto);
        return c.getTimeInMillis();
    }

    private static String dia(long instante) {
        // Keeps only the date part. It is used to compare daylight-saving bounds by day and to
        // match the AFD header.
        return new SimpleDateFormat("ddMMyyyy").format(instante);
    }

    private static UsuarioEquipamento usuario(String matricula, String pis, String nome, TipoOperacaoUsuarioEquipamento operacao, String... referencias) {
        return new UsuarioEquipamento(matricula, referencias, pis, nome, true, operacao);
    }

    private static Empregador empregador() {
        // Both documents are given with punctuation, and the device returns them as digits only.
        return new Empregador("HENRY TESTE LTDA", "AV BRASIL 1000", "11.222.333/0001-81", "12.345.67890/12", TipoDocumentoEmpregador.CNPJ);
    }

    @Test
    public void conectaPorSettersEFinaliza() throws Exception {
        Equipamento7x rep = new Equipamento7x();
        conexoes.add(rep);
        rep.setIP("127.0.0.1");
        rep.setPortaTCP(simulado.getPorta());
        rep.setTipoGerenciamento(TipoGerenciamento.Online);
        // Connects with the values set above, and the serial read below proves the link works.
        rep.inicializarEquipamento();
        assertEquals(SERIAL, rep.receberNumeroSerial());
        assertEquals(Equipamento7xImpl.ERRO_NENHUM, rep.finalizar());
    }

    @Test
    public void eventosEProgressoChegamAoCliente() {
        Equipamento7x rep = new Equipamento7x("REP", "127.0.0.1", "", simulado.getPorta(), 7, TipoGerenciamento.Online);
        conexoes.add(rep);
        final List<ActionEvent> eventos = new ArrayList<ActionEvent>();
        ActionListener ouvinte = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                eventos.add(e);
            }
        };
        final List<Object> progresso = new ArrayList<Object>();
        rep.setProgressObserver(new Observer() {
            public void update(Observable o, Object arg) {
                progresso.add(arg);
            }
        });

        // The return of 0, with the event already in the list, shows that the listener is called
        // during addActionListener itself. The event carries the 7 from the constructor as its
        // modifiers.
        assertEquals(0, rep.addActionListener(ouvinte));
        assertEquals(1, eventos.size());
        assertEquals(Eventos.EVT_INICIALIZA, eventos.get(0).getID());
        assertEquals(7, eventos.get(0).getModifiers());
        assertSame(ouvinte, rep.getActionListener());
        assertEquals(0, rep.enviarAvisoSonoro(1));
        // enviarAvisoSonoro reports to the progress observer at least once.
        assertFalse(progresso.isEmpty());
    }

    @Test
    public void versaoETextosDeErro() {
        assertEquals("1.1.1.14", conectar().getVersao());
        assertEquals("Falha durante transmissão de dados", ConstantesEquipamento.getDescricaoErro(Equipamento7xImpl.ERRO_TRANSMISSAO_DADOS));
        // An unknown error id yields a fallback text.
        assertEquals("Identificador do erro inválido.", ConstantesEquipamento.getDescricaoErro(12345));
    }

    @Test
    public void configuracoesSalvasEmArquivo() throws Exception {
        Equipamento7x rep = conectar();
        File arquivo = File.createTempFile("henry", ".cfg");
        // The saved file is enough to reconnect: the fresh instance below gets the port from it
        // and reaches the same simulator.
        assertEquals(0, rep.salvarConfiguracoes(arquivo.getPath()));
        rep.finalizar();

        Equipamento7x carregado = new Equipamento7x();
        conexoes.add(carregado);
        assertEquals(0, carregado.carregarConfiguracoes(arquivo.getPath()));
        assertEquals(simulado.getPorta(), carregado.getPortaTCP());
        assertEquals(SERIAL, carregado.receberNumeroSerial());

        assertTrue(Equipamento7x.deletaPersistencia(arquivo.getPath()));
        assertFalse(arquivo.exists());
        // After deletaPersistencia, loading the missing file reports ERRO_EXECUTAR_OPERACAO.
        assertEquals(Equipamento7xImpl.ERRO_EXECUTAR_OPERACAO, carregado.carregarConfiguracoes(arquivo.getPath()));
    }

    @Test
    public void configuracaoDoEquipamentoEnviadaERecebida() throws Exception {
        Equipamento7x rep = conectar();
        // This local value is discarded, because receberConfiguracoes overwrites it with the
        // simulator's Leitor1.
        rep.setCfgTeclado(TipoTeclado.Desativado);
        assertEquals(0, rep.receberConfiguracoes());
        assertEquals(TipoTeclado.Leitor1, rep.getCfgTeclado());
        assertEquals(TipoLeitor.EntradaSaida, rep.getCfgLeitor1());

        rep.setCfgTeclado(TipoTeclado.AtalhoFuncoes);
        rep.setCfgLeitor2(TipoLeitor.Saida);
        rep.setSenha(4321);
        rep.setTipoAutoOn(TipoAutoOn.OnBoard);
        assertEquals(0, rep.enviarConfiguracoes());
        rep.finalizar();

        // A second connection reads the values back, which shows they were stored on the device
        // and not only in the first instance.
        Equipamento7x outra = conectar();
        assertEquals(0, outra.receberConfiguracoes());
        assertEquals(TipoTeclado.AtalhoFuncoes, outra.getCfgTeclado());
        assertEquals(TipoLeitor.Saida, outra.getCfgLeitor2());
        assertEquals(4321, outra.getSenha());
        assertEquals(TipoAutoOn.OnBoard, outra.getTipoAutoOn());
    }

    @Test
    public void relogioComESemHorarioDeVerao() {
        Equipamento7x rep = conectar();
        long agora = minuto(2031, 3, 14, 9, 26);
        long inicio = minuto(2031, 10, 19, 0, 0);
        long fim = minuto(2032, 2, 15, 0, 0);

        // The three-argument form sets the clock and also a daylight-saving window from inicio to
        // fim.
        assertEquals(0, rep.enviarDataHora(agora, inicio, fim));
        // The time is compared at minute precision. Dividing by 60000 and multiplying back drops
        // the seconds and milliseconds, so 09:26:41.500 becomes 09:26:00.000.
        assertEquals(agora, rep.receberDataHora() / 60000 * 60000);
        assertTrue(rep.isUsandoHorarioVerao());
        // The daylight-saving bounds are compared by date only.
        assertEquals(dia(inicio), dia(rep.getInicioHorarioVerao()));
        assertEquals(dia(fim), dia(rep.getFimHorarioVerao()));

        // The one-argument form clears the daylight-saving window.
        assertEquals(0, rep.enviarDataHora(agora));
        assertEquals(agora, rep.receberDataHora() / 60000 * 60000);
        assertFalse(rep.isUsandoHorarioVerao());
    }

    @Test
    public void avisoSonoroChegaAoEquipamento() {
        assertEquals(0, conectar().enviarAvisoSonoro(3));
        // The simulator records the last beep value it received.
        assertEquals(3, simulado.getUltimoBeep());
    }

    @Test
    public void empregadorEnviadoERecebido() {
        Equipamento7x rep = conectar();
        Empregador semNome = empregador();
        semNome.setRazaoSocial("");
        // An empty razão social is rejected with ERRO_PARAMETROS_INVALIDOS. Reading before any
        // employer was stored gives ERRO_DADOS_EMPREGADOR_INVALIDOS.
        assertEquals(Equipamento7xImpl.ERRO_PARAMETROS_INVALIDOS, rep.enviarDadosEmpregador(semNome));
        assertEquals(Equipamento7xImpl.ERRO_DADOS_EMPREGADOR_INVALIDOS, rep.receberDadosEmpregador(new Empregador()));

        assertEquals(0, rep.enviarDadosEmpregador(empregador()));
        Empregador lido = new Empregador();
        assertEquals(0, rep.receberDadosEmpregador(lido));
        // Punctuation is stripped from the document and the CEI. Text fields are trimmed before
        // comparing, since they can come back padded.
        assertEquals("11222333000181", lido.getDocumento());
        assertEquals("123456789012", lido.getCEI());
        assertEquals("HENRY TESTE LTDA", lido.getRazaoSocial().trim());
        assertEquals("AV BRASIL 1000", lido.getLocal().trim());
        assertEquals(TipoDocumentoEmpregador.CNPJ, lido.getTidoDocumento());
    }

    @Test
    public void usuariosIncluidosAlteradosExcluidosEListados() {
        Equipamento7x rep = conectar();
        // An empty user list returns an error code.
        assertEquals(Equipamento7xImpl.ERRO_NAO_HA_USUARIOS_MT, rep.receberListaUsuarios());
        assertEquals(0, rep.enviarUsuario(usuario("1", "11111111111", "ANA", TipoOperacaoUsuarioEquipamento.Inclusao)));
        // Inclusão of an existing matrícula replaces its data, here the name, without adding a
        // user. Excluding an unknown matrícula still returns 0.
        assertEquals(0, rep.enviarUsuario(usuario("1", "11111111111", "ANA MARIA", TipoOperacaoUsuarioEquipamento.Inclusao)));
        assertEquals(0, rep.enviarUsuario(usuario("99", "99999999999", "NINGUEM", TipoOperacaoUsuarioEquipamento.Exclusao)));
        assertEquals(0, rep.enviarUsuario(usuario("2", "22222222222", "BETO", TipoOperacaoUsuarioEquipamento.Inclusao, "3")));
        // Three are counted: matrículas 1 and 2 plus user 2's reference 3, even though the list
        // below yields only two users.
        assertEquals(3, rep.receberQuantidadeUsuarios());

        assertEquals(0, rep.receberListaUsuarios());
        UsuarioEquipamento ana = (UsuarioEquipamento) rep.getUsuarioEquipamento();
        UsuarioEquipamento beto = (UsuarioEquipamento) rep.getUsuarioEquipamento();
        // getUsuarioEquipamento returns null after the last loaded user.
        assertNull(rep.getUsuarioEquipamento());
        // Matrículas come back zero-padded to 20 digits, and the PIS to 12.
        assertEquals("00000000000000000001", ana.getMatriculaPrincipal());
        assertEquals("ANA MARIA", ana.getNome().trim());
        assertEquals("022222222222", beto.getPIS());
        assertArrayEquals(new String[]{"00000000000000000003"}, beto.getReferencias());
    }

    @Test
    public void numeroSerial() {
        assertEquals(SERIAL, conectar().receberNumeroSerial());
    }

    @Test
    public void coletaDoAfdCompletaEPorData() throws Exception {
        Equipamento7x rep = conectar();
        LinkedBlockingQueue<ActionEvent> eventos = ouvirEventos(rep);
        long manha = minuto(2031, 5, 20, 8, 0);
        // Every step below leaves a record. This clock set becomes NSR 1 with type 4, then come
        // the employer (type 2), the user (type 5), the 08:00-to-09:00 change (type 4), and the
        // punch at 09:00 (type 3).
        assertEquals(0, rep.enviarDataHora(manha));
        assertEquals(0, rep.enviarDadosEmpregador(empregador()));
        assertEquals(0, rep.enviarUsuario(usuario("7", "77777777777", "CARLA", TipoOperacaoUsuarioEquipamento.Inclusao)));
        assertEquals(0, rep.enviarDataHora(manha + 3600000L));
        simulado.registrarPonto("77777777777");

        File afd = File.createTempFile("afd", ".txt");
        assertEquals(0, rep.coletarEventos(afd.getPath()));
        // The collection runs in the background. poll waits up to 120 s, and a null on timeout
        // fails the test at getID.
        ActionEvent fim = eventos.poll(120, TimeUnit.SECONDS);
        assertEquals(Eventos.EVT_COLETA_FINALIZADA, fim.getID());
        // The modifiers count the five records written.
        assertEquals(5, fim.getModifiers());
        List<String> linhas = Files.readAllLines(afd.toPath());
        // The file holds a header, five records and a trailer.
        assertEquals(7, linhas.size());
        assertTrue(linhas.get(0).startsWith("00000000011" + "11222333000181" + "123456789012" + "HENRY TESTE LTDA"));
        assertTrue(linhas.get(0).contains("00000" + SERIAL + dia(System.currentTimeMillis()) + "20052031"));
        assertTrue(linhas.get(1).startsWith("0000000014"));
        assertTrue(linhas.get(2).startsWith("0000000022200520310800111222333000181"));
        assertTrue(linhas.get(3).startsWith("0000000035200520310800I077777777777CARLA"));
        assertTrue(linhas.get(4).startsWith("0000000044200520310800200520310900"));
        assertEquals("0000000053200520310900077777777777", linhas.get(5));
        // The trailer counts one employer record, one punch, two clock adjustments and one user
        // record.
        assertEquals("999999999" + "000000001" + "000000001" + "000000002" + "000000001" + "9", linhas.get(6));

        // A collection from a start time keeps only the records from 09:00 on. Record 4 begins
        // with 08:00, so only the punch is written and the modifiers are 1.
        assertEquals(0, rep.coletarEventos(afd.getPath(), manha + 3600000L));
        fim = eventos.poll(120, TimeUnit.SECONDS);
        assertEquals(Eventos.EVT_COLETA_FINALIZADA, fim.getID());
        assertEquals(1, fim.getModifiers());
        linhas = Files.readAllLines(afd.toPath());
        assertEquals("0000000053200520310900077777777777", linhas.get(1));
        // The trailer counts just the one punch.
        assertEquals("999999999" + "000000000" + "000000001" + "000000000" + "000000000" + "9", linhas.get(2));
        afd.delete();
    }

    @Test
    public void coletaQueTerminaComErroLiberaAProxima() throws Exception {
        simulado.parar();
        simulado = new EquipamentoSimulado(0, -1L); // número serial que não cabe num long: erro na coleta
        Equipamento7x rep = conectar();
        LinkedBlockingQueue<ActionEvent> eventos = ouvirEventos(rep);
        File afd = File.createTempFile("afd", ".txt");
        assertEquals(0, rep.coletarEventos(afd.getPath()));
        assertEquals(Eventos.EVT_COLETA_FINALIZADA_ERRO, eventos.poll(120, TimeUnit.SECONDS).getID());
        // A failed collection must not block the next one: this call is still accepted and still
        // produces an event.
        assertEquals(0, rep.coletarEventos(afd.getPath()));
        assertNotNull(eventos.poll(120, TimeUnit.SECONDS));
        afd.delete();
    }

    @Test
    public void templatesDoUsuario() {
        Equipamento7x rep = conectar();
        char[] dedo0 = new char[384];
        char[] dedo1 = new char[384];
        for (int i = 0; i < 384; i++) {
            dedo0[i] = (char) (i % 256);
            dedo1[i] = (char) (255 - i % 256);
        }
        assertEquals(0, rep.enviarTemplate("000000001234", dedo0));
        // Two templates for one user take fingers 0 and 1. Finger 1 is read back with 0001 in the
        // first four digits of the ID.
        assertEquals(0, rep.enviarTemplate("000000001234", dedo1));
        assertArrayEquals(dedo0, rep.receberTemplate("000000001234"));
        assertArrayEquals(dedo1, rep.receberTemplate("000100001234"));
        // A user with no template gives null.
        assertNull(rep.receberTemplate("000000005678"));
        assertEquals(2, rep.qtdeTemplatesUsuario("000000001234"));

        // With an ID, apagarTemplate deletes every finger of that user.
        assertEquals(0, rep.apagarTemplate("000000001234"));
        assertEquals(0, rep.qtdeTemplatesUsuario("000000001234"));
        assertEquals(0, rep.enviarTemplate("000000005678", dedo0));
        // With no arguments, apagarTemplate clears the whole device, so the count below is 0.
        assertEquals(0, rep.apagarTemplate());
        assertEquals(0, rep.receberQuantidadeDigitaisEquipamento());
    }

    @Test
    public void listaDeDigitaisDoEquipamento() {
        Equipamento7x rep = conectar();
        char[] template = new char[384];
        assertEquals(0, rep.enviarTemplate("000000001234", template));
        assertEquals(0, rep.enviarTemplate("00000000ABCD", template));
        // Sending 1234 again adds its finger 1, so the device holds three templates.
        assertEquals(0, rep.enviarTemplate("000000001234", template));
        assertEquals(3, rep.receberQuantidadeDigitaisEquipamento());

        assertEquals(0, rep.receberListaDSP());
        assertEquals(3, rep.getQtdeUsuariosDSP());
        UsuarioDSP primeiro = (UsuarioDSP) rep.getUsuarioDSP();
        UsuarioDSP segundo = (UsuarioDSP) rep.getUsuarioDSP();
        UsuarioDSP terceiro = (UsuarioDSP) rep.getUsuarioDSP();
        assertNull(rep.getUsuarioDSP());
        assertEquals("000000001234", primeiro.getUserID());
        // Letters come back as lowercase hex, hence the toUpperCase.
        assertEquals("00000000ABCD", segundo.getUserID().toUpperCase());
        // The list follows send order, with the second 1234 template marked as finger 1.
        assertEquals("000100001234", terceiro.getUserID());
        assertEquals(1, terceiro.getDedo());
    }

    @Test
    public void cancelarOperacaoNaoTravaATransferenciaSeguinte() {
        Equipamento7x rep = conectar();
        assertEquals(0, rep.enviarDadosEmpregador(empregador()));
        // Cancelling with no transfer running returns 0 and leaves the next transfer working.
        assertEquals(0, rep.cancelarOperacao());
        assertEquals(0, rep.receberDadosEmpregador(new Empregador()));
    }

    @Test
    public void equipamentoParadoDaErroDeTransmissao() {
        Equipamento7x rep = conectar();
        // This first call proves the link works, so the later error comes from stopping the
        // simulator.
        assertEquals(SERIAL, rep.receberNumeroSerial());
        simulado.parar();
        assertEquals(Equipamento7xImpl.ERRO_TRANSMISSAO_DADOS, rep.receberDadosEmpregador(new Empregador()));
    }
}
