package henry.equipamento.protocolo;

import henry.util.LowLevel;

import org.apache.log4j.Logger;

/**
 * Builds and strips the frame around commands: an 8-byte header, then the optional data, then one
 * data checksum byte.
 */
public class Cabecalho
{
    // Tamanho
    public static final int CABECALHO_TAMANHO    = 8;
    public static final int CABECALHO_CHECKSUM   = 1;

    public static final int DADOS_CHECKSUM       = 1;
    public static final int OFFSET_DADOS         = 8;

    // Comandos a serem enviados ao equipamento
    public static final char CMD_ENVIA_RESPOSTA            = 0x80;
    public static final char CMD_ENVIA_CONFIGURACOES       = 0x81;
    public static final char CMD_ENVIA_DATAHORA            = 0x82;
    public static final char CMD_ENVIA_BIOMETRIA           = 0x85;
    public static final char CMD_ENVIA_PACOTEREP           = 0x86;
    public static final char CMD_ENVIA_PACOTE              = 0x87;
    public static final char CMD_ENVIA_APAGA_REGISTROS     = 0x89;
    public static final char CMD_ENVIA_BEEP                = 0x8A;
    public static final char CMD_ENVIA_REGISTRO            = 0x8F;
    public static final char CMD_ENVIA_POOLING             = 0x90;

    // Comandos de retorno vindos do equipamento
    public static final char CMD_REC_CONFIGURACOES         = 0x91;
    public static final char CMD_REC_DATAHORA              = 0x92;
    public static final char CMD_REC_REGISTROS             = 0x93;
    public static final char CMD_REC_PACOTE                = 0x97;
    public static final char CMD_REC_MAPA_MEMORIA          = 0x98;
    public static final char CMD_REC_QTDE_REGS             = 0x99;

    // Posição dentro do cabeçalho do byte de verificação de número do equipamento
    public static final int OFFSET_NR_EQUIP        = 0;
    // Posição dentro do cabeçalho do byte comando
    public static final int OFFSET_COMANDO         = 1;
    // Posição dentro do cabeçalho do byte da versão de firmware
    public static final int OFFSET_FIRMWARE        = 2;
    // Posição dentro do cabeçalho do byte de erro
    public static final int OFFSET_BYTE_ERRO       = 3;
    // Posição dentro do cabeçalho do byte do tamanho do registro ou chip para biometria
    public static final int OFFSET_TAM_REG         = 4;
    public static final int OFFSET_LSB             = 5;
    public static final int OFFSET_MSB             = 6;
    public static final int OFFSET_CHECKSUM        = 7;

    // Erros que o leitor pode apresentar quando se comunica com o computador
    public static final int FW_ERRO_CMD_INVALIDO          =  1; // Comando digitado não existe
    public static final int FW_ERRO_CHECKSUM              =  6; // Checksum não bateu
    public static final int FW_ERRO_LIXO                  =  7; // Foi recebido algum lixo elétrico na transmissão
    public static final int FW_ERRO_CMD_DIFERENTE         = 11; // O comando recebido não é o esperado
    public static final int FW_ERRO_QUEBRA_COM            = 22; // Houve algum problema ao estabelecer a comunicação do leitor com o servidor

    public static final int TAM_REGISTRO_EMPREGADOR   = 278;
    public static final int TAM_REGISTRO_USUARIOREP   = 88;
    public static final int OFFSET_MEM_LISTAUSUARIOREP = 512;
    public static final int OFFSET_MEM_DADOSEMPREGADOR = 128;

    private char versaoFirmware = 'r';
    private int numeroEquipamento = 0;

    static Logger log = Logger.getLogger(Cabecalho.class);

    public Cabecalho(int numeroEquipamento, char versaoFirmware) {
        this.numeroEquipamento = numeroEquipamento;
        this.versaoFirmware = versaoFirmware;
    }

    public char[] carregaCabecalho(Comando obj) {
        log.debug("Carregando cabeçalho " + obj.getClass());
        // With extra data the frame is 8 + data + 1 long, for example 8 + 2 + 1 = 11 for
        // ApagaRegistros. Otherwise only the 8-byte header is sent.
        char[] cabecalho = obj.getDadosExtras() > 0 ? new char[CABECALHO_TAMANHO + obj.getDadosExtras() + DADOS_CHECKSUM] : new char[CABECALHO_TAMANHO];

        if (cabecalho != null) {
            // Ajusta o byte de validação do número de série do equipamento
            cabecalho[OFFSET_NR_EQUIP] = (char) (this.numeroEquipamento ^ 0xFF);

            cabecalho[OFFSET_COMANDO] = (char) obj.getIdComando();
            // Packet commands put the chip in the firmware byte, the item count in the error byte
            // and the address in the LSB/MSB bytes. Their subclasses must implement getChip and
            // getEndereco, because other commands throw there.
            if (obj.getIdComando() != CMD_ENVIA_PACOTE && obj.getIdComando() != CMD_REC_PACOTE) {
                cabecalho[OFFSET_FIRMWARE] = this.versaoFirmware;
                cabecalho[OFFSET_BYTE_ERRO] = '\0';
                cabecalho[OFFSET_TAM_REG] = (char) obj.getTamanhoItem();
                cabecalho[OFFSET_LSB] = LowLevel.getLSBByQuantity(obj.getQtdeItens());
                cabecalho[OFFSET_MSB] = LowLevel.getMSBByQuantity(obj.getQtdeItens());
            } else {
                // Pacotes levam chip, quantidade e endereço no lugar dos campos comuns
                cabecalho[OFFSET_FIRMWARE] = obj.getChip();
                cabecalho[OFFSET_BYTE_ERRO] = (char) obj.getQtdeItens();
                cabecalho[OFFSET_TAM_REG] = (char) obj.getTamanhoItem();
                cabecalho[OFFSET_LSB] = LowLevel.getLSBByQuantity(obj.getEndereco());
                cabecalho[OFFSET_MSB] = LowLevel.getMSBByQuantity(obj.getEndereco());
            }
            // The header checksum is computed after bytes 0-6 are set and before the data is
            // copied, so data changes do not affect it.
            cabecalho[OFFSET_CHECKSUM] = LowLevel.checkSum(cabecalho);

            // Os dados do comando são gerados pelo próprio comando
            if (obj.getDadosExtras() > 0) {
                char[] dados = obj.salvarParaBuffer();
                // When salvarParaBuffer returns null, the data area and the last byte stay zero
                // while the header still announces the data.
                if (dados != null) {
                    System.arraycopy(dados, 0, cabecalho, Cabecalho.CABECALHO_TAMANHO, dados.length);

                    // Ajusta o ultimo byte com o CheckSum do corpo da informacao
                    cabecalho[cabecalho.length - 1] = LowLevel.checkSum(LowLevel.TipoCheckSum.csDados, cabecalho);
                }
            }
        }

        return cabecalho;
    }

    public int getNumeroEquipamento() {
        return numeroEquipamento;
    }

    public void setNumeroEquipamento(int numeroEquipamento) {
        this.numeroEquipamento = numeroEquipamento;
    }

    public char getVersaoFirmware() {
        return versaoFirmware;
    }

    public void setVersaoFirmware(char versaoFirmware) {
        this.versaoFirmware = versaoFirmware;
    }

    /**
     * Removes the 8-byte header and the trailing checksum byte. Input shorter than 9 characters
     * gives a negative array size and throws.
     */
    public char[] removeCabecalho(char[] data) {
        char[] aux = new char[data.length - CABECALHO_TAMANHO - DADOS_CHECKSUM];
        System.arraycopy(data, CABECALHO_TAMANHO, aux, 0, aux.length);

        return aux;
    }
}
