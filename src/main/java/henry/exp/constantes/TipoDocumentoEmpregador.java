package henry.exp.constantes;

/**
 * CNPJ is 49 and CPF is 50, which are the character codes of '1' and '2'.
 */
public enum TipoDocumentoEmpregador {

	CNPJ(49),
	CPF(50);
	
	int value;
	
	TipoDocumentoEmpregador(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
