/*
 * Implements Comunicacao over a TCP client socket. The constructor starts the sender and receiver
 * threads before any connection exists, and conectar builds a fresh TcpClient with a 2000 ms
 * connect timeout. enviarComando writes each command whole. receberResposta reads what is waiting,
 * then uses the length fields of the packet header to keep reading until the packet is complete or
 * the timeout runs out.
 */
package henry.equipamento.comunicacao;

import henry.equipamento.protocolo.Cabecalho;
import henry.exp.constantes.TipoGerenciamento;
import henry.util.LowLevel;

import org.apache.log4j.Logger;

import tcpcom.TcpClient;

public class TcpIp extends Comunicacao{
    
    static Logger log = Logger.getLogger(TcpIp.class);

    private TcpClient socket;
    
    private TipoGerenciamento modoCom;
    private String ip;
    private int porta;
    
    public TcpIp(String ip, int porta, TipoGerenciamento modoCom){
        super();
        
        this.ip = ip;
        this.porta = porta;
        this.modoCom = modoCom;
        
        gerEnvio = new GerenciaEnvio();
        gerEnvio.setObjComunicacao(this);
        gerEnvio.start();
        
        // The receiver keeps only packets of at least 8 chars; timeoutRecepcao here is still the
        // 5000 ms default from Comunicacao.
        gerRecepcao = new GerenciaRecepcao(8, timeoutRecepcao);
        gerRecepcao.setObjComunicacao(this);
        gerRecepcao.start();
    }

    public boolean conectar(){
        try{
            // Each call replaces socket with a new client, which the threads then use.
            socket = new TcpClient();
            log.debug("Conectando em " + ip +":"+porta);
            return socket.connect(ip, porta, 2000);
        }catch(Exception e){
            log.error(e);
            return false;
        }
    }

    public boolean desconectar(){
        try{
            return socket != null ? socket.disconnect():false;
        }catch(Exception e){
            log.error(e);
            return false;
        }
    }

    /**
     * Closes the socket if open and tells both threads to stop; each leaves its loop at its next
     * check of terminar.
     */
    public void finalizar(){
        if(isConectado()){
            socket.disconnect();
        }
        gerEnvio.setTerminar(true);
        gerRecepcao.setTerminar(true);
    }

    @Override
    int quantidadeDadosEsperando() {
        try{
            // Returns 0 before conectar or on an exception, so the receiver thread just keeps
            // polling.
            return socket != null ? socket.availableData() : 0;
        }catch(Exception e){
            return 0;
        }
    }
    
    
    public TipoGerenciamento getTipoGerenciamento(){
        return modoCom;
    }
    
    public boolean isConectado(){
        try{
            return socket.isConnected(); 
        }catch(Exception e){
            return false;
        }
    }

    public boolean adicionaComando(char[] dados) {
        return gerEnvio.adicionaComando(dados);
    }

    protected boolean enviarComando(  final char[] dados) {
        try{
            // Sends the whole array in one call; GerenciaEnvio makes up to 3 attempts while this
            // returns false or throws.
            return socket.sendData(dados);
        }catch(Exception e){
        }
        return false;
    }

    /**
     * Called by the receiver thread when data is waiting; returns null when nothing is available
     * or fewer than 8 chars arrive within timeout ms.
     */
    protected char[] receberResposta(int timeout) {
        try{
            char[] rxChr = null;
            int aux = socket.availableData();
            if(aux > 0){
                long tempo = System.currentTimeMillis();
                do{
                    // Asks for the count seen at entry, repeating every 50 ms while receiveData
                    // returns null.
                    rxChr = socket.receiveData(aux);
                    GerenciaRecepcao.sleep(50);
                }while(rxChr == null && tempo > (System.currentTimeMillis() - timeout));
                // Fewer than 8 chars is dropped, since 8 is the fixed overhead in qtde and indices
                // 4 to 6 are read below.
                if(rxChr != null && rxChr.length >= 8){
                    char[] chrAux = rxChr;
                    //Buscar qt de dados dentro do pacote
                    //(Qt do byte recebido * tamanho da palavra) + Endereco (1) + Comando (1) + QtBytes (1) + (CRC_LSB + CRC_MSB)(2) + Byte_por_Registro (1) 
                    int tamanhoReg = chrAux[4];
                    
                    char msb = chrAux[6];
                    char lsb = chrAux[5];
                    // Char 5 is the low and char 6 the high byte of the record count; char 4 is
                    // the size of one record.
                    int registros = LowLevel.getQuantityByLSB_MSB(lsb, msb);

                    // Expected total length; e.g. 3 records of 4 chars give 3*4+8 = 20, so a first
                    // read of 12 chars waits for 8 more.
                    int qtde = registros * tamanhoReg + 8;
                    //Variável utilizada para controlar a quantidade de dados já recebidos
                    int qtdeRecebida = chrAux.length;
                    //Verifica se a quantidade de respostas está de acordo com o esperado
                    if (qtde > chrAux.length) { 
                        //Incrementa o tempo de timeout
                        timeout *= 2;
                        //função ler multiplos registros
                        if (chrAux[1] == Cabecalho.CMD_REC_REGISTROS) {
                            // For the record-reading command the wait scales with size instead:
                            // qtde 220 gives 220/11*15 = 300 ms.
                            timeout = (qtde / 11) * 15;
                        }
                        boolean result = false;
                        //Cria um array para concatenar as respostas
                        char[] recChr = new char[chrAux.length];
                        System.arraycopy(chrAux, 0, recChr, 0, chrAux.length);
                        tempo = System.currentTimeMillis();
                        do {
                            //Verifica se ainda tem respostas a serem recebidas
                            chrAux = socket.receiveData(socket.availableData());
                            if (chrAux != null) {
                                //Aguarda as respostas serem recebidas e concatena para fazer o CRC
                                recChr = LowLevel.concatBuffer(recChr, chrAux);
                                result = qtde <= qtdeRecebida + chrAux.length;
                                qtdeRecebida += chrAux.length;
                                
                                rxChr = recChr;
                            }
                            GerenciaRecepcao.sleep(50);
                        } while (!result && tempo > (System.currentTimeMillis() - timeout));
                    } else {
                        // The whole packet came in the first read and is returned as is, including
                        // chars past qtde.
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
            log.error(e);
            return null;
        }
    }

    public char[] retornaResposta(int endereco, char idComando) {
        return gerRecepcao.retornaResposta(endereco, idComando);
    }

    public int ultimoErro() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String descricaoUtimoErro() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
