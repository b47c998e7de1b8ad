package henry.equipamento.comunicacao;

import henry.util.ListaObjetos;

import org.apache.log4j.Logger;

//Thread para controle do envio das mensagens para a serrial
public class GerenciaEnvio extends Thread implements Runnable{
    
    /**
     * Sends each queued command up to 3 times, pausing 5 ms after every attempt, and polls the
     * queue every 5 ms until terminar is set; while suspended, queued commands wait.
     */
    static Logger log = Logger.getLogger(GerenciaEnvio.class);
    
    private ListaObjetos filaComandos = new ListaObjetos();
    private Comunicacao objComunicacao;
    
    private volatile boolean terminar = false;
    
    private volatile boolean suspended = false;
    
    //Construtor
    public GerenciaEnvio(){
        super("HenryGerenciador - Thread Envio");
    }

    @Override
    public void run() {
        try {
            while (!terminar) {  //Enquanto a thread não for terminada, ficará executando   
                if (!suspended && !filaComandos.isEmpty()) { //Verifica se a fila está vazia e se o envio não está pausado
                    int tentativas = 0;
                    boolean result = false;

                    //Separar o primeiro elemento da lista
                    char[] temp = (char[])filaComandos.firstObject();
                    do{
                        log.debug("Enviando comando");
                        //Enviar o comando pela porta serial
                        result = objComunicacao.enviarComando(temp);
                        tentativas++;
                        sleep(5);
                    }while(result == false && tentativas < 3);
                    log.debug(result ? "Comando enviado" : "Falha ao enviar comando");
                }//if
                sleep(5);
            }//while
        } catch (InterruptedException ex) {
            log.error(ex);
        }
    }
    
    public void setObjComunicacao(final Comunicacao objComunicacao){
        this.objComunicacao = objComunicacao;
    }
    public void setTerminar(final boolean terminar){
        this.terminar = terminar;
    }
    
    /**
     *
     * Metodo para adicionar um comando na fila de envio
     * @param chr
     */
    public synchronized boolean adicionaComando(Object chr){
        try{
            return filaComandos.add(chr);
        }catch(Exception e){
            log.error(e);
            return false;
        }
    }

    /**
     * Método para pausar a Thread: o envio para até resumeProccess
     */
    public void suspendProccess(){
        suspended = true;
    }
    
    /**
     * Método para retomar a Thread
     */
    public void resumeProccess() {
        suspended = false;
    }

}
