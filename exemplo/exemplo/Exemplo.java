/*
 * Command-line walkthrough that opens one device connection, over TCP/IP when three arguments are
 * given and over a serial port otherwise. It then calls the main operations in a fixed order:
 * clock, configuration, employer, users, event collection into an AFD file, fingerprint templates
 * and serial number, printing each return code. Event collection finishes in the background. A
 * latch, released by the listener, therefore holds the main thread until a final collection event
 * arrives, and only then is the file read.
 */
package exemplo;

import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.equipamento.eventos.Eventos;
import henry.exp.estruturas.Empregador;
import henry.exp.estruturas.UsuarioDSP;
import henry.exp.estruturas.UsuarioEquipamento;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/**
 * Exemplo de uso da biblioteca: Exemplo HOST PORTA ARQUIVO_AFD (TCP/IP) ou Exemplo PORTA_SERIAL
 * ARQUIVO_AFD (serial, 9600 bps).
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        // The argument count picks the transport. With three arguments, args[0] is the host and
        // args[1] the TCP port. With two, args[0] names the serial port, opened at 9600 bps.
        Equipamento7x rep = args.length > 2
                ? new Equipamento7x("REP", args[0], "", Integer.parseInt(args[1]), 1, TipoGerenciamento.Online)
                : new Equipamento7x("REP", args[0], 9600, 1, TipoGerenciamento.Online, false);
        // The AFD path is the last argument, so the same index works for both forms.
        String afd = args[args.length - 1];
        final CountDownLatch fimColeta = new CountDownLatch(1);
        rep.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("evento " + e.getID() + " (" + e.getActionCommand() + "), " + e.getModifiers());
                // Any of these three IDs ends the collection, whether it succeeded or not, and any
                // other ID leaves the latch closed. If none of them ever arrives, the await below
                // blocks for good.
                if (e.getID() == Eventos.EVT_COLETA_FINALIZADA || e.getID() == Eventos.EVT_COLETA_FINALIZADA_ERRO
                        || e.getID() == Eventos.EVT_ERRO_COLETA) {
                    fimColeta.countDown();
                }
            }
        });
        System.out.println("versão: " + rep.getVersao());

        // The one-argument form sets the clock with no daylight-saving window, so the flag read on
        // the next line comes back false, as the clock test checks.
        System.out.println("enviarDataHora: " + rep.enviarDataHora(System.currentTimeMillis()));
        System.out.println("receberDataHora: " + new Date(rep.receberDataHora()) + ", horário de verão: " + rep.isUsandoHorarioVerao());

        // The getters print the values this call just loaded from the device, and anything set
        // locally before the call is overwritten.
        System.out.println("receberConfiguracoes: " + rep.receberConfiguracoes() + ", teclado " + rep.getCfgTeclado()
                + ", leitor 1 " + rep.getCfgLeitor1() + ", placa " + rep.getConfiguracoes().getTipoPlaca());

        Empregador empregador = new Empregador("EMPRESA EXEMPLO LTDA", "RUA DAS FLORES 100", "11.222.333/0001-81", "0", TipoDocumentoEmpregador.CNPJ);
        System.out.println("enviarDadosEmpregador: " + rep.enviarDadosEmpregador(empregador));
        Empregador lido = new Empregador();
        System.out.println("receberDadosEmpregador: " + rep.receberDadosEmpregador(lido) + ", " + lido.getDocumento()
                + ", " + lido.getRazaoSocial().trim() + ", " + lido.getLocal().trim());

        System.out.println("enviarUsuario: " + rep.enviarUsuario(new UsuarioEquipamento("1001", new String[0], "123.45678.90-1", "MARIA DA SILVA", true, TipoOperacaoUsuarioEquipamento.Inclusao)));
        // The second user also carries the reference 2002. In the tests, receberQuantidadeUsuarios
        // counts references along with main registrations.
        System.out.println("enviarUsuario (com referência): " + rep.enviarUsuario(new UsuarioEquipamento("1002", new String[]{"2002"}, "109.87654.32-1", "JOAO SOUZA", false, TipoOperacaoUsuarioEquipamento.Inclusao)));
        // getUsuarioEquipamento hands out the list loaded here one user per call and returns null
        // after the last, which ends the loop. It must therefore come after receberListaUsuarios.
        System.out.println("receberListaUsuarios: " + rep.receberListaUsuarios());
        UsuarioEquipamento usuario;
        while ((usuario = (UsuarioEquipamento) rep.getUsuarioEquipamento()) != null) {
            System.out.println("  " + usuario.getMatriculaPrincipal() + " " + usuario.getNome().trim() + " PIS " + usuario.getPIS()
                    + " referências " + java.util.Arrays.toString(usuario.getReferencias()));
        }

        // The returned code only tells whether the collection started. The file is complete once
        // the listener sees one of the final events.
        System.out.println("coletarEventos: " + rep.coletarEventos(afd));
        fimColeta.await();
        System.out.println(new String(Files.readAllBytes(Paths.get(afd)), "ISO-8859-1"));

        // The 384-char template matches the size the tests use. Its values come from (i * 31 + 7)
        // % 256, so each fits one byte: i = 0 gives 7, and i = 9 gives 286 % 256 = 30.
        char[] template = new char[384];
        for (int i = 0; i < template.length; i++) {
            template[i] = (char) ((i * 31 + 7) % 256);
        }
        // The 12-character ID puts the finger number in its first four digits and the user in the
        // last eight, so this is finger 0 of user 1001.
        System.out.println("enviarTemplate: " + rep.enviarTemplate("000000001001", template));
        System.out.println("receberListaDSP: " + rep.receberListaDSP());
        UsuarioDSP digital;
        while ((digital = (UsuarioDSP) rep.getUsuarioDSP()) != null) {
            System.out.println("  digital do usuário " + digital.getUserID() + ", dedo " + digital.getDedo());
        }

        System.out.println("receberNumeroSerial: " + rep.receberNumeroSerial());
        System.out.println("finalizar: " + rep.finalizar());
        // System.exit ends the JVM even if threads started by the library are still alive.
        System.exit(0);
    }
}
