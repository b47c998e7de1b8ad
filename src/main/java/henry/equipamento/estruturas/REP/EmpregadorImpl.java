package henry.equipamento.estruturas.REP;

import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.exp.estruturas.Empregador;
import henry.util.HenryUtil;

public class EmpregadorImpl extends Empregador {
	
	public static final int FLAG_REGISTRO = 1; 
	
	public static final int LENGTH_FLG_REGISTRO = 1;
	public static final int LENGTH_ID = 1;
	public static final int LENGTH_DOCUMENTO = 14;
	public static final int LENGTH_CEI = 12;
	public static final int LENGTH_RAZAO_SOCIAL = 150;
	public static final int LENGTH_LOCAL = 100;
	public static final int LENGTH_EMPREGADOR = (LENGTH_FLG_REGISTRO + LENGTH_ID + LENGTH_DOCUMENTO + LENGTH_CEI + LENGTH_RAZAO_SOCIAL + LENGTH_LOCAL);

	public EmpregadorImpl(){
	}
	
	public EmpregadorImpl(Empregador empregador){
		carregar(empregador);
	}
	
	public boolean carregar(Empregador empregador){
		setTidoDocumento(empregador.getTidoDocumento());
		setDocumento(empregador.getDocumento());
		setCEI(empregador.getCEI());
		setRazaoSocial(empregador.getRazaoSocial());
		setLocal(empregador.getLocal());
		
		return true;
	}
	
	
	public boolean dadosOK(){
		
		char[] aux = {'-', '/', '.', '0', ' '};
		
		if(HenryUtil.replaceEx(getDocumento(), aux).equals(""))
			return false;
		if(HenryUtil.replaceEx(getRazaoSocial(), aux).equals(""))
			return false;
		if(HenryUtil.replaceEx(getLocal(), aux).equals(""))
			return false;
		
		return true;
	}
	
	public boolean carregar(char[] dados) {
		
		return carregar(dados, 0);
		
	}
	
	public boolean carregar(char[] dados, int tipoRegistro) {

		try
		{
			char aux;
			int index = 0;

			if(tipoRegistro == 0) {
				aux = dados[index]; 
				index++;
			}
			else  
				aux = (char)tipoRegistro;

			switch(aux) {
			case '1':
				setTidoDocumento(TipoDocumentoEmpregador.CNPJ);
				break;
			case '2':
				setTidoDocumento(TipoDocumentoEmpregador.CPF);
				break;
			}

			String documento = "";
			for(int i = 0; i < LENGTH_DOCUMENTO; i++) {
				documento += dados[i + index];
			}
			setDocumento(documento);
			index += LENGTH_DOCUMENTO;

			documento = "";
			for(int i = 0; i < LENGTH_CEI; i++) {
				documento += dados[i + index];
			}
			setCEI(documento);
			index += LENGTH_CEI;

			String temp = "";
			for(int i = 0; i < LENGTH_RAZAO_SOCIAL; i++){
				temp += (dados[i + index] != '\u0000') ? dados[i + index] : "";
			}
			setRazaoSocial(temp);
			index += LENGTH_RAZAO_SOCIAL;

			temp = "";
			for(int i = 0; i < LENGTH_LOCAL; i++){
				temp += (dados[i + index] != '\u0000') ? dados[i + index] : ""; 
			}
			setLocal(temp);
			index += LENGTH_LOCAL;

			return dadosOK();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	
	public char[] salvar(){
		int index = 0;

		char[] dados = new char[LENGTH_EMPREGADOR];
		dados[index] = FLAG_REGISTRO;
		index++;

		switch(getTidoDocumento()) {
		case CNPJ:
			dados[index] = '1';
			break;
		case CPF:
			dados[index] = '2';
			break;
		}

		index++;

		String doc = HenryUtil.preencheZeroEsquerda(getDocumento(), LENGTH_DOCUMENTO);
		for(int i = 0; i < doc.length(); i++) {
			dados[index + i] = doc.charAt(i);
		}
		index += doc.length();

		doc = HenryUtil.preencheZeroEsquerda(getCEI(), LENGTH_CEI);
		for(int i = 0; i < doc.length(); i++) {
			dados[index + i] = doc.charAt(i);
		}
		index += doc.length();

		String temp = getRazaoSocial().toUpperCase();
		for(int i = 0; i < temp.length(); i++) {
			dados[index + i] = temp.charAt(i);
		}
		index += getRazaoSocial().length();

		temp = getLocal().toUpperCase();
		for(int i = 0; i < temp.length(); i++) {
			dados[index + i] = temp.charAt(i);
		}
		index += getRazaoSocial().length();

		return dados;
	}

}
