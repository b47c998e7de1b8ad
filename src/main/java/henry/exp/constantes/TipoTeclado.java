/*
 * Assigns each TipoTeclado constant codes 0 to 5 in declaration order, exposed by getValue.
 */
package henry.exp.constantes;

public enum TipoTeclado {

	Desativado(0),
	PerguntaES(1),
	Leitor1(2),
	Leitor2(3),
	Leitor3Bio(4),
	AtalhoFuncoes(5);
	
private int value;

TipoTeclado (int value){
    this.value = value;
}

public int getValue(){
    return value;
}
}
