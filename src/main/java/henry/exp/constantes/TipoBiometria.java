/*
 * Gives each TipoBiometria constant an int code; None maps to 255, not its ordinal.
 */
package henry.exp.constantes;

public enum TipoBiometria {

	Fda02(0),
	Fda02Lid(1),
	BioI(2),
	Suprema(3),
	Fim01HV(4),
	None(255);
	
	private int id;
	
	TipoBiometria(int id){
		this.id = id;
	}
	
	public int getValue(){
		return this.id;
	}
}
