/*
 * These tests drive ColetaEventos directly against a device subclass whose collection packets and
 * single-record reads come from a scripted record list. Each test can cut, repeat, delay or fail
 * replies. Collection runs on the test thread and writes the AFD to a temp file, and the last
 * event the listener got is taken as the outcome. Assertions skip the header line and compare the
 * records and the trailer, whose counts follow the parameters of trailer.
 */
package henry.equipamento;

import static org.junit.Assert.assertEquals;

import henry.equipamento.eventos.ProgressoObserver;
import henry.exp.equipamento.eventos.Eventos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Regras da coleta do AFD (ColetaEventos) diante das respostas que um equipamento pode dar:
 * pacotes que só chegam na terceira tentativa, registros cortados, repetidos, ou nenhum registro.
 */
public class ColetaEventosTest {

    /**
     * Each record starts with a 9-digit NSR followed by a type digit: 3 for the two ponto records,
     * 5 for USUARIO_2. PONTO_1 is 34 chars and USUARIO_2 is 35 + 52 = 87, and the packet cuts
     * below rely on these sizes.
     */
    private static final String PONTO_1 = "0000000013200520310800077777777777";
    private static final String USUARIO_2 = "0000000025200520310801I077777777777" + String.format("%-52s", "CARLA");
    private static final String PONTO_3 = "0000000033200520310900077777777777";

    /** Equipamento cujas respostas de coleta vêm da lista de registros que o teste monta. */
    private static class EquipamentoRoteirizado extends Equipamento7xImpl {
        List<String> registros = new ArrayList<String>();
        /**
         * Number of collection calls that return null before any data is served.
         */
        int semResposta = 0;
        /**
         * Number of single-record reads that return null before a read succeeds.
         */
        int falhasLeitura = 0;
        /**
         * Record chars allowed in one packet after the two leading NULs.
         */
        int tamanhoPacote = 1000;
        /**
         * The 1-based packet number that starts one record early. The value -1 never matches.
         */
        int pacoteRepetido = -1;
        int pacotes = 0;

        @Override
        public long receberNumeroSerial() {
            return 42;
        }

        @Override
        protected char[] coletaEventosREP(String nsr) {
            if (semResposta > 0) {
                semResposta--;
                return null;
            }
            // The NSR is 1-based, so NSR 3 is index 2. pacotes counts only the calls that get past
            // the null replies, and on the pacoteRepetido-th packet the start moves back by one.
            // With packets of 34 + 87 and pacoteRepetido = 2, a second request for NSR 3 starts at
            // USUARIO_2 again, so that record arrives twice.
            int primeiro = Integer.parseInt(nsr) - 1 - (++pacotes == pacoteRepetido ? 1 : 0);
            if (primeiro >= registros.size()) {
                // An empty reply means no records remain from this NSR on.
                return new char[0];
            }
            StringBuilder s = new StringBuilder("\0\0");
            for (String registro : registros.subList(primeiro, registros.size())) {
                s.append(registro);
            }
            // The reply is cut to the two NULs plus tamanhoPacote chars. With 34 + 50, the first
            // packet holds all of PONTO_1 but only the first 50 chars of USUARIO_2.
            return s.substring(0, Math.min(s.length(), 2 + tamanhoPacote)).toCharArray();
        }

        @Override
        protected char[] lerEvento(String nsr) {
            if (falhasLeitura > 0) {
                falhasLeitura--;
                return null;
            }
            // Returns just the one record, followed by a NUL.
            return (registros.get(Integer.parseInt(nsr) - 1) + "\0").toCharArray();
        }
    }

    private static EquipamentoRoteirizado equipamento(String... registros) {
        EquipamentoRoteirizado equipamento = new EquipamentoRoteirizado();
        equipamento.registros.addAll(Arrays.asList(registros));
        return equipamento;
    }

    /** Roda a coleta até o fim e devolve o evento final; as linhas do AFD ficam em linhas. */
    private static ActionEvent coletar(EquipamentoRoteirizado equipamento, List<String> linhas) throws Exception {
        final List<ActionEvent> eventos = new ArrayList<ActionEvent>();
        equipamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                eventos.add(e);
            }
        });
        File afd = File.createTempFile("afd", ".txt");
        // run() is called directly, so the collection has finished before the file is read.
        new ColetaEventos(equipamento, new ProgressoObserver(0, 0), afd.getPath()).run();
        if (afd.exists()) {
            linhas.addAll(Files.readAllLines(afd.toPath()));
            afd.delete();
        }
        // Only the last event is returned. It carries the outcome, and its modifiers hold the
        // number of records written.
        return eventos.get(eventos.size() - 1);
    }

    /** O primeiro pacote traz o ponto 1 inteiro e só o começo do registro de usuário 2. */
    private static EquipamentoRoteirizado usuarioCortadoNoPrimeiroPacote() {
        EquipamentoRoteirizado equipamento = equipamento(PONTO_1, USUARIO_2, PONTO_3);
        equipamento.tamanhoPacote = 34 + 50;
        return equipamento;
    }

    private static String trailer(int empregador, int ponto, int ajuste, int usuario) {
        // The trailer is nine 9s, four counts zero-padded to nine digits, and a closing 9. For
        // example, trailer(0, 2, 0, 1) is 999999999, 000000000, 000000002, 000000000, 000000001,
        // then 9.
        return String.format("999999999%09d%09d%09d%09d9", empregador, ponto, ajuste, usuario);
    }

    @Test(timeout = 30000)
    public void registroCortadoNoPacoteELidoSozinhoEAColetaSegueDepoisDele() throws Exception {
        List<String> linhas = new ArrayList<String>();
        ActionEvent fim = coletar(usuarioCortadoNoPrimeiroPacote(), linhas);

        assertEquals(Eventos.EVT_COLETA_FINALIZADA, fim.getID());
        assertEquals(3, fim.getModifiers());
        // The cut USUARIO_2 is written whole and only once, and PONTO_3 follows it, so the trailer
        // shows two ponto records and one usuario record.
        assertEquals(Arrays.asList(PONTO_1, USUARIO_2, PONTO_3, trailer(0, 2, 0, 1)), linhas.subList(1, linhas.size()));
    }

    @Test(timeout = 30000)
    public void registroCortadoQueNaoSeLeTerminaComErroSemApagarOAfd() throws Exception {
        EquipamentoRoteirizado equipamento = usuarioCortadoNoPrimeiroPacote();
        // Three failed reads make the lone read of USUARIO_2 fail for good. The AFD keeps PONTO_1
        // and a trailer that counts only that record, and the collection ends with the error
        // event.
        equipamento.falhasLeitura = 3;
        List<String> linhas = new ArrayList<String>();
        ActionEvent fim = coletar(equipamento, linhas);

        assertEquals(Eventos.EVT_COLETA_FINALIZADA_ERRO, fim.getID());
        assertEquals(Arrays.asList(PONTO_1, trailer(0, 1, 0, 0)), linhas.subList(1, linhas.size()));
    }

    @Test(timeout = 30000)
    public void registroRepetidoNaoEntraNemNoTrailer() throws Exception {
        EquipamentoRoteirizado equipamento = equipamento(PONTO_1, USUARIO_2, PONTO_3);
        equipamento.tamanhoPacote = 34 + 87;
        // The second packet re-sends USUARIO_2, yet the output and trailer must match the
        // no-repeat case exactly.
        equipamento.pacoteRepetido = 2;
        List<String> linhas = new ArrayList<String>();
        ActionEvent fim = coletar(equipamento, linhas);

        assertEquals(Eventos.EVT_COLETA_FINALIZADA, fim.getID());
        assertEquals(3, fim.getModifiers());
        assertEquals(Arrays.asList(PONTO_1, USUARIO_2, PONTO_3, trailer(0, 2, 0, 1)), linhas.subList(1, linhas.size()));
    }

    @Test(timeout = 30000)
    public void pacoteQueChegaNaTerceiraTentativaEAceito() throws Exception {
        EquipamentoRoteirizado equipamento = equipamento(PONTO_1);
        // Two null replies come before the data, and the collection must still end normally.
        equipamento.semResposta = 2;
        List<String> linhas = new ArrayList<String>();
        ActionEvent fim = coletar(equipamento, linhas);

        assertEquals(Eventos.EVT_COLETA_FINALIZADA, fim.getID());
        assertEquals(Arrays.asList(PONTO_1, trailer(0, 1, 0, 0)), linhas.subList(1, linhas.size()));
    }

    @Test(timeout = 30000)
    public void equipamentoSemRegistrosGeraAfdComCabecalhoETrailer() throws Exception {
        List<String> linhas = new ArrayList<String>();
        ActionEvent fim = coletar(equipamento(), linhas);

        assertEquals(Eventos.EVT_COLETA_FINALIZADA, fim.getID());
        assertEquals(0, fim.getModifiers());
        // With no records, the AFD holds only the header and the trailer, and the final event
        // reports 0.
        assertEquals(2, linhas.size());
        assertEquals(trailer(0, 0, 0, 0), linhas.get(1));
    }
}
