/*
 * Builds and strips REP frames. carregaCabecalho sizes an array as item size times item count plus
 * six. It then writes the start char 0x02, a length field, the command id, the command's payload
 * at OFFSET_DADOS, a csREP checksum and the end char 0x03. removeCabecalho does the reverse cut
 * and keeps the chars between the four leading and two trailing positions.
 */
package henry.equipamento.protocolo.REP;

import henry.util.HenryUtil;
import henry.util.LowLevel;

public class CabecalhoREP {

    public static final char REP_BYTE_INICIAL = 0x02;
    public static final char REP_BYTE_FINAL = 0x03;
    public static final char CMD_VERIFICA_STATUS = 0x90;
    public static final char CMD_GRAVA_EVENTO = 0x91;
    public static final char CMD_GERA_AFD = 0x92;
    public static final char CMD_BUSCA_EVENTO_DATA = 0x93;
    public static final char CMD_LE_EVENTO_INDEX = 0x94;
    public static final char CMD_EDITA_USUARIO = 0x95;
    public static final char CMD_BUSCA_USUARIO = 0x96;
    public static final char CMD_QUANTIDADE_USUARIOS = 0x97;
    public static final char CMD_COLETA_USUARIOS = 0x98;
    public static final char CMD_COLETA_EVENTOS = 0x99;
    /**
     * Every error value except ERROR_NONE is a distinct single bit from 0x02 to 0x80, so several
     * can be tested in one byte with a bitwise AND.
     */
    public static final int ERROR_NONE = 0x00;
    public static final int ERROR_NO_SPACE = 0x02;
    public static final int ERROR_WRITE = 0x04;
    public static final int ERROR_NOT_FOUND = 0x08;
    public static final int ERROR_INVALID_PARAMETERS = 0x10;
    public static final int ERROR_ALREADY_EXIST = 0x20;
    public static final int ERROR_DOESNOT_EXIST = 0x40;
    public static final int ERROR_CHECKSUM = 0x80;
    public static final int REP_TAMANHO_CABECALHO = 6;
    public static final int OFFSET_DADOS = 4;
    public static final int OFFSET_BYTE_ERRO = 3;

    public CabecalhoREP() {

    }

    /**
     * Funcao que carrega o cabecalho e o checksum nos dados do pacote para o
     * REP.
     */
    public char[] carregaCabecalho(ComandoREP cmd) {

        // Frame size is the 6 framing chars plus payload, e.g. a 9-char payload gives 15.
        char[] cabecalho = new char[(int) (REP_TAMANHO_CABECALHO + (cmd.getTamanhoItem() * cmd.getQtdeItens()))];
        if (cabecalho != null) {
            int idx = 0;

            cabecalho[idx] = REP_BYTE_INICIAL;
            idx++;

            // The length field encodes payload size plus one, e.g. 10 for a 9-char payload.
            char[] temp = HenryUtil.longToHexArray((cmd.getTamanhoItem() * cmd.getQtdeItens()) + 1, 4);
            for (int i = 0; i < temp.length; i++) {
                cabecalho[idx] = temp[i];
                idx++;
            }

            cabecalho[idx] = (char) cmd.getIdComando();
            idx++;

            // Commands whose size is zero skip salvarParaBuffer, which is why QuantidadeUsuarios
            // can return null there.
            if ((cmd.getTamanhoItem() * cmd.getQtdeItens()) > 0) {
                char[] dados = cmd.salvarParaBuffer();
                if (dados != null) {
                    // The copy targets OFFSET_DADOS, not idx, so the start char, length chars and
                    // id together must end at index 4 for the payload to sit right after the id.
                    System.arraycopy(dados, 0, cabecalho, OFFSET_DADOS, dados.length);

                    cabecalho[cabecalho.length - 1] = LowLevel.checkSum(LowLevel.TipoCheckSum.csDados, cabecalho);
                }

                idx += dados.length;
            }

            cabecalho[idx] = LowLevel.checkSum(LowLevel.TipoCheckSum.csREP, cabecalho);
            idx++;

            cabecalho[idx] = REP_BYTE_FINAL;
            idx++;

            return cabecalho;
        }

        return null;
    }

    public char[] removeCabecalho(char[] dados) {
        // Input shorter than six chars gives a negative size and throws
        // NegativeArraySizeException; a 15-char frame yields the 9 chars at indices 4 to 12.
        char[] aux = new char[dados.length - REP_TAMANHO_CABECALHO];
        System.arraycopy(dados, OFFSET_DADOS, aux, 0, aux.length);

        return aux;
    }

}
