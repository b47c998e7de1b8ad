/*
 * Builds outgoing frames for the biometric reader from a ComandoBiometria, and strips the header
 * from replies. carregaCabecalho asks the command for its id, parameter, item size, item count and
 * flag, and writes a fixed header. When size times count is above zero, it appends the command's
 * data and a trailing checksum. removeCabecalho does the reverse on a received frame, keeping what
 * lies between the header and the last char.
 */
package henry.equipamento.protocolo.biometria;

import henry.util.HenryUtil;
import henry.util.LowLevel;

public class CabecalhoBiometria {

    public static final char BIO_BYTE_INICIAL = '@'; // 0x40
    public static final char BIO_BYTE_FINAL = '\n'; //0x0A
    
    public static final char CMD_REC_INFO = 0x03;
    public static final char CMD_REC_LISTA_USUARIOS = 0x18;
    public static final char CMD_REC_TEMPLATE = 0x89;
    public static final char CMD_ENVIA_TEMPLATE = 0x07;
    public static final char CMD_APAGA_TEMPLATE = 0x16;
    public static final char CMD_APAGA_TEMPLATE_TODAS = 0x17;
    public static final char CMD_CHECA_USER_ID = 0x19;
    
    public static final int BIO_TAMANHO_TEMPLATE = 0x180; //384
    public static final int BIO_TAMANHO_CABECALHO = 13; //13
    public static final char FLAG_TEMPLATE_INDICE = 0x01;
    public static final char FLAG_INFO_USUARIO_EXISTE = 'n';
    public static final char FLAG_TEMPLATE_ADICIONA = 'q';
    public static final char FLAG_INFO_QTDE_USUARIOS = 's';
    public static final char FLAG_INFO_ESPACO_DISPONIVEL = 't';
    public static final int BIO_TAM_DADOS_LISTA = 4; //32bits
    public static final int BIO_TAM_BUFFER_RECOMENDADO = 512; //recomendado
    public static final char BIO_TAM_LISTAGEM_USUARIOS = 128; //128 usuários por vez
    public static final int OFFSET_DADOS = 13;

    public char[] carregaCabecalho(ComandoBiometria comando) {
        // Example: a template send is 13 + 384 * 1 + 1 checksum = 398 chars long. A receive has
        // zero items, so it is 13 chars long.
        long tamDados = comando.getTamanhoItem() * comando.getQtdeItens();
        // The header fills OFFSET_DADOS (13) chars when each longToHexArray result below is 4
        // chars long: start marker, command, parameter, item size, flag, checksum and end marker.
        char[] cabecalho = new char[(int) (BIO_TAMANHO_CABECALHO + tamDados + (tamDados > 0 ? 1 : 0))];
        if (cabecalho != null) {
            int idx = 0;
            cabecalho[idx] = BIO_BYTE_INICIAL;
            idx++;
            cabecalho[idx] = (char) comando.getIdComando();
            idx++;
            char[] temp = HenryUtil.longToHexArray(comando.getParametro(), 8);
            for (int i = 0; i < temp.length; i++) {
                cabecalho[idx] = temp[i];
                idx++;
            }
            temp = HenryUtil.longToHexArray(comando.getTamanhoItem(), 8);
            // The item size is written in reversed order, while the parameter above keeps its
            // order.
            temp = HenryUtil.inverteArray(temp);
            for (int i = 0; i < temp.length; i++) {
                cabecalho[idx] = temp[i];
                idx++;
            }
            
            cabecalho[idx] = comando.getFlag();
            idx++;
            // The header checksum is taken over the whole array while the end marker and data area
            // are still zero, so it must come before the writes that follow.
            cabecalho[idx] = LowLevel.checkSum(LowLevel.TipoCheckSum.csSuprema, cabecalho);
            idx++;
            cabecalho[idx] = BIO_BYTE_FINAL;
            idx++;

            // Commands with a zero product, such as a user list request (128 × 0), skip
            // salvarParaBuffer, which several command types do not support and throw on.
            if ((comando.getTamanhoItem() * comando.getQtdeItens()) > 0) {
                char[] dados = comando.salvarParaBuffer();
                if (dados != null) {
                    System.arraycopy(dados, 0, cabecalho, OFFSET_DADOS, dados.length);
                    // When there is data, the last position of the array, after the data, holds
                    // a checksum over the data.
                    cabecalho[cabecalho.length - 1] = LowLevel.checkSum(LowLevel.TipoCheckSum.csDados, cabecalho);
                }
            }
        } else {
            cabecalho = null;
        }
        return cabecalho;
    }

    /**
     * retira o cabeçalho, deixando apenas os dados do comando
     *
     * @param data
     * @return array de char com os dados.
     */
    public char[] removeCabecalho(char[] data) {
        // Drops the 13 header chars and the final data checksum: a 398-char frame yields 384
        // chars. A frame shorter than 14 chars gives a negative length, and the allocation throws.
        char[] aux = new char[data.length - OFFSET_DADOS - 1];
        System.arraycopy(data, OFFSET_DADOS, aux, 0, aux.length);
        return aux;
    }
}
