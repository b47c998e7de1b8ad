/*
 * Wraps one Comunicacao transport, Serial or TcpIp depending on the constructor, and runs request
 * and reply exchanges over it. executaTransmissao queues a command and then polls the stored
 * replies for one whose char at K_END_COMANDO matches. capturaResposta polls the same way without
 * sending. The time of the last reply, and in executaTransmissao the count of consecutive
 * failures, decide when the link is reset by disconnecting and reconnecting.
 */
package henry.equipamento.comunicacao;

import henry.exp.constantes.TipoGerenciamento;

import org.apache.log4j.Logger;

public class SocketComunicacao {
    
    /**
     * One minute in milliseconds: after this long without a reply, a failed exchange or a missed
     * capture resets the link.
     */
    public static long K_1MINUTO = 1 * 60 * 1000;
    
    /**
     * Tipo tcp/ip. Facilita a validação da classe
     */
    private static final String CLASS_TCP_IP = "TCP";

    static Logger log = Logger.getLogger(SocketComunicacao.class);
        
    private Comunicacao comunicacaoEspecializada;
    
    /**
     * Guarda o momento que recebeu a última resposta
     */
    private long ultimaResposta = System.currentTimeMillis();
    
    /**
     * Index of the command char in a packet; it picks cmd from the outgoing data and the position
     * compared in stored replies. Starts at 1 and is changed by setEndComando.
     */
    private int K_END_COMANDO = 1;
    
    /**
     * Consecutive failed exchanges; cleared when a reply arrives or when setConectado reopens a
     * closed link.
     */
    private int erros = 0;
    
    public SocketComunicacao(String portaCom, int velocidade, TipoGerenciamento modoCom, int minimoPacote, boolean usbSerialConverter) {
        try{
            log.debug("Instanciando socket de comunicação");
            comunicacaoEspecializada = new Serial(portaCom, velocidade, modoCom, minimoPacote, 2000, usbSerialConverter);
            // In Offline mode the link is not opened here; executaTransmissao opens it when it
            // finds it closed.
            if(modoCom != TipoGerenciamento.Offline){
                comunicacaoEspecializada.conectar();
            }
        }catch(Exception e){
            log.error(e);
        }
    }
    
    public SocketComunicacao(String ip, String mac, int porta, TipoGerenciamento modoCom){
        try{
            log.debug("Instanciando socket de comunicação");
            comunicacaoEspecializada = new TcpIp(ip, porta, modoCom);
            if(modoCom != TipoGerenciamento.Offline){
                comunicacaoEspecializada.conectar();
            }
        }catch(Exception e){
            log.error(e);
        }
    }
    
    /**
     * Returns true at once when the link is already in the requested state; opening also clears
     * erros and restarts the reply clock.
     */
    public boolean setConectado(final boolean conectado){
        if(isConectado() == conectado)
            return true;
        if(conectado){
            erros = 0;
            ultimaResposta = System.currentTimeMillis();
            return comunicacaoEspecializada.conectar();
        }
        else
            return comunicacaoEspecializada.desconectar();
    }
    
    public void finalizar(){
        comunicacaoEspecializada.finalizar();
    }
    
    public boolean isConectado(){
        return comunicacaoEspecializada.isConectado();
    }
    
    public void setEndComando(final int endereco){
        K_END_COMANDO = endereco;
    }
    
    /**
     * Returns the matching reply, or null on null input, time out or exception. A reply already
     * stored for the same command is returned without sending anything; being synchronized,
     * exchanges on one instance run one at a time.
     */
    public synchronized char[] executaTransmissao(final char[] dados, long timeout){
        try{
            log.debug("Executando comunicação");
            if (dados == null) {
                return null;
            }

            boolean result = false;
            // dados needs more than K_END_COMANDO chars, or the exception is caught below and null
            // is returned.
            char cmd = dados[K_END_COMANDO];
            if(!comunicacaoEspecializada.isConectado())
                comunicacaoEspecializada.conectar();
            //Verifica se existe alguma resposta para este comando
            log.debug("Verificando se existe resposta");
            char[] resposta = comunicacaoEspecializada.retornaResposta(K_END_COMANDO, cmd);
            if (resposta == null || resposta.length <= 0) {
                //Se não existir, adiciona o comando a fila de envios e realiza novamente a verificação
                log.debug("Adicionando comando para envio");
                comunicacaoEspecializada.adicionaComando(dados);
                comunicacaoEspecializada.setTimeoutRecepcao((int) timeout);
                Thread.sleep(50);
                if(timeout > 4000){//Caso o tempo de timeout for maior que 4 segundos, espera metade do tempo do timeout
                    Thread.sleep(timeout / 2);
                }
                // Polling lasts at least 200 ms; e.g. timeout 6000 waits 50, then 3000, then polls
                // up to 6000 ms.
                if(timeout < 200)
                    timeout = 200;
                long timer = System.currentTimeMillis();
                //Verifica se foi encontrada uma resposta
                log.debug("Verificando respostas");
                do {
                    //Procura pela resposta do comando
                    resposta = comunicacaoEspecializada.retornaResposta(K_END_COMANDO, cmd);
                    if (resposta != null && resposta.length > 0) {
                        //Se tiver resposta, altera para true
                        result = true;
                        ultimaResposta = System.currentTimeMillis();
                    } else {
                        Thread.sleep(10);
                    }
                } while (!result && timer > (System.currentTimeMillis() - timeout));
                log.debug("Resultado = " + result);
            }else{
                result = true;
            }
            // Only Offline is told apart; every path of the default branch returns, so control
            // never falls into the Offline case.
            switch(comunicacaoEspecializada.getTipoGerenciamento()){
                default:
                    if(!result){
                        // E.g. with a reply in the last minute, the first and second failures
                        // return null at once and the third resets the link.
                        erros++;
                        // A failure only resets the link after 3 consecutive errors or a minute
                        // without any reply; a reply sets the count back to zero.
                        if(ultimaResposta >= System.currentTimeMillis() - K_1MINUTO && erros < 3){
                            return null;
                        }

                        //Reseta a porta de comunicação da porta serial
                        this.setConectado(false);
                        Thread.sleep(100);
                        this.setConectado(true);
                        return null;
                    }else{
                        //Salvando que teve uma resposta
                        erros = 0;
                        this.setConectado(true);
                        ultimaResposta = System.currentTimeMillis();
                        return resposta;
                    }
                // Offline closes a non-TCP transport after each exchange, and failures are not
                // counted; the test upper-cases the class name, so TcpIp gives TCPIP.
                case Offline:
                    if(!comunicacaoEspecializada.getClass().getName().toUpperCase().contains(CLASS_TCP_IP)){
                        comunicacaoEspecializada.desconectar();
                    }
                    return resposta;
            }
        }catch(Exception e){
            log.error(e);
        }
        return null;
    }
    
    /**
     * Waits up to timeout ms, checking every 500 ms, for a stored reply with command char
     * comandoEsperado, without sending; returns null if none comes. Each miss after over a minute
     * without replies resets the link.
     */
    public char[] capturaResposta(long comandoEsperado, long timeout){
        boolean result = false;
        try{
            long timer = System.currentTimeMillis();
            do{
                //Procura pela resposta do comando
                char[] resposta = comunicacaoEspecializada.retornaResposta(K_END_COMANDO, (char)comandoEsperado);
                if(resposta != null && resposta.length > 0){
                    ultimaResposta = System.currentTimeMillis();
                    return resposta;
                }else{
                    //Verifica o tempo desde a última resposta
                    if(ultimaResposta < System.currentTimeMillis() - K_1MINUTO){
                        //Reseta a porta de comunicação da porta serial
                        this.setConectado(false);
                        Thread.sleep(100);
                        this.setConectado(true);
                    }
                }
                Thread.sleep(500);
            }while(!result && timer > (System.currentTimeMillis() - timeout));
            return null;
        }catch(Exception E){
            return null;
        }
    }
    
    public TipoGerenciamento getTipoGerenciamento(){
        return this.comunicacaoEspecializada.getTipoGerenciamento();
    }
    
}
