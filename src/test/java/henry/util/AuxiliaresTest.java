/*
 * Tests the library's static helpers: CPF and CNPJ check-digit validation and masks, IP
 * normalisation and TCP port clamping, parsing and formatting of dates and times, and writing,
 * appending, reading and deleting a temporary file.
 */
package henry.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Auxiliares que a biblioteca oferece aos clientes (HenryUtil, UtilsDateTime, Arquivos).
 */
public class AuxiliaresTest {

    @Test
    public void documentosEMascaras() {
        assertTrue(HenryUtil.validaCpf("529.982.247-25"));
        assertFalse(HenryUtil.validaCpf("529.982.247-24"));
        // The digits 111111111 produce check digit 1 (sum 54, 540 mod 11 = 1), so this CPF passes
        // the arithmetic. It is rejected only because all its digits repeat.
        assertFalse(HenryUtil.validaCpf("111.111.111-11"));
        // Partly filled masked input gives false rather than an exception.
        assertFalse(HenryUtil.validaCpf("529.982.2  -  "));
        assertTrue(HenryUtil.validaCnpj("11.222.333/0001-81"));
        assertFalse(HenryUtil.validaCnpj("11.222.333/0001-80"));
        assertEquals("529.982.247-25", HenryUtil.aplicaMascara("52998224725", HenryUtil.MASK_CPF));
        assertEquals("11.222.333/0001-81", HenryUtil.aplicaMascara("11222333000181", HenryUtil.MASK_CNPJ));
        // The PIS mask groups 11 digits as 3.5.2-1.
        assertEquals("123.45678.90-1", HenryUtil.aplicaMascara("12345678901", HenryUtil.MASK_PIS));
    }

    @Test
    public void enderecoEPortaTcp() {
        // Leading zeros in each octet are removed.
        assertEquals("127.0.0.1", HenryUtil.formataIP("127.000.000.001"));
        // An octet above 255, or fewer than four octets, both give 0.0.0.0.
        assertEquals("0.0.0.0", HenryUtil.formataIP("127.0.0.256"));
        assertEquals("0.0.0.0", HenryUtil.formataIP("127.0.0"));
        // Ports are clamped to 1..65535: 0 becomes 1 and 70000 becomes 65535.
        assertEquals(1, HenryUtil.validaPortaTcp(0));
        assertEquals(3000, HenryUtil.validaPortaTcp(3000));
        assertEquals(65535, HenryUtil.validaPortaTcp(70000));
    }

    @Test
    public void datasEHoras() throws Exception {
        assertEquals("14/03/2031 09:26:53", UtilsDateTime.formatDateTime(UtilsDateTime.strToDateTime("14/03/2031 09:26:53")));
        // The difference between the two parsed times is the elapsed milliseconds: (9*60+26)*60+53
        // = 34013 s, so 34013000 ms.
        assertEquals(((9 * 60 + 26) * 60 + 53) * 1000L, UtilsDateTime.strToTime("09:26:53") - UtilsDateTime.strToTime("00:00:00"));
        assertTrue(UtilsDateTime.isTime("23:59:59"));
        assertFalse(UtilsDateTime.isTime("23h59"));
        // isTime rejects an hour of 24, a different separator and trailing text.
        assertFalse(UtilsDateTime.isTime("24:00:00"));
        assertFalse(UtilsDateTime.isTime("23:59:59 e mais"));
    }

    @Test
    public void arquivos() throws Exception {
        File arquivo = File.createTempFile("henry", ".txt");
        // append=false replaces any content and append=true adds to it.
        assertTrue(Arquivos.writeFileln(arquivo.getPath(), "linha 1", false));
        assertTrue(Arquivos.writeFile(arquivo.getPath(), "linha 2", true));
        // The expected text has no line break between the two writes.
        assertEquals("linha 1linha 2", Arquivos.readFile(arquivo.getPath()));
        assertEquals(arquivo.getName(), Arquivos.getNomeArquivo(arquivo.getPath()));
        assertTrue(Arquivos.deletaArquivo(arquivo.getPath()));
        // Reading a file that has been deleted gives null.
        assertNull(Arquivos.readFile(arquivo.getPath()));
    }
}
