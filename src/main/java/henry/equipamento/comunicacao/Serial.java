package henry.equipamento.comunicacao;

import henry.equipamento.comunicacao.serial.ComunicacaoSerial;
import henry.equipamento.protocolo.Cabecalho;
import henry.exp.constantes.TipoGerenciamento;
import henry.util.LowLevel;

import org.apache.log4j.Logger;

/**
 * Serial transport; both worker threads start in the constructor, before conectar opens the port.
 */
public class Serial extends Comunicacao{
    
    static Logger log = Logger.getLogger(GerenciaRecepcao.class);
    
    private ComunicacaoSerial comunicacaoSerial;
    
    private TipoGerenciamento modoCom;
    private String portaCom;
    private int velocidade;
    
    private boolean usbSerialConverter;

    public Serial(String portaCom, int velocidade, TipoGerenciamento modoCom, int minimoPacote, int timeoutRecepcao, boolean usbSerialConverter){
        super();
        
        this.portaCom = portaCom;
        this.velocidade = velocidade;
        this.modoCom = modoCom;
        this.usbSerialConverter = usbSerialConverter;
        // Set before the receive thread is created so both use the same timeout.
        this.timeoutRecepcao = timeoutRecepcao;
        
        log.debug("Instanciando threads de comunicação");
        //Instanciar Thread de envio de comandos
        gerEnvio = new GerenciaEnvio();
        gerEnvio.setObjComunicacao(this);
        gerEnvio.start();  //Início da Thread de comando
        
        //Instancia Thread para recepção de dados
        gerRecepcao = new GerenciaRecepcao(minimoPacote, timeoutRecepcao);
        gerRecepcao.setObjComunicacao(this);
        gerRecepcao.start();
        
        log.debug("Verificando threads de comunicação");
    }
    
    public TipoGerenciamento getTipoGerenciamento(){
        return modoCom;
    }
    
    /**
     * Returns true when the port opens.
     */
    public boolean conectar(){
        boolean result = false;
        try{
            log.debug("Conectando socket de comunicação");
            comunicacaoSerial = new ComunicacaoSerial(portaCom, velocidade, false, usbSerialConverter);
            result = comunicacaoSerial.abrePorta(1000);
            comunicacaoSerial.setaParametrosComunicacao(ComunicacaoSerial.DATABITS_8, ComunicacaoSerial.STOPBITS_1, ComunicacaoSerial.PARITY_MARK);
        }catch(Exception e){
            log.error(e);
        }
        return result;
    }
    
    public boolean desconectar(){
        try{
            if(comunicacaoSerial != null)
                comunicacaoSerial.fechaCom();
            
            return true;
        }catch(Exception E){
            return false;
        }
    }
    
    public void finalizar(){
        if(isConectado()){
            comunicacaoSerial.fechaCom();
        }
        gerEnvio.setTerminar(true);
        gerRecepcao.setTerminar(true);
    }
    
    public boolean isConectado(){
        try{
            return comunicacaoSerial.conectado();
        }catch(Exception e){
            return false;
        }
    }
    
    public int quantidadeDadosEsperando(){
        try{
            return comunicacaoSerial.getQuantidadeDadosRecebidos();
        }catch(Exception e){
            return 0;
        }
    }
    
    public boolean adicionaComando(final char[] dados){
        try{
            return gerEnvio.adicionaComando(dados);
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * The first char goes out with mark parity and the rest, after 10 ms pauses, with space parity.
     */
    protected boolean enviarComando(char[] dados){
        try{
            char chrAux = dados[0];
            comunicacaoSerial.HabilitarEscrita(); //Habilita a escrita da classe serial
            comunicacaoSerial.setaParametrosComunicacao(ComunicacaoSerial.DATABITS_8, ComunicacaoSerial.STOPBITS_1, ComunicacaoSerial.PARITY_MARK);
            
            if (comunicacaoSerial.enviarDados(chrAux)) {//Enviar o primeiro elemento
                //Aguarda um instante de tempo para verificar se recebeu o eco
                Thread.sleep(10);
                
                comunicacaoSerial.setaParametrosComunicacao(ComunicacaoSerial.DATABITS_8, ComunicacaoSerial.STOPBITS_1, ComunicacaoSerial.PARITY_SPACE);
                Thread.sleep(10);
                // A one-char command leaves an empty array here.
                char[] dadosAux = new char[dados.length - 1];
                //Transferindo os demais dados para um array auxiliar
                System.arraycopy(dados, 1, dadosAux, 0, dadosAux.length);
                return comunicacaoSerial.enviarDados(dadosAux);
            }
            return false;
        }catch(Exception e){
            return false;
        }
    }
    
    public char[] retornaResposta(final int endereco, final char idComando){
        try{
            return gerRecepcao.retornaResposta(endereco, idComando);
        }catch(Exception e){
            return null;
        }
    }
    
    protected char[] receberResposta(int timeout){
        try{
            comunicacaoSerial.HabilitarLeitura();
            char[] rxChr = null;
            int aux = comunicacaoSerial.getQuantidadeDadosRecebidos();
            if(aux > 0){
                long tempo = System.currentTimeMillis();
                do{
                    // Reads are joined until the chars up to index 6 of the header have arrived.
                    char[] parte = comunicacaoSerial.recebeDados();
                    if(parte != null)
                        rxChr = (rxChr == null) ? parte : LowLevel.concatBuffer(rxChr, parte);
                    Thread.sleep(50);
                }while((rxChr == null || rxChr.length <= 6) && tempo > (System.currentTimeMillis() - timeout));
                // Packets of 6 chars or fewer are discarded, since indices 4 to 6 are read below.
                if(rxChr != null && rxChr.length > 6){
                    char[] chrAux = rxChr;
                    //Buscar qt de dados dentro do pacote
                    //(Qt do byte recebido * tamanho da palavra) + Endereco (1) + Comando (1) + QtBytes (1) + (CRC_LSB + CRC_MSB)(2) + Byte_por_Registro (1) 
                    int tamanhoReg = chrAux[4];
                    
                    char msb = chrAux[6];
                    char lsb = chrAux[5];
                    int registros = LowLevel.getQuantityByLSB_MSB(lsb, msb);

                    // Expected length is registers times register size plus 8 header and CRC
                    // chars, e.g. 10 registers of 2 chars give 28.
                    int qtde = registros * tamanhoReg + 8;
                    //Variável utilizada para controlar a quantidade de dados já recebidos
                    int qtdeRecebida = chrAux.length;
                    //Verifica se a quantidade de respostas está de acordo com o esperado
                    if (qtde > chrAux.length) { 
                        //Incrementa o tempo de timeout
                        timeout *= 2;
                        //função ler multiplos registros
                        if (chrAux[1] == Cabecalho.CMD_REC_REGISTROS) {
                            timeout = (qtde / 11) * 15;
                        }
                        boolean result = false;
                        //Cria um array para concatenar as respostas
                        char[] recChr = new char[chrAux.length];
                        System.arraycopy(chrAux, 0, recChr, 0, chrAux.length);
                        tempo = System.currentTimeMillis();
                        do {
                            //Verifica se ainda tem respostas a serem recebidas
                            chrAux = comunicacaoSerial.recebeDados();
                            if (chrAux != null) {
                                //Aguarda as respostas serem recebidas e concatena para fazer o CRC
                                recChr = LowLevel.concatBuffer(recChr, chrAux);
                                result = qtde <= qtdeRecebida + chrAux.length;
                                qtdeRecebida += chrAux.length;
                                
                                rxChr = recChr;
                            }
                            Thread.sleep(50);
                        } while (!result && tempo > (System.currentTimeMillis() - timeout));
                    } else {
                        return chrAux;
                    }
                }else{
                    return null;
                }
            }else{
                return null;
            }
            // When the wait times out incomplete, rxChr holds every chunk received until then.
            return rxChr;
        }catch(Exception e){
            log.debug(e);
            return null;
        }
    }
    
    public int ultimoErro() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String descricaoUtimoErro() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
