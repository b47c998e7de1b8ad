package henry.equipamento.comunicacao;

import henry.util.ListaObjetos;

import org.apache.log4j.Logger;

/**
 * Thread responsável por receber os dados do buffer da porta serial/TCP/IP e guardar na lista de recepção para que eles possam ser processados
 */
public class GerenciaRecepcao extends Thread implements Runnable{
    
    /**
     * Polls the transport every 5 ms and keeps each packet of at least pacoteMinimo chars, stamped
     * with its arrival time, until retornaResposta claims it.
     */
    static Logger log = Logger.getLogger(GerenciaRecepcao.class);
    
    /**
     * Milliseconds: replies that nobody claims are purged once they are five minutes old.
     */
    private static final double K_1MINUTO = 60 * 1000;
    private static final double K_5MINUTOS = 5 * K_1MINUTO;
    
    //Quantidades mínima de dados para armazenar na lista
    private int pacoteMinimo = 1;
    
    //Tempo para tentativa de obter dados do buffer
    private int timeout = 1000;
    
    //Lista com os comandos recebidos
    private ListaObjetos listaComandos = new ListaObjetos();
    //Comunicação Serial
    private Comunicacao objComunicacao;
    private volatile boolean terminar = false;
    
    private long ultimaVerificacao = System.currentTimeMillis();
    
    private volatile boolean suspended = false;
    
    //Construtor
    public GerenciaRecepcao(int pacoteMinimo, int timeout){
        super("HenryGerenciador - Thread Recepção");
        
        this.pacoteMinimo = pacoteMinimo;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            int dados = 0;
            ultimaVerificacao = System.currentTimeMillis();
            while (!terminar) { //Enquanto a thread não for terminada, ficará recebendo os dados
                dados = suspended ? 0 : objComunicacao.quantidadeDadosEsperando(); //Localiza o número de dados que estão esperando
                if (dados > 0) { //Se houver dados esperando, aguarda um tempo para receber todos os dados
                    log.debug("Recebendo dados");
                    char[] temp = objComunicacao.receberResposta(timeout);
                    // Null or short reads are dropped here and never reach the list.
                    if (temp != null && temp.length >= pacoteMinimo) {
                        log.debug("Adicionando na lista de recepção");
                        ArrayRecebido arr = new ArrayRecebido(temp, System.currentTimeMillis()); //Armazena auxiliar
                        listaComandos.add(arr);
                    }
                    // Every five minutes, the replies that were never claimed are purged.
                    if (ultimaVerificacao < System.currentTimeMillis() - K_5MINUTOS && listaComandos.size() > 0) {
                        verificaRecebidos();
                        ultimaVerificacao = System.currentTimeMillis();
                    }
                }//fim
                sleep(5);
            }//fim while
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
     * Retorna qualquer resposta de comando recebida
     * @param endereco
     * @return
     */
    public char[] retornaResposta(final int endereco, final int comando){
        char[] result = null;
        try{
            if(!listaComandos.isEmpty()){
                for(int i = 0; i < listaComandos.size();i++){
                    char[] chrAux = ((ArrayRecebido)listaComandos.get(i)).getArray(); //Recebe primeira resposta
                    if(chrAux.length > 0 && chrAux[endereco] == (char)comando){
                        log.debug("Resposta encontrada");
                        result = chrAux; //Retorna a resposta
                        log.debug("Removendo resposta da lista");
                        this.listaComandos.remove(i);
                        break;
                    }
                }
            }
        }catch(Exception e){
            log.error(e);
        }
        return result;
    }
    
    /**
     * Método para limpar a lista de respostas
     */
    private synchronized void verificaRecebidos(){
        try{
            for(int i = 0; i < listaComandos.size();i++){
                ArrayRecebido arr = (ArrayRecebido)listaComandos.get(i);
                // Removes packets stamped before now minus K_5MINUTOS; i is decremented so the
                // element shifted into slot i is not skipped.
                if(arr.getDataHora() < System.currentTimeMillis() - K_5MINUTOS){
                    listaComandos.remove(i);
                    i--;
                }
            }
        }catch(Exception e){
            log.error(e);
        }
    }
    
    //Método para pausar a Thread: a recepção para até resumeProccess
    public void suspendProccess() {
        suspended = true;
    }
    
    //Método para retomar a Thread
    public void resumeProccess() {
        suspended = false;
    }
    
    public void setTimeout(int timeout){
        this.timeout = timeout;
    }
    
    public int getTimeout(){
        return this.timeout;
    }
    
}
