/*
 * Unit tests of frame building and parsing with no device or connection. They cover a
 * configuration round trip, the template frame layout, user IDs from the fingerprint list, and
 * event index parsing.
 */
package henry.equipamento.protocolo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import henry.equipamento.Configuracoes;
import henry.equipamento.estruturas.UsuarioDSPImpl;
import henry.equipamento.protocolo.REP.RecebeIndiceEvento;
import henry.equipamento.protocolo.biometria.CabecalhoBiometria;
import henry.equipamento.protocolo.biometria.RecebeEnviaTemplate;
import henry.exp.constantes.TipoAutoOn;
import henry.exp.constantes.TipoLeitor;
import henry.exp.constantes.TipoPlaca;
import henry.exp.constantes.TipoTeclado;
import henry.exp.estruturas.UsuarioDSP;

import java.util.Arrays;

import org.junit.Test;

/**
 * Regras dos quadros que os jobs usam, sem equipamento.
 */
public class RegrasProtocoloTest {

    @Test
    public void configuracaoEnviadaVoltaIgual() {
        Configuracoes c = new Configuracoes();
        c.setTipoPlaca(TipoPlaca.CardV);
        c.setCfgTeclado(TipoTeclado.AtalhoFuncoes);
        c.setCfgLeitor1(TipoLeitor.Entrada);
        c.setSenha(1234);
        c.setTipoAutoOn(TipoAutoOn.OffBoard);
        // A Configuracao made with flag true writes the block, and one made with flag false reads
        // it back into a fresh Configuracoes. Every field set above must survive the trip.
        char[] bloco = new Configuracao(true, c).salvarParaBuffer();

        Configuracoes c2 = new Configuracoes();
        new Configuracao(false, c2).carregarDoBuffer(bloco);

        assertEquals(TipoPlaca.CardV, c2.getTipoPlaca());
        assertEquals(TipoTeclado.AtalhoFuncoes, c2.getCfgTeclado());
        assertEquals(TipoLeitor.Entrada, c2.getCfgLeitor1());
        assertEquals(1234, c2.getSenha());
        assertEquals(TipoAutoOn.OffBoard, c2.getTipoAutoOn());
    }

    @Test
    public void quadroDoTemplateLevaTodosOsBytes() {
        char[] template = new char[CabecalhoBiometria.BIO_TAMANHO_TEMPLATE];
        for (int i = 0; i < template.length; i++) {
            // Masking with 0xFF keeps each value in 0..255, so any byte the frame mishandled would
            // show. For example, i = 40 gives 283 & 0xFF = 27.
            template[i] = (char) ((i * 7 + 3) & 0xFF);
        }
        char[] quadro = new CabecalhoBiometria().carregaCabecalho(new RecebeEnviaTemplate(true, "1", template));

        // The frame length is the header, plus the template, plus one trailing char.
        assertEquals(CabecalhoBiometria.BIO_TAMANHO_CABECALHO + template.length + 1, quadro.length);
        assertArrayEquals(template, Arrays.copyOfRange(quadro, CabecalhoBiometria.OFFSET_DADOS,
                CabecalhoBiometria.OFFSET_DADOS + template.length));
    }

    @Test
    public void usuarioDaListaDeDigitais() {
        UsuarioDSP lido = new UsuarioDSPImpl(new char[]{0x00, 0x00, 0x12, 0x0B});
        // The four raw bytes come back as a 12-char ID that ends in lowercase hex, 120b here.
        assertEquals("00000000120b", lido.getUserID());
        assertTrue(lido.isMaster());

        UsuarioDSP usuario = new UsuarioDSP("1234", null, false, 0, "1234");
        usuario.setDedo(2);
        // setDedo puts the finger in the first four digits, and the user ID 1234 is zero-padded
        // into the last eight.
        assertEquals("000200001234", usuario.getUserID());
    }

    @Test
    public void indiceDoEventoCarregado() {
        RecebeIndiceEvento indice = new RecebeIndiceEvento(0);
        // A 9-digit NSR is accepted and kept as text, leading zeros included.
        assertTrue(indice.carregarDoBuffer("000000005".toCharArray()));
        assertEquals("000000005", indice.getNsr());
    }
}
