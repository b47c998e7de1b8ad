/*
 * Gives each TipoPlaca constant an int code; 5 is skipped, so from Tikko on getValue equals
 * ordinal() plus one.
 */
package henry.exp.constantes;

public enum TipoPlaca {

    CardI(0),
    CardII(1),
    CardBio(2),
    CardVI(3),
    CardV(4),
    Tikko(6),
    Concentrador(7),
    ProxIP(8);

    private int value;

    TipoPlaca(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
