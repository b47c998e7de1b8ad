/*
 * Holds the settings of one piece of equipment as a serializable bean. It covers connection data
 * (IP, MAC and TCP port, or COM port and baud rate), reader, keyboard, relay, sensor and biometric
 * options, and daylight-saving bounds. The two protected constructors pre-fill a TCP/IP or a
 * serial profile, and every other value starts from its field default and changes through plain
 * getters and setters. Several fields have two accessor pairs, so a write through either pair is
 * seen by both. setDigitosAutomaticos is the only setter with logic, and it depends on tipoPlaca,
 * so tipoPlaca must be set before it.
 */
package henry.equipamento;

import henry.exp.constantes.TipoAutoOn;
import henry.exp.constantes.TipoBiometria;
import henry.exp.constantes.TipoComunicacao;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoLeitor;
import henry.exp.constantes.TipoLista;
import henry.exp.constantes.TipoPlaca;
import henry.exp.constantes.TipoTeclado;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class Configuracoes implements Serializable {

	/**
	 * Static, so it is not part of the serialized state, and it is shared by every instance; both
	 * constructors log their caught exceptions through it.
	 */
	private static Logger log = Logger.getLogger(Configuracoes.class);

	private boolean usbSerialConverter = false;

	private String descricao = "";

	private String portaCom = "";

	private int numero = 0;

	private String ip = "";

	private String mac = "";

	private int portaTCP = 0;

	/**
	 * Starts at 9600 and is kept even when a TCP/IP profile is built; only the serial constructor
	 * or setBaudrate changes it.
	 */
	private int velocidadeSerial = 9600;

	/**
	 * Defaults to TcpIP, so a bean made with the no-argument constructor counts as TCP/IP until
	 * setTipoComunicacao says otherwise.
	 */
	private TipoComunicacao tipoComunicacao = TipoComunicacao.TcpIP;

	private TipoGerenciamento tipoGerenciamento = TipoGerenciamento.Offline;

	private TipoAutoOn tipoAutoOn = TipoAutoOn.Desativado;

	/**
	 * Default used until setNumDigitos is called; nothing here links it to digitosSelecionados or
	 * digitosAutomaticos.
	 */
	private int numDigitos = 8;

	private String arquivoSaida = "";

	private String modeloSaida = "";

	private TipoTeclado cfgTeclado = TipoTeclado.Leitor1;

	private TipoLeitor cfgLeitor1 = TipoLeitor.EntradaSaida;

	private TipoLeitor cfgLeitor2 = TipoLeitor.Desativado;

	private TipoLeitor cfgLeitor3 = TipoLeitor.Desativado;

	private int senha = 0;

	private boolean salvarDescArqSaida = false;

	private char versaoFirmware = 'r';

	private boolean usandoHorarioVerao = false;

	/**
	 * Stored as given, like fimHorVerao; nothing in this class checks the pair against each other
	 * or against usandoHorarioVerao.
	 */
	private long inicioHorVerao = 0L;

	private long fimHorVerao = 0L;

	private int registrosPacote = 0;

	private boolean conectado = true;

	private boolean ativo = true;

	private boolean orion = true;

	private boolean familiaIP = false;

	private boolean memoriaExtendida = false;

	/**
	 * The CardVI default matters to setDigitosAutomaticos: while tipoPlaca stays CardVI,
	 * digitosAutomaticos cannot be turned off.
	 */
	private TipoPlaca tipoPlaca = TipoPlaca.CardVI;

	private int rele1 = 0;

	private int rele2 = 0;

	private int rele3 = 0;

	private int rele4 = 0;

	private int rele5 = 0;

	private int nivelAcesso = 0;

	private TipoLista tipoLista = TipoLista.validaTodos;

	private int acesso = 0;

	private int toquesModem = 0;

	private int tempoRele1 = 0;

	private int tempoRele2 = 0;

	private int tempoRele3 = 0;

	private int tempoRele4 = 0;

	private int tempoRele5 = 0;

	private int revista = 0;

	private int digitosSelecionados = 0;

	private TipoBiometria tipoBiometria = TipoBiometria.None;

	private boolean periodoBloqueio = false;

	private boolean biometriaOnline = false;

	private boolean funcoesEspecificas = false;

	private boolean catracaLiberaAmbos = false;

	private boolean controlaVisitantes = false;

	private boolean somTeclado = false;

	private int controleReentrada = 0;

	private int sensor1 = 0;

	private int sensor2 = 0;

	private int hibernacao = 0;

	private boolean leitorasNaoVerDigital = false;

	private boolean desabilita1N = false;

	private boolean capturaImagemBiometria = false;

	private boolean ocultaDigitos = false;
	
	/**
	 * Starts true, which matches what setDigitosAutomaticos would force under the default CardVI
	 * plate.
	 */
	private boolean digitosAutomaticos = true;

	/**
	 * Leaves every field at its declared default: TCP/IP, equipment number 0, empty address
	 * strings, 9600 baud.
	 */
	public Configuracoes() {

	}

	/**
	 * Builds a TCP/IP profile and always sets equipment number 1. Any exception is only logged, so
	 * the object is still returned with whatever fields were assigned before the failure.
	 */
	protected Configuracoes(String ip, String mac, int porta) {

		try {

			// Set first so the number is in place even if a later step fails.
			this.setNumeroEquipamento(1);
			this.setIP(ip);
			this.setMAC(mac);
			this.setPortaTCP(porta);
			this.setTipoComunicacao(TipoComunicacao.TcpIP);

		} catch (Exception e) {

			log.error(e);
		}

	}

	/**
	 * Builds a serial profile with the caller's equipment number, port name and baud rate, then
	 * switches tipoComunicacao to Serial. As in the TCP/IP constructor, exceptions are logged and
	 * not rethrown.
	 */
	protected Configuracoes(String portaCom, int velocidade, int nrEquipamento) {

		try {

			this.setNumeroEquipamento(nrEquipamento);
			this.setPortaCOM(portaCom);
			this.setBaudrate(velocidade);
			// Needed because the field default is TcpIP; without this line a serial profile would
			// still report TCP/IP.
			this.setTipoComunicacao(TipoComunicacao.Serial);

		} catch (Exception e) {

			log.error(e);
		}

	}

	public boolean isUsbSerialConverter() {
		return usbSerialConverter;
	}

	public void setUsbSerialConverter(boolean usbSerialConverter) {
		this.usbSerialConverter = usbSerialConverter;
	}

	public String getArquivoSaida() {
		return this.arquivoSaida;
	}

	public void setArquivoSaida(String caminhoAquivoSaida) {
		this.arquivoSaida = caminhoAquivoSaida;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public int getVelocidadeSerial() {
		return velocidadeSerial;
	}

	/**
	 * Writes velocidadeSerial, the field that getVelocidadeSerial reads. Any int is stored,
	 * including rates outside the COM_SERIAL_* constants, and zero or negative values.
	 */
	public void setBaudrate(int baudrate) {

		this.velocidadeSerial = baudrate;
	}

	public TipoLeitor getCfgLeitor1() {
		return cfgLeitor1;
	}

	public void setCfgLeitor1(TipoLeitor cfgLeitor1) {
		this.cfgLeitor1 = cfgLeitor1;
	}

	public TipoLeitor getCfgLeitor2() {
		return cfgLeitor2;
	}

	public void setCfgLeitor2(TipoLeitor cfgLeitor2) {
		this.cfgLeitor2 = cfgLeitor2;
	}

	public TipoLeitor getCfgLeitor3() {
		return cfgLeitor3;
	}

	public void setCfgLeitor3(TipoLeitor cfgLeitor3) {
		this.cfgLeitor3 = cfgLeitor3;
	}

	public TipoTeclado getCfgTeclado() {
		return cfgTeclado;
	}

	public void setCfgTeclado(TipoTeclado cfgTeclado) {
		this.cfgTeclado = cfgTeclado;
	}

	public boolean isConectado() {
		return this.conectado;
	}

	public void setConectado(boolean conectado) {
		this.conectado = conectado;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public long getFimHorVerao() {
		return fimHorVerao;
	}

	public void setFimHorVerao(long fimHorVerao) {
		this.fimHorVerao = fimHorVerao;
	}

	public long getInicioHorVerao() {
		return inicioHorVerao;
	}

	public void setInicioHorVerao(long inicioHorVerao) {
		this.inicioHorVerao = inicioHorVerao;
	}

	public String getIP() {
		return ip;
	}

	/**
	 * getIP/setIP and getIp/setIp read and write the same ip field.
	 */
	public void setIP(String ip) {
		this.ip = ip;
	}

	public String getMAC() {
		return mac;
	}

	/**
	 * Shares the mac field with getMac/setMac.
	 */
	public void setMAC(String mac) {
		this.mac = mac;
	}

	public String getModeloSaida() {
		return modeloSaida;
	}

	public void setModeloSaida(String modeloSaida) {
		this.modeloSaida = modeloSaida;
	}

	public int getNumDigitos() {
		return numDigitos;
	}

	public void setNumDigitos(int numDigitos) {
		this.numDigitos = numDigitos;
	}

	public int getNumeroEquipamento() {
		return numero;
	}

	/**
	 * Same field as getNumero/setNumero; the constructors go through this pair.
	 */
	public void setNumeroEquipamento(int numero) {
		this.numero = numero;
	}

	public String getPortaCOM() {
		return portaCom;
	}

	/**
	 * Shares portaCom with getPortaCom/setPortaCom.
	 */
	public void setPortaCOM(String portaCom) {
		this.portaCom = portaCom;
	}

	public int getPortaTCP() {
		return portaTCP;
	}

	public void setPortaTCP(int portaTCP) {
		this.portaTCP = portaTCP;
	}

	public int getRegistrosPacote() {
		return registrosPacote;
	}

	public void setRegistrosPacote(int registrosPacote) {
		this.registrosPacote = registrosPacote;
	}

	public boolean isSalvarDescArqSaida() {
		return salvarDescArqSaida;
	}

	public void setSalvarDescArqSaida(boolean valor) {
		this.salvarDescArqSaida = valor;
	}

	public int getSenha() {
		return senha;
	}

	public void setSenha(int senha) {
		this.senha = senha;
	}

	public TipoAutoOn getTipoAutoOn() {
		return tipoAutoOn;
	}

	public void setTipoAutoOn(TipoAutoOn autoOn) {

		this.tipoAutoOn = autoOn;
	}

	public TipoComunicacao getTipoComunicacao() {
		return tipoComunicacao;
	}

	public void setTipoComunicacao(TipoComunicacao comunicacao) {

		this.tipoComunicacao = comunicacao;
	}

	public TipoGerenciamento getTipoGerenciamento() {

		return this.tipoGerenciamento;
	}

	public void setTipoGerenciamento(TipoGerenciamento tipoGerenciamento) {

		this.tipoGerenciamento = tipoGerenciamento;
	}

	public boolean isUsandoHorarioVerao() {

		return this.usandoHorarioVerao;
	}

	public void setUsandoHorarioVerao(boolean usandoHorarioVerao) {

		this.usandoHorarioVerao = usandoHorarioVerao;
	}

	public char getVersaoFirmware() {

		return this.versaoFirmware;
	}

	public void setVersaoFirmware(char versao) {

		this.versaoFirmware = versao;
	}

	public int getAcesso() {

		return acesso;
	}

	public void setAcesso(int acesso) {
		this.acesso = acesso;
	}

	public boolean isBiometriaOnline() {
		return biometriaOnline;
	}

	public void setBiometriaOnline(boolean biometriaOnline) {
		this.biometriaOnline = biometriaOnline;
	}

	public boolean isCapturaImagemBiometria() {
		return capturaImagemBiometria;
	}

	public void setCapturaImagemBiometria(boolean capturaImagemBiometria) {
		this.capturaImagemBiometria = capturaImagemBiometria;
	}

	public boolean isCatracaLiberaAmbos() {
		return catracaLiberaAmbos;
	}

	public void setCatracaLiberaAmbos(boolean catracaLiberaAmbos) {
		this.catracaLiberaAmbos = catracaLiberaAmbos;
	}

	public boolean isControlaVisitantes() {
		return controlaVisitantes;
	}

	public void setControlaVisitantes(boolean controlaVisitantes) {
		this.controlaVisitantes = controlaVisitantes;
	}

	public void setSomTeclado(boolean onOff) {
		this.somTeclado = onOff;
	}

	public boolean isSomTeclado() {
		return somTeclado;
	}

	public void setControleReentrada(int segundos) {
		this.controleReentrada = segundos;
	}

	public int getControleReentrada() {
		return this.controleReentrada;
	}

	public void setDesabilita1N(boolean desabilita) {
		this.desabilita1N = desabilita;
	}

	public boolean isDesabilita1N() {
		return this.desabilita1N;
	}

	public int getDigitosSelecionados() {
		return digitosSelecionados;
	}

	public void setDigitosSelecionados(int digitos) {
		this.digitosSelecionados = digitos;
	}

	public boolean isFuncoesEspecificas() {
		return funcoesEspecificas;
	}

	public void setFuncoesEspecificas(boolean funcoesEspecificas) {
		this.funcoesEspecificas = funcoesEspecificas;
	}

	public int getHibernacao() {
		return hibernacao;
	}

	public void setHibernacao(int minutos) {
		this.hibernacao = minutos;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public boolean isLeitorasNaoVerDigital() {
		return leitorasNaoVerDigital;
	}

	public void setLeitorasNaoVerDigital(boolean onOff) {
		this.leitorasNaoVerDigital = onOff;
	}

	public static Logger getLog() {
		return log;
	}

	/**
	 * Replaces the logger for all instances and for later constructor calls, because the field is
	 * static.
	 */
	public static void setLog(Logger log) {
		Configuracoes.log = log;
	}

	public String getMac() {
		return this.mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public boolean isMemoriaExtendida() {
		return memoriaExtendida;
	}

	public void setMemoriaExtendida(boolean memoriaExtendida) {
		this.memoriaExtendida = memoriaExtendida;
	}

	public int getNivelAcesso() {
		return nivelAcesso;
	}

	public void setNivelAcesso(int nivelAcesso) {
		this.nivelAcesso = nivelAcesso;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public boolean isOrion() {
		return this.orion;
	}

	public void setOrion(boolean orion) {
		this.orion = orion;
	}

	public boolean isFamiliaIP() {
		return familiaIP;
	}

	public void setFamiliaIP(boolean onOff) {
		this.familiaIP = onOff;
	}

	public boolean isPeriodoBloqueio() {
		return periodoBloqueio;
	}

	public void setPeriodoBloqueio(boolean periodoBloqueio) {
		this.periodoBloqueio = periodoBloqueio;
	}

	public String getPortaCom() {
		return portaCom;
	}

	public void setPortaCom(String portaCom) {
		this.portaCom = portaCom;
	}

	public int getRele1() {
		return rele1;
	}

	public void setRele1(int rele1) {
		this.rele1 = rele1;
	}

	public int getRele2() {
		return rele2;
	}

	public void setRele2(int rele2) {
		this.rele2 = rele2;
	}

	public int getRele3() {
		return rele3;
	}

	public void setRele3(int rele3) {
		this.rele3 = rele3;
	}

	public int getRele4() {
		return rele4;
	}

	public void setRele4(int rele4) {
		this.rele4 = rele4;
	}

	public int getRele5() {
		return rele5;
	}

	public void setRele5(int rele5) {
		this.rele5 = rele5;
	}

	public int getRevista() {
		return this.revista;
	}

	public void setRevista(int tempo) {
		this.revista = tempo;
	}

	public int getSensor1() {
		return this.sensor1;
	}

	public void setSensor1(int fecho) {
		this.sensor1 = fecho;
	}

	public int getSensor2() {
		return this.sensor2;
	}

	public void setSensor2(int fecho) {
		this.sensor2 = fecho;
	}

	public int getTempoRele1() {
		return tempoRele1;
	}

	public void setTempoRele1(int tempoRele1) {
		this.tempoRele1 = tempoRele1;
	}

	public int getTempoRele2() {
		return tempoRele2;
	}

	public void setTempoRele2(int tempoRele2) {
		this.tempoRele2 = tempoRele2;
	}

	public int getTempoRele3() {
		return tempoRele3;
	}

	/**
	 * The tempoRele setters are not in numeric order. setTempoRele3 comes after getTempoRele5, but
	 * each setter still writes only its own field.
	 */
	public void setTempoRele4(int tempoRele4) {
		this.tempoRele4 = tempoRele4;
	}

	public int getTempoRele4() {
		return tempoRele4;
	}

	public void setTempoRele5(int tempoRele5) {
		this.tempoRele5 = tempoRele5;
	}

	public int getTempoRele5() {
		return tempoRele5;
	}

	public void setTempoRele3(int tempoRele3) {
		this.tempoRele3 = tempoRele3;
	}

	public TipoBiometria getTipoBiometria() {
		return tipoBiometria;
	}

	public void setTipoBiometria(TipoBiometria tipoBio) {
		this.tipoBiometria = tipoBio;
	}

	public TipoLista getTipoLista() {
		return tipoLista;
	}

	public void setTipoLista(TipoLista tipoLista) {
		this.tipoLista = tipoLista;
	}

	public TipoPlaca getTipoPlaca() {
		return tipoPlaca;
	}

	public void setTipoPlaca(TipoPlaca tipoPlaca) {
		this.tipoPlaca = tipoPlaca;
	}

	public int getToquesModem() {
		return toquesModem;
	}

	public void setToquesModem(int toques) {
		this.toquesModem = toques;
	}

	public boolean isDigitosAutomaticos() {
		return digitosAutomaticos;
	}

	/**
	 * Reads tipoPlaca at call time and does not re-check later. With the default CardVI plate,
	 * setDigitosAutomaticos(false) stores true. With any other plate, false is stored as given.
	 * Calling setTipoPlaca afterwards does not revisit the stored value.
	 */
	public void setDigitosAutomaticos(boolean importa) {
		
		// Overrides the argument, so callers cannot switch automatic digits off for this plate
		// type.
		if (this.tipoPlaca == TipoPlaca.CardVI){
			importa = true;
			
		}
		
		this.digitosAutomaticos = importa;
	}
	
	public boolean isOcultaDigitos() {
		return ocultaDigitos;
	}

	public void setOcultaDigitos(boolean ocultaDigitos) {
		this.ocultaDigitos = ocultaDigitos;
	}

}
