/*
 * Defines the transport contract that Serial and TcpIp fill in. A sender thread (GerenciaEnvio)
 * drains queued commands through enviarComando. A receiver thread (GerenciaRecepcao) polls
 * quantidadeDadosEsperando and stores what receberResposta returns, for retornaResposta to look up
 * later. The shown subclasses create and start both threads in their constructors.
 */
package henry.equipamento.comunicacao;

import henry.equipamento.eventos.ProgressoObserver;
import henry.exp.constantes.TipoGerenciamento;

import javax.swing.event.EventListenerList;

public abstract class Comunicacao{
    
    protected GerenciaEnvio gerEnvio;
    protected GerenciaRecepcao gerRecepcao;
    int timeoutRecepcao = 5000;
    
    protected EventListenerList listenerList;
    
    ProgressoObserver statusObserver;

    protected abstract boolean enviarComando(char[] dados);
 
    protected abstract char[] receberResposta(int timeout);
    
    abstract int quantidadeDadosEsperando();
    
    public abstract TipoGerenciamento getTipoGerenciamento();
    
    public abstract boolean conectar();
    public abstract boolean desconectar();
    public abstract void finalizar();
    
    public abstract boolean isConectado();
    
    public abstract boolean adicionaComando(final char[] dados);
    
    public abstract char[] retornaResposta(final int endereco, final char idComando);
    
    public abstract int ultimoErro();
    
    public abstract String descricaoUtimoErro();
    
    public int getTimeoutRecepcao(){
        return timeoutRecepcao;
    }
    /**
     * gerRecepcao must exist before this call, since the receiver thread's timeout is updated
     * first.
     */
    public void setTimeoutRecepcao(int timeout){
        gerRecepcao.setTimeout(timeout);
        timeoutRecepcao = timeout;
    }
}
