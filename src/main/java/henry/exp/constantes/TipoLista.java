/*
 * Maps each TipoLista constant to codes 0, 1 and 2, read through getValue.
 */
package henry.exp.constantes;

public enum TipoLista {

	livreTodos(0),
	livreNaoCadastrados(1),
	validaTodos(2);
	
	private int id;

	TipoLista(int id){
		this.id = id;
	}
	
	public int getValue(){
		return this.id;
	}
}
