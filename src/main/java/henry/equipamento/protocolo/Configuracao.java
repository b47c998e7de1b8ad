/*
 * Builds and parses the 64-char configuration record exchanged with the equipment, using one
 * Configuracoes object as both source and destination. salvarParaBuffer walks fixed offsets. It
 * packs booleans into flag bytes with LowLevel.setBitValor and enum codes into whole bytes, and
 * first adjusts the digit settings on the object for CardV and CardVI boards. carregarDoBuffer
 * reads the same offsets back and decodes codes into enums. It derives the board type in steps,
 * and the last step depends on the biometry byte read near the end. The envio flag picks the
 * command id and whether one 64-char item is sent or none.
 */
package henry.equipamento.protocolo;

import henry.equipamento.Configuracoes;
import henry.exp.constantes.TipoAutoOn;
import henry.exp.constantes.TipoBiometria;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoLeitor;
import henry.exp.constantes.TipoLista;
import henry.exp.constantes.TipoPlaca;
import henry.exp.constantes.TipoTeclado;
import henry.util.HenryUtil;
import henry.util.LowLevel;

public class Configuracao extends Comando {

    /**
     * True means the configuration is sent to the equipment and salvarParaBuffer supplies the
     * payload; false means it is requested and carregarDoBuffer fills configuracoes from the
     * reply.
     */
    private boolean envio;
    /**
     * Held by reference and never copied, so salvarParaBuffer's digit adjustments and every setter
     * call in carregarDoBuffer change the caller's object directly.
     */
    private Configuracoes configuracoes;

    public Configuracao(boolean envio, Configuracoes configuracoes) {
        this.envio = envio;
        this.configuracoes = configuracoes;
        // These fields are inherited, not declared here; the whole configuration travels as a
        // single item of 64 chars.
        tamItem = 64;
        qtdeItens = 1;
        chip = 0x00;
    }

    @Override
    public char[] salvarParaBuffer() {
        // Java zero-fills the array, so every offset not written below stays 0. The last write
        // lands at index 62, so index 63 is always 0.
        char data[] = new char[64];
        char aux = 0x00;
        int idx = 0;

        data[idx++] = (char) configuracoes.getTipoGerenciamento().getValue();
        // Byte 1 carries flags in bits 7, 6 and 4 plus the board code in the low bits. Bit 5 is
        // never set here, although carregarDoBuffer reads bit 5 as Concentrador.
        aux = LowLevel.setBitValor(aux, 7, HenryUtil.boolToInt(configuracoes.isOrion()));
        aux = LowLevel.setBitValor(aux, 6, HenryUtil.boolToInt(configuracoes.isFamiliaIP()));
        aux = LowLevel.setBitValor(aux, 4, HenryUtil.boolToInt(configuracoes.isMemoriaExtendida()));

        // This uses addition, not OR, so a board type above 0x0F would corrupt bit 4.
        // carregarDoBuffer reads it back from the bits below bit 4.
        aux += configuracoes.getTipoPlaca().getValue();
        data[idx++] = aux;
        data[idx++] = (char) configuracoes.getCfgTeclado().getValue();
        data[idx++] = (char) configuracoes.getRele1();
        data[idx++] = (char) configuracoes.getRele2();
        data[idx++] = (char) configuracoes.getRele3();
        // Byte 6 is reserved and always 0; carregarDoBuffer skips it without reading.
        data[idx++] = 0x00;
        data[idx++] = (char) configuracoes.getCfgLeitor1().getValue();
        data[idx++] = (char) configuracoes.getCfgLeitor2().getValue();
        data[idx++] = (char) configuracoes.getCfgLeitor3().getValue();
        data[idx++] = (char) configuracoes.getNivelAcesso();
        data[idx++] = (char) configuracoes.getTipoLista().getValue();
        data[idx++] = (char) configuracoes.getAcesso();
        data[idx++] = (char) configuracoes.getToquesModem();

        //caso esteja na CARD V (a função de códigos automáticos não é permitida
        //e o número de dígitos foi restrito a 8)
        if (configuracoes.getTipoPlaca() == TipoPlaca.CardV) {
            // These board rules write back into configuracoes, so calling salvarParaBuffer changes
            // the caller's settings. They must run before byte 14 is built, because its bit 5
            // reads isDigitosAutomaticos. Example: a CardV with 12 digits is stored and sent as 8
            // digits with automatic codes off.
            configuracoes.setDigitosAutomaticos(false);
            configuracoes.setNumDigitos(configuracoes.getNumDigitos() > 8 ? 8 : configuracoes.getNumDigitos());

            //caso esteja na CARD VI (número de códigos automáticos é obrigatório e longo)
        } else if (configuracoes.getTipoPlaca() == TipoPlaca.CardVI) {
            // Forcing automatic on here makes the check below also overwrite numDigitos with 20,
            // whatever value was stored before.
            configuracoes.setDigitosAutomaticos(true);
        }

        aux = 0x00;
        // Byte 14 packs bit 5 for automatic codes and bit 3 for hidden digits. Bit 4 is forced to
        // 1 and carregarDoBuffer never reads it.
        aux = LowLevel.setBitValor(aux, 5, HenryUtil.boolToInt(configuracoes.isDigitosAutomaticos()));
        aux = LowLevel.setBitValor(aux, 3, HenryUtil.boolToInt(configuracoes.isOcultaDigitos()));
        aux = LowLevel.setBitValor(aux, 4, HenryUtil.boolToInt(true));  //não usada a não ser na push

        //caso o número de dígitos esteja marcado como automático
        //o número máximo de dígitos automáticos deve estar configurado em 20
        if (configuracoes.isDigitosAutomaticos()) {
            // Runs after the board rules, so a CardVI always sends 20 in byte 15. A CardV never
            // reaches this line because its automatic flag was just cleared.
            configuracoes.setNumDigitos(20);
        }

        data[idx++] = aux;
        // Byte 15 holds the digit count; bytes 16 to 18 hold relay times 1 to 3 and byte 19 holds
        // revista.
        data[idx++] = (char) configuracoes.getNumDigitos();
        data[idx++] = (char) configuracoes.getTempoRele1();
        data[idx++] = (char) configuracoes.getTempoRele2();
        data[idx++] = (char) configuracoes.getTempoRele3();
        data[idx++] = (char) configuracoes.getRevista();

        // senha: byte menos significativo primeiro
        String word = HenryUtil.stringToWord(String.valueOf(configuracoes.getSenha()), 4);
        // The last two chars of the word, parsed as hex, become byte 20 and the first two become
        // byte 21. A word shorter than four chars throws StringIndexOutOfBoundsException, and a
        // non-hex char throws NumberFormatException.
        data[idx++] = (char) Integer.valueOf(word.substring(2, 4), 16).intValue();
        data[idx++] = (char) Integer.valueOf(word.substring(0, 2), 16).intValue();
        
        // Bytes 22 to 24 carry the value high byte first, e.g. 0x0A0B0C is written as 0x0A, 0x0B,
        // 0x0C.
        int temp = configuracoes.getDigitosSelecionados();
        data[idx++] = (char) (temp >> 16);
        data[idx++] = (char) ((temp >> 8) & 0xFF);
        data[idx++] = (char) (temp & 0xFF);
        
        // idx moves from 25 to 40 and then to 52, leaving 27 zero positions. carregarDoBuffer
        // skips the same 15 + 12, so byte 52 lines up in both directions.
        idx += 15;

        idx += 12;
        // Byte 52 is the biometry code and byte 53 the next flag byte; carregarDoBuffer maps any
        // code above 0x04 to None.
        data[idx++] = (char) configuracoes.getTipoBiometria().getValue();
        aux = 0x00;
        aux = LowLevel.setBitValor(aux, 7, HenryUtil.boolToInt(configuracoes.isPeriodoBloqueio()));
        aux = LowLevel.setBitValor(aux, 6, HenryUtil.boolToInt(configuracoes.isBiometriaOnline()));
        aux = LowLevel.setBitValor(aux, 5, HenryUtil.boolToInt(configuracoes.isFuncoesEspecificas()));
        aux = LowLevel.setBitValor(aux, 4, HenryUtil.boolToInt(configuracoes.isCatracaLiberaAmbos()));
        aux = LowLevel.setBitValor(aux, 3, HenryUtil.boolToInt(configuracoes.isControlaVisitantes()));
        aux = LowLevel.setBitValor(aux, 2, HenryUtil.boolToInt(configuracoes.isSomTeclado()));

        // Bits 1 and 0 encode auto-on as 00 Desativado, 10 OffBoard and 01 OnBoard. Bits 0 and 1
        // start cleared and no case sets both, so 11 is never produced here.
        switch (configuracoes.getTipoAutoOn()) {
            case  Desativado:
                aux = LowLevel.setBitValor(aux, 1, 0);
                aux = LowLevel.setBitValor(aux, 0, 0);
                break;
            case OffBoard:
                aux = LowLevel.setBitValor(aux, 1, 1);
                aux = LowLevel.setBitValor(aux, 0, 0);
                break;
            case OnBoard:
                aux = LowLevel.setBitValor(aux, 1, 0);
                aux = LowLevel.setBitValor(aux, 0, 1);
                break;
        }

        data[idx++] = aux;

        // Bytes 54 to 61 are written in the same order carregarDoBuffer reads them: reentry
        // control, relays 4 and 5, their times, sensors 1 and 2, then hibernation.
        data[idx++] = (char) configuracoes.getControleReentrada();
        data[idx++] = (char) configuracoes.getRele4();
        data[idx++] = (char) configuracoes.getRele5();
        data[idx++] = (char) configuracoes.getTempoRele4();
        data[idx++] = (char) configuracoes.getTempoRele5();
        data[idx++] = (char) configuracoes.getSensor1();
        data[idx++] = (char) configuracoes.getSensor2();
        data[idx++] = (char) configuracoes.getHibernacao();

        aux = 0x00;
        // Byte 62 holds the last flags in bits 7, 6 and 5.
        aux = LowLevel.setBitValor(aux, 7, HenryUtil.boolToInt(configuracoes.isLeitorasNaoVerDigital()));
        aux = LowLevel.setBitValor(aux, 6, HenryUtil.boolToInt(configuracoes.isDesabilita1N()));
        aux = LowLevel.setBitValor(aux, 5, HenryUtil.boolToInt(configuracoes.isCapturaImagemBiometria()));

        data[idx++] = aux;

        return data;
    }

    @Override
    public boolean carregarDoBuffer(char[] data) {
        char aux = 0x00;
        int idx = 0;

        // Tipo de Gerenciamento
        switch (data[idx++]) {

            // Caso 0000, Controlador Offline
            case 0x00:
                // Codes above 0x03 fall through every case, so the management type already in
                // configuracoes is kept.
                configuracoes.setTipoGerenciamento(TipoGerenciamento.Offline);
                break;

            // Caso 0001, Controlador Online
            case 0x01:
                configuracoes.setTipoGerenciamento(TipoGerenciamento.Online);
                break;

            // Caso 0002, Controlador On/Off
            case 0x02:
                configuracoes.setTipoGerenciamento(TipoGerenciamento.OnOff);
                break;

            // Caso 0003, Controlador On/Off Comando Controlado
            case 0x03:
                configuracoes.setTipoGerenciamento(TipoGerenciamento.OnOffCtrl);
                break;
        }

        // Byte 1 mixes flags and the board code; the mask 0x0F below keeps bit 4 (extended memory)
        // out of the board code.
        aux = data[idx++];
        configuracoes.setOrion(HenryUtil.intToBool(LowLevel.getBitValor(aux, 7)));
        configuracoes.setFamiliaIP(HenryUtil.intToBool(LowLevel.getBitValor(aux, 6)));
        configuracoes.setMemoriaExtendida(HenryUtil.intToBool(LowLevel.getBitValor(aux, 4)));

        //identifica o tipo de placa usada
        int temp = aux & 0x0F;
        // The low nibble picks the base board, and codes 0x05 to 0x0F keep the previous board. The
        // two checks after the switch can then override it.
        switch (temp) {
            case 0x00: // Card I
                configuracoes.setTipoPlaca(TipoPlaca.CardI);
                break;
            case 0x01: // Card II
                configuracoes.setTipoPlaca(TipoPlaca.CardII);
                break;
            case 0x02: // Card Bio
                configuracoes.setTipoPlaca(TipoPlaca.CardBio);
                break;
            case 0x03: // Card VI (Cartão seis)
                configuracoes.setTipoPlaca(TipoPlaca.CardVI);
                break;
            case 0x04: // Card V
                configuracoes.setTipoPlaca(TipoPlaca.CardV);
                break;
        }
        // The overrides apply in order, so Concentrador beats Tikko, which beats the nibble.
        // Example: 0x62 has bits 6 and 5 set and nibble 2, so it goes CardBio, then Tikko, then
        // Concentrador.
        if (configuracoes.isFamiliaIP()) {
            configuracoes.setTipoPlaca(TipoPlaca.Tikko);
        }
        if (HenryUtil.intToBool(LowLevel.getBitValor(aux, 5))) {
            configuracoes.setTipoPlaca(TipoPlaca.Concentrador);
        }

        // Controlador de Teclado
        switch (data[idx++]) {

            // Caso 0000, Desativado
            case 0x00:
                // Keyboard codes above 0x05 leave the previous setting unchanged.
                configuracoes.setCfgTeclado(TipoTeclado.Desativado);
                break;

            // Caso 0001, Pergunta de Entrada ou de Saída
            case 0x01:
                configuracoes.setCfgTeclado(TipoTeclado.PerguntaES);
                break;

            // Caso 0002, Leitor 1
            case 0x02:
                configuracoes.setCfgTeclado(TipoTeclado.Leitor1);
                break;

            // Caso 0003, Leitor 2
            case 0x03:
                configuracoes.setCfgTeclado(TipoTeclado.Leitor2);
                break;

            // Caso 0004, Leitor 3 ou Biometria
            case 0x04:
                configuracoes.setCfgTeclado(TipoTeclado.Leitor3Bio);
                break;

            // Caso 0005, Atalho de Funções
            case 0x05:
                configuracoes.setCfgTeclado(TipoTeclado.AtalhoFuncoes);
                break;
        }

        // Retira dados dos módulos
        configuracoes.setRele1(data[idx++]);
        // Bytes 3 to 5 are the three relay values; the reserved byte 6 is skipped right after.
        configuracoes.setRele2(data[idx++]);
        configuracoes.setRele3(data[idx++]);

        // Reservado 1
        idx++;

        // Configurações dos Leitores
        TipoLeitor tipoLeitor;
        // Bytes 7 to 9 map to readers 1 to 3 through the inner switch on i. Their default turns
        // 0x00 and any unknown code into Desativado, so a reader is never left with a stale value.
        for (int i = 0; i < 3; i++) {
            switch (data[idx++]) {

                // Caso 0001, Entrada e Saída
                case 0x01:
                    tipoLeitor = TipoLeitor.EntradaSaida;
                    break;

                // Caso 0002, Entrada
                case 0x02:
                    tipoLeitor = TipoLeitor.Entrada;
                    break;

                // Caso 0003, Saída
                case 0x03:
                    tipoLeitor = TipoLeitor.Saida;
                    break;

                // Caso 0004, Saída e Entrada
                case 0x04:
                    tipoLeitor = TipoLeitor.SaidaEntrada;
                    break;

                // Caso 0005, Automático
                case 0x05:
                    tipoLeitor = TipoLeitor.Automatico;
                    break;

                // Caso 0006, Pergunta de Entrada ou de Saída
                case 0x06:
                    tipoLeitor = TipoLeitor.PerguntaES;
                    break;

                // Caso 0007, Sensitivo
                case 0x07:
                    tipoLeitor = TipoLeitor.Sensitivo;
                    break;

                // Caso 0000 ou default
                default:
                    tipoLeitor = TipoLeitor.Desativado;
                    break;
            }
            switch (i) {
                case 0:
                    configuracoes.setCfgLeitor1(tipoLeitor);
                    break;
                case 1:
                    configuracoes.setCfgLeitor2(tipoLeitor);
                    break;
                case 2:
                    configuracoes.setCfgLeitor3(tipoLeitor);
                    break;
            }
        }


        // Nível de Acesso
        configuracoes.setNivelAcesso(data[idx++]);

        // Tipo de Lista
        switch (data[idx++]) {

            // Caso 0000, Todos - Livre
            case 0x00:
                // List codes above 0x02 keep the previous TipoLista.
                configuracoes.setTipoLista(TipoLista.livreTodos);
                break;

            // Caso 0001, Apenas os não cadastrados livres
            case 0x01:
                configuracoes.setTipoLista(TipoLista.livreNaoCadastrados);
                break;

            // Caso 0002, Todos validados
            case 0x02:
                configuracoes.setTipoLista(TipoLista.validaTodos);
                break;
        }


        // Acesso
        configuracoes.setAcesso(data[idx++]);

        // Toques Modem
        configuracoes.setToquesModem(data[idx++]);

        // Senhas
        aux = data[idx++];

        // Only bits 5 and 3 of byte 14 are decoded. The CardV and CardVI digit rules of
        // salvarParaBuffer are not reapplied on read.
        configuracoes.setDigitosAutomaticos(HenryUtil.intToBool(LowLevel.getBitValor(aux, 5)));

        configuracoes.setOcultaDigitos(HenryUtil.intToBool(LowLevel.getBitValor(aux, 3)));

        // Número de dígitos e tempo de acionamento dos relés
        configuracoes.setNumDigitos(data[idx++]);
        configuracoes.setTempoRele1(data[idx++]);
        configuracoes.setTempoRele2(data[idx++]);
        configuracoes.setTempoRele3(data[idx++]);

        configuracoes.setRevista(data[idx++]);

        //senha
        temp = 0;
        // The password is read low byte first, e.g. bytes 0x34, 0x12 give 0x1234. The loop does
        // not advance idx, so the idx += 2 that follows is what keeps later offsets aligned.
        for (int i = 0; i < 2; i++) {
            temp += (data[idx + i] << (i * 8));
        }
        configuracoes.setSenha(temp);
        idx += 2;

        //digitos selecionados
        temp = 0;
        // Bytes 22 to 24 are reassembled high byte first into a 24-bit value.
        temp |= (data[idx++] << 16);
        temp |= (data[idx++] << 8);
        temp |= data[idx++];
        configuracoes.setDigitosSelecionados(temp);

        // These skips mirror salvarParaBuffer, so idx reaches 52 for the biometry code.
        idx += 15;

        idx += 12;

        switch (data[idx++]) {
            case 0x00:
                configuracoes.setTipoBiometria(TipoBiometria.Fda02);
                break;
            case 0x01:
                configuracoes.setTipoBiometria(TipoBiometria.Fda02Lid);
                break;
            case 0x02:
                configuracoes.setTipoBiometria(TipoBiometria.BioI);
                break;
            case 0x03:
                configuracoes.setTipoBiometria(TipoBiometria.Suprema);
                break;
            case 0x04:
                configuracoes.setTipoBiometria(TipoBiometria.Fim01HV);
                break;
            default:
                configuracoes.setTipoBiometria(TipoBiometria.None);
                break;
        }

        //se for Familia IP ou Card Bio, o modelo biométrico é independente
        //deve-se verificar qual biometria é usada
        if (configuracoes.getTipoPlaca() == TipoPlaca.Tikko) { //Familia IP

            //caso não houver biometria, é uma Proximidade IP mesmo
            if (configuracoes.getTipoBiometria() == TipoBiometria.None) {
                // This refinement needs the biometry byte, so it can only run after byte 52 is
                // read. Example: a Tikko with code 0x07 gets None and becomes ProxIP. Concentrador
                // and the other boards pass through unchanged.
                configuracoes.setTipoPlaca(TipoPlaca.ProxIP);
            }
        } else if (configuracoes.getTipoPlaca() == TipoPlaca.CardBio) { //Card Bio

            //com biometria Suprema é a CARD V
            if (configuracoes.getTipoBiometria() == TipoBiometria.Suprema) {
                // A CardBio nibble combined with biometry code 0x03 becomes CardV. A board already
                // decoded as CardV from nibble 0x04 stays CardV.
                configuracoes.setTipoPlaca(TipoPlaca.CardV);
            }
        }

        // Byte 53 is the flag byte built in salvarParaBuffer, with bits 7 to 2 mapping one to one
        // onto the setters below.
        aux = data[idx++];
        configuracoes.setPeriodoBloqueio(HenryUtil.intToBool(LowLevel.getBitValor(aux, 7)));
        configuracoes.setBiometriaOnline(HenryUtil.intToBool(LowLevel.getBitValor(aux, 6)));
        configuracoes.setFuncoesEspecificas(HenryUtil.intToBool(LowLevel.getBitValor(aux, 5)));
        configuracoes.setCatracaLiberaAmbos(HenryUtil.intToBool(LowLevel.getBitValor(aux, 4)));
        configuracoes.setControlaVisitantes(HenryUtil.intToBool(LowLevel.getBitValor(aux, 3)));
        configuracoes.setSomTeclado(HenryUtil.intToBool(LowLevel.getBitValor(aux, 2)));

        // If both bits are set, OnBoard wins because it is checked last.
        boolean offBoard = HenryUtil.intToBool(LowLevel.getBitValor(aux, 1));
        boolean onBoard = HenryUtil.intToBool(LowLevel.getBitValor(aux, 0));

        TipoAutoOn tipoAutoOn = TipoAutoOn.Desativado;
        if (offBoard) {
            tipoAutoOn = TipoAutoOn.OffBoard;
        }
        if (onBoard) {
            tipoAutoOn = TipoAutoOn.OnBoard;
        }
        configuracoes.setTipoAutoOn(tipoAutoOn);
        // Bytes 54 to 61 follow in the same order salvarParaBuffer wrote them.
        configuracoes.setControleReentrada(data[idx++]);
        configuracoes.setRele4(data[idx++]);
        configuracoes.setRele5(data[idx++]);

        configuracoes.setTempoRele4(data[idx++]);
        configuracoes.setTempoRele5(data[idx++]);

        configuracoes.setSensor1(data[idx++]);
        configuracoes.setSensor2(data[idx++]);

        configuracoes.setHibernacao(data[idx++]);

        // Byte 62 holds the last flags; index 63 is never read.
        aux = data[idx++];
        configuracoes.setLeitorasNaoVerDigital(HenryUtil.intToBool(LowLevel.getBitValor(aux, 7)));
        configuracoes.setDesabilita1N(HenryUtil.intToBool(LowLevel.getBitValor(aux, 6)));
        configuracoes.setCapturaImagemBiometria(HenryUtil.intToBool(LowLevel.getBitValor(aux, 5)));

        return true;
    }

    @Override
    protected int getIdComando() {
        // The same object serves both directions; only envio decides which command id is used.
        return this.envio ? Cabecalho.CMD_ENVIA_CONFIGURACOES : Cabecalho.CMD_REC_CONFIGURACOES;
    }

    @Override
    protected int getTamanhoItem() {
        return this.tamItem;
    }

    @Override
    protected int getQtdeItens() {

        // A request carries no items, so this is 1 only when sending.
        return this.envio ? this.qtdeItens : 0;
    }

    @Override
    protected char getEndereco() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    @Override
    protected char getChip() {
        return 0x00;
    }

    @Override
    protected int getDadosExtras() {
        // Sending announces 1 × 64 = 64 chars of data, and a request announces 0.
        return this.envio ? this.qtdeItens * this.tamItem : 0;
    }
}
