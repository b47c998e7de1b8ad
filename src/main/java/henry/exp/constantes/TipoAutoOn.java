/*
 * Maps each TipoAutoOn constant to an int code, returned by getValue.
 */
package henry.exp.constantes;

public enum TipoAutoOn {

	Desativado(0),
	OnBoard(1),
	OffBoard(2);
	
	private int value;

    TipoAutoOn (int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
