/*
 * Wraps one RXTX serial port. The constructor stores the port name, baud rate and two device
 * flags; abrePorta opens the port and registers this object as its own event listener;
 * setaParametrosComunicacao then applies the framing. Incoming bytes arrive on the RXTX event
 * thread in serialEvent, are decoded as ISO-8859-1 and appended to a SerialCache, which
 * recebeDados drains. Sending and receiving are gated by two flags that HabilitarEscrita and
 * HabilitarLeitura set in opposite directions. Both flags start false, so nothing is sent or
 * returned until a mode is chosen.
 */
package henry.equipamento.comunicacao.serial;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class ComunicacaoSerial implements SerialPortEventListener
{

	// PARAMETROS DE COMUNICAÇÃO 

	public static final int PARITY_NONE 			= 0;
	/**
	 * These parity, stop-bit and data-bit values are passed unchanged to setSerialPortParams, so
	 * they must match the values SerialPort itself expects.
	 */
	public static final int PARITY_MARK 			= 3;
	public static final int PARITY_SPACE 			= 4;

	public static final int STOPBITS_1 				= 1;
	public static final int STOPBITS_1_5 			= 3;
	public static final int STOPBITS_2 				= 2;

	public static final int DATABITS_5 				= 5;
	public static final int DATABITS_6 				= 6;
	public static final int DATABITS_7 				= 7;
	public static final int DATABITS_8 				= 8;


	// Serial BAUDRATES
	public static final int v9600 			= 9600;
	public static final int v19200 			= 19200;
	public static final int v57600 			= 57600;
	public static final int v115200 		= 115200;

	// PARAMETROS DA PORTA
	private int baudrate;

	private CommPortIdentifier cp; 	// Porta COM
	private SerialPort porta;		// Porta SERIAL
	private OutputStream saida;		// Serial de SAIDA
	private InputStream entrada;	// Serial de ENTRADA

	/**
	 * leitura and escrita are set only by HabilitarEscrita and HabilitarLeitura, so they are never
	 * both true.
	 */
	private boolean leitura;		// Porta habilitada para leitura
	private boolean escrita;		// Porta habilitada para escrita

	private String strPorta;		// Nome da PORTA SERIAL

	private boolean conectado;		// Porta aberta
	private SerialCache rxCache;
	
	private boolean VirtualSerialPort;
	
	private boolean UsbSerialConverter;

	static Logger log = Logger.getLogger(ComunicacaoSerial.class);  

	// CONSTRUTOR

	public ComunicacaoSerial(String pPorta, int pBaudRate, boolean virtualSerialPort, boolean UsbSerialConverter)
	{
		strPorta = pPorta; 
		baudrate = pBaudRate;
		this.VirtualSerialPort = virtualSerialPort;
		this.UsbSerialConverter = UsbSerialConverter;
	}

	// SETA PARAMETROS DE  COMUNICACAO ( dataBits, stopBits, parity, flowControl)
	public boolean setaParametrosComunicacao(int pDataBits, int pStopBits, int pParity){
		try
		{
			// porta is set only by abrePorta, so calling this first throws inside the try and
			// returns false; flow control is always turned off.
			porta.setSerialPortParams(
					baudrate,   // BAUDRATE
					pDataBits,	// Data Bits
					pStopBits,	// Stop Bits
					pParity);	// Parity 
			porta.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
			return true;
		}
		catch (Exception E)
		{
			log.error(E);
			return false;
		}
	}

	// Obtem Identificador da porta COM
	private boolean obterIdDaPorta(){

		boolean IDPortaOk = false;
		try{
			cp = CommPortIdentifier.getPortIdentifier(strPorta);
			if (cp == null) {
				IDPortaOk =false;
			}
			IDPortaOk =true;
		}catch (Exception e){
			IDPortaOk = false;
		}

		return IDPortaOk;
	}

	public boolean abrePorta(int pTimeout)
	{
		try
		{
			if(obterIdDaPorta() == false)
				return false;
			// The timeout bounds how long open waits for a port held by another owner; any failure
			// here, including a port in use, returns false.
			porta = (SerialPort)cp.open("ComunicacaoSerial",pTimeout);		// Send the application, a name, and the ports to open.
			// Abre porta serial, define listener e ativa leitura e gravacao
			porta.addEventListener(this);
			// Without this, RXTX never raises DATA_AVAILABLE and serialEvent never fills the
			// cache.
			porta.notifyOnDataAvailable(true);
			conectado = true;
			// A new cache on each open discards anything left over from an earlier session.
			rxCache = new SerialCache(); 

			//Assume PortOpen é OK!
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	} 

	public boolean fechaCom()
	{
		try
		{
			porta.close();
			conectado = false;
			return true;

		}
		catch (Exception e)
		{
			return false;
		}
	} 

	public boolean conectado() 
	{
		try{
			// The flag only mirrors calls to abrePorta and fechaCom, not the live state of the
			// device.
			return conectado ;
		}
		catch (Exception e)
		{
			return false;
		} 
	}

	public String obterPorta() 
	{
		return strPorta;
	}

	public int obterBaudrate() {
		return baudrate;
	}

	// ENVIO DE DADOS
	public boolean enviarDados(char data)
	{
		char[] aux = new char[1];
		aux[0] = data;
		
		return enviarDados(aux);
	}

	// ENVIO DE DADOS
	public boolean enviarDados(char txBuffer[])
	{
		boolean result = false;
		if(escrita) {

			try {

				saida = porta.getOutputStream();

				String aux = String.valueOf(txBuffer);

				// Each char is encoded as one ISO-8859-1 byte, the same charset getChars uses to
				// decode replies.
				saida.write(aux.getBytes("ISO-8859-1"));

				Thread.sleep(10);
				
				// Virtual ports skip the flush, while enviarChar always flushes.
				if(VirtualSerialPort == false)
					saida.flush();

				result = true;

			} catch (Exception e) {
				System.out.print(e);
				result = false;
			} 
		}
		return result;
	}

	public boolean enviarChar(char chr) {
		boolean result = false;
		char[] arr = new char[1];
		arr[0] = chr;
		if (escrita) {

			try {

				saida = porta.getOutputStream();
				String aux = String.valueOf(arr);
				saida.write(aux.getBytes("ISO-8859-1"));

				Thread.sleep(10);

				saida.flush();

				result = true;

			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	} 

	public int getQuantidadeDadosRecebidos() {
		int result = 0;
		
		try {
			// Before abrePorta, rxCache is null, so the exception is logged and 0 is returned.
			result = rxCache.getCacheLength();
		} catch (Exception ex) {
			log.error(ex);
		}
		
		return result;
		
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		switch(event.getEventType()) {
		
			case SerialPortEvent.DATA_AVAILABLE:
			
				try {
					entrada = porta.getInputStream(); 
					if(UsbSerialConverter) {
						// The 200 ms wait lets a USB converter deliver the rest of a burst, so
						// fewer and larger chunks reach the cache.
						Thread.sleep(200);
					}
					while (entrada.available() > 0) { 
				        
				        // The buffer is sized from available(), but read may return fewer bytes,
				        // which is why only numBytes are copied before decoding.
				        byte[] readBuffer = new byte[entrada.available()];
				        
				        int numBytes = entrada.read(readBuffer);
				        
				        if(numBytes > 0) {
				        	// Only the bytes actually read are decoded.
				        	char[] aux = getChars(Arrays.copyOf(readBuffer, numBytes)); 
				        	
				        	rxCache.addDataCache(aux);
				        }
				    }

				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				break;
		}
	}

	// RECEPÇÃO DE DADOS

	public char[] recebeDados(){
		 
		try { 

			if(leitura) {

				// Returns null both when reading is not enabled and when nothing is cached; a
				// non-null result empties the cache.
				if (rxCache.getCacheLength() > 0)
					return rxCache.getDataCache();

			}

		} catch (Exception e) {
			log.error("Erro durante recepção de dados : " + e.getMessage());
		}

		return null;  
	}
	
	  public void HabilitarEscrita(){
		  escrita = true;
		  leitura = false;
	  }

	  public void HabilitarLeitura(){
		  escrita = false;
		  leitura = true;
	  }  
	  
	  public static char[] getChars(byte[] bytes) {
			Charset cs = Charset.forName("ISO-8859-1");
		    ByteBuffer bb = ByteBuffer.allocate(bytes.length);
		    bb.put(bytes);
		    bb.flip();
		    CharBuffer cb = cs.decode(bb);
		 
		    // ISO-8859-1 maps each byte to exactly one char, so the bytes 0x41 0x42 0xE9 decode to
		    // "ABé".
		    return cb.array();
		}
	  
	  public static String charToString(char[] buf){
		  return String.valueOf(buf);
	  }
	  
}
