package henry.equipamento.estruturas.REP;

import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.util.HenryUtil;

public class UsuarioEquipamentoImpl extends UsuarioEquipamento {

	public static final int LENGTH_NOME = 52;
	public static final int LENGTH_PIS = 12;
	public static final int LENGTH_MATRICULA = 20;
	public static final int LENGTH_USUARIO = LENGTH_MATRICULA + LENGTH_NOME + LENGTH_PIS + 4;
	public static final int LENGTH_REGISTRO = 1;

	public UsuarioEquipamentoImpl() {
	}

	public UsuarioEquipamento converte() {
		return new UsuarioEquipamento(getMatriculaPrincipal(), getReferencias(), getPIS(), getNome(), isVerificaDigital(), getTipoOperacao());
	}

	public boolean carregar(UsuarioEquipamento usuarioREP){
		setMatriculaPrincipal(usuarioREP.getMatriculaPrincipal());
		setNome(usuarioREP.getNome());
		setPIS(usuarioREP.getPIS());
		setTipoOperacao(usuarioREP.getTipoOperacao());
		setVerificaDigital(usuarioREP.isVerificaDigital());
		setReferencias(usuarioREP.getReferencias());

		return true;
	}

	public boolean dadosOK(){

		char[] aux = {'-', '/', '.', '0'};

		if(HenryUtil.replaceEx(getMatriculaPrincipal(), aux).equals(""))
			return false;
		if(HenryUtil.replaceEx(getNome(), aux).equals(""))
			return false;
		if(HenryUtil.replaceEx(getPIS(), aux).equals(""))
			return false;

		return true;
	}

	public boolean carregar(char[] dados) {

		return carregar(dados, TipoOperacaoUsuarioEquipamento.Alteracao);

	}

	public boolean carregar(char[] dados, TipoOperacaoUsuarioEquipamento tipoOp) {

		try
		{
			int index = 0;
			/*
			 * MATRICULA_PRINCIPAL 		20    	string
			 * VERIFICA_DIGITAL     	1    	char 
			 * EMPTY                	1 
			 * NOME               		52    	string
			 * EMPTY                	1 
			 * PIS                		12    	string      
			 */

			setTipoOperacao(tipoOp);

			String strAux;

			// MATRICULA_PRINCIPAL
			strAux = "";
			for(int i = 0; i < LENGTH_MATRICULA; i++){
				strAux += dados[i + index];
			}
			setMatriculaPrincipal(strAux);
			index += LENGTH_MATRICULA;

			// VERIFICA_DIGITAL 
			setVerificaDigital(dados[index++] == '0');

			// EMPTY
			index++;

			// NOME
			strAux = "";
			for(int i = 0; i < LENGTH_NOME; i++){
				strAux += (dados[i + index] != '\u0000') ? dados[i + index] : ""; 
			}
			setNome(strAux);
			index += LENGTH_NOME;

			// EMPTY
			index++;

			// PIS 
			strAux = "";
			for(int i = 0; i < LENGTH_PIS; i++){
				strAux += dados[i + index]; 
			}
			setPIS(strAux);
			index += LENGTH_PIS;

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	//////////////////////////////////////////////////////
	// char[] salvar()
	//////////////////////////////////////////////////////

	public char[] salvar(){

		int index = 0;

		char[] dados = new char[LENGTH_USUARIO]; 

		// Tipo operação
		dados[index] = (char)(getTipoOperacao().getId() + '0');
		index++;

		// MATRICULA_PRINCIPAL
		String strAux = HenryUtil.preencheZeroEsquerda(getMatriculaPrincipal(), LENGTH_MATRICULA);
		for(int i = 0; i < strAux.length(); i++) {
			dados[index] = strAux.charAt(i);
			index++;
		}

		// VERIFICA_DIGITAL
		dados[index] = isVerificaDigital() ? '0' : '1';
		index++;

		// EMPTY 
		dados[index++] = ',';

		// NOME 
		String temp = getNome().toUpperCase();
		for(int i = 0; i < temp.length(); i++) {
			dados[index + i] = temp.charAt(i);
		}
		index += getNome().length();

		// EMPTY 
		dados[index] = ',';
		index++;

		// PIS
		strAux = HenryUtil.preencheZeroEsquerda(getPIS(), LENGTH_PIS);
		for(int i = 0; i < strAux.length(); i++) {
			dados[index] = strAux.charAt(i);
			index++;
		}

		return dados;
	}

}
