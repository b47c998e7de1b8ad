/*
 * Background thread base for an offline collection run. It holds the equipment and progress
 * observer that subclasses read through getters, plus volatile flags that other threads set
 * through pausar, terminar and online while the running thread reads them. online opens a
 * 30-second window, and sleep waits it out before clearing the online flag.
 */
package henry.equipamento;

import henry.equipamento.eventos.ProgressoObserver;

import org.apache.log4j.Logger;

public class Coleta extends Thread {
	static Logger 	  log = Logger.getLogger(Coleta.class);
	
	private ProgressoObserver progresso;
	private Equipamento7xImpl equipamento;

	private volatile boolean terminar = false;
	private volatile boolean pausar = false;
	private volatile long timeout = 0;
	private volatile boolean online = false;
	
    public Coleta(Equipamento7xImpl equipamento, ProgressoObserver progresso){
    	super("HenryGerenciador - Coleta Offline");
    	try {
    		this.equipamento = equipamento;
    		this.progresso = progresso;

    		log.debug("Instanciando coleta de registros");
		} catch (Exception e) {
			log.error(e);
		}
    }
    
	/**
	 * Sleeps in one-second steps and rereads the volatile timeout on each pass. With timeout 0 it
	 * returns at once; a timeout of 2500 gives three sleeps, or 3000 ms.
	 */
	protected void sleep()
    	throws InterruptedException 
    {
		long cont = 0;
		
		log.debug("Iniciando pausa da coleta offline");

		while(cont < this.timeout){
			Thread.sleep(1000L);
			cont+=1000L;
		}

		this.online = false;

		log.debug("Finalizando pausa da coleta offline");
    }
	
	public void online(){
		try{
			this.timeout = 60000L / 2;	//0.5 Minutos
			this.online = true;
		}catch (Exception e) {
			log.debug(e);
		}
	}

	public void pausar(boolean pausar){
		this.pausar = pausar;
	}

	public void terminar(){
		this.terminar = true;
	}

	protected Equipamento7xImpl getEquipamento() {
		return this.equipamento;
	}

	public ProgressoObserver getProgresso() {
		return this.progresso;
	}
	
	public boolean isOnline() {
		return this.online;
	}

	public boolean isPausar() {
		return this.pausar;
	}

	public boolean isTerminar() {
		return this.terminar;
	}

	public long getTimeout() {
		return this.timeout;
	}

	/**
	 * @return the log
	 */
	protected static Logger getLog() {
		return log;
	}

}
