/*
 * Holds the constants used to talk to the equipment, with static helpers that turn some of them
 * into text. It defines library version numbers, the library error codes (zero for success,
 * negatives for failures) with Portuguese messages, positive firmware error codes, serial speeds
 * and a default timeout. getDescricaoErro maps a library error code to its message. getVersao
 * joins the four version numbers into a dotted string.
 */
package henry.equipamento;

import henry.util.HenryUtil;

import org.apache.log4j.Logger;

public class ConstEquipamento7x {

	private static Logger log = Logger.getLogger(ConstEquipamento7x.class);
	
  
	/**
	 * MAJOR_VERSION, MINOR_VERSION, RELEASE and BUILD are read only by getVersao, in that order.
	 */
	protected static final int MAJOR_VERSION = 1;
	protected static final int MINOR_VERSION = 1;
	protected static final int RELEASE = 1;
	protected static final int BUILD = 14;
	
	/**
	 * Library result codes: zero means success and each failure is negative. All of them except
	 * ERRO_DESCONHECIDO have a matching DESC_ constant and a case in getDescricaoErro.
	 */
	protected static final int ERRO_NONE = 0;
	protected static final int ERRO_DESCONHECIDO = -1;
	protected static final int ERRO_PARAMETROS_INVALIDOS = -64;
	protected static final int ERRO_EXECUTAR_OPERACAO = -65;
	protected static final int ERRO_REGISTRO_EXISTE = -66;
	protected static final int ERRO_REGISTRO_NEXISTE = -67;
	protected static final int ERRO_MEMORIA_LOTADA = -68;
	protected static final int ERRO_VERSAO_FW_INCORRETA = -69;
	protected static final int ERRO_DADOS_EMPREGADOR_INVALIDOS = -129;
	protected static final int ERRO_NAO_HA_USUARIOS_MT = -192;
	protected static final int ERRO_NAO_ENCONTRADO = -193;	
	protected static final int ERRO_TRANSMISSAO_DADOS = -256;
	
	/**
	 * Firmware codes are positive, so they cannot collide with the negative library codes.
	 * getDescricaoErro has no case for them, so each returns the invalid-identifier text.
	 */
	protected static final int ERRO_FW_REGISTRO_NAOEXISTE = 8;
	protected static final int ERRO_FW_REGISTRO_JAEXISTE = 9;
	protected static final int ERRO_FW_MEMORIA_LOTADA = 10;
	
	protected static final char ENDERECO_SERIAL_EQUIPAMENTO = 42; 
	
	protected static final int COM_SERIAL_9600 = 9600; 
	
	protected static final int COM_SERIAL_19200 = 19200; 
		
	protected static final int COM_SERIAL_57600 = 57600;
	
	protected static final int COM_SERIAL_115200 = 115200;  
	
	protected static final int COM_DEFAULT_TIMEOUT = 4000;   
	
	protected static final String DESC_ERRO_NONE = "Comando executado com sucesso";
	
	protected static final String DESC_ERRO_DESCONHECIDO = "Erro desconhecido";
	
	protected static final String DESC_ERRO_PARAMETROS_INVALIDOS = "Parâmetros inválidos";
	
	protected static final String DESC_ERRO_EXECUTAR_OPERACAO = "Falha ao executar operação";
	
	protected static final String DESC_ERRO_REGISTRO_EXISTE = "Registro já exite na memória do equipamento";
	
	protected static final String DESC_ERRO_REGISTRO_NEXISTE = "Registro não existe na memória do equipamento";
	
	protected static final String DESC_ERRO_MEMORIA_LOTADA = "O equipamento não suporta mais registros";
	
	protected static final String DESC_ERRO_VERSAO_FW_INCORRETA = "Falha na versão de fw";
	
	protected static final String DESC_ERRO_DADOS_EMPREGADOR_INVALIDOS = "Dados do empregador são inválidos";
	
	protected static final String DESC_ERRO_NAO_HA_USUARIOS_MT = "Não há usuários na MT";

	protected static final String DESC_ERRO_NAO_ENCONTRADO = "Não encontrado";

	protected static final String DESC_ERRO_TRANSMISSAO_DADOS = "Falha durante transmissão de dados";
	
	/**
	 * Public lookup from a code to a message. A code with no case falls to the default text: for
	 * example -1 (ERRO_DESCONHECIDO) or 8 (ERRO_FW_REGISTRO_NAOEXISTE) yields "Identificador do
	 * erro inválido." rather than its own description.
	 */
	public static String getDescricaoErro(int idErro){
		
		String desc = "";
		
		try{
			
			switch(idErro){
			
				case ERRO_TRANSMISSAO_DADOS: 
					desc = DESC_ERRO_TRANSMISSAO_DADOS;
					break;
					
				case ERRO_VERSAO_FW_INCORRETA:
					desc = DESC_ERRO_VERSAO_FW_INCORRETA;
					break;
				case ERRO_DADOS_EMPREGADOR_INVALIDOS:
					desc = DESC_ERRO_DADOS_EMPREGADOR_INVALIDOS;
					break;
				case ERRO_REGISTRO_NEXISTE:
					desc = DESC_ERRO_REGISTRO_NEXISTE;
					break;
				case ERRO_REGISTRO_EXISTE:
					desc = DESC_ERRO_REGISTRO_EXISTE;
					break;
				case ERRO_PARAMETROS_INVALIDOS:
					desc = DESC_ERRO_PARAMETROS_INVALIDOS;
					break;
				case ERRO_NAO_HA_USUARIOS_MT:
					desc = DESC_ERRO_NAO_HA_USUARIOS_MT;
					break;
				case ERRO_MEMORIA_LOTADA:
					desc = DESC_ERRO_MEMORIA_LOTADA;
					break;	
				case ERRO_NONE:
					desc = DESC_ERRO_NONE;
					break;	
				case ERRO_EXECUTAR_OPERACAO:
					desc = DESC_ERRO_EXECUTAR_OPERACAO;
					break;
				case ERRO_NAO_ENCONTRADO:
					desc = DESC_ERRO_NAO_ENCONTRADO;
					break;
				default:
					desc = "Identificador do erro inválido.";
					
			}
			
		}catch(Exception e){
			
			log.error(e);
		}

		return desc;		
	}
	
	/**
	 * char is unsigned in Java, so the condition holds only for '\0'. That case yields the
	 * invalid-identifier text, and every other value returns the empty string.
	 */
	protected static String getDescricaoComando(char idComando){
		
		String desc = "";
		try{
			
			if(idComando<= 0){
				
				desc = "Identificador do comando inválido.";
			}
			
		}catch(Exception e){
			
			log.error(e);
		}

		
		return desc;
	}
	
	/**
	 * Passes the four version numbers, boxed as Integers, to HenryUtil.formataString with the
	 * pattern %d.%d.%d.%d.
	 */
	protected static String getVersao(){
		
		Object[] arr = {ConstEquipamento7x.MAJOR_VERSION, ConstEquipamento7x.MINOR_VERSION, ConstEquipamento7x.RELEASE, ConstEquipamento7x.BUILD};
		return HenryUtil.formataString("%d.%d.%d.%d", arr);
	
	}

}
