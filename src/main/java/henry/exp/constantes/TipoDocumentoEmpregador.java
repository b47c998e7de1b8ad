package henry.exp.constantes;

/**
 * The values are the character codes of '1' (CNPJ) and '2' (CPF).
 */
public enum TipoDocumentoEmpregador {

	CNPJ('1'),
	CPF('2');
	
	int value;
	
	TipoDocumentoEmpregador(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
