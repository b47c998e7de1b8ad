/*
 * Gives Serial code 0 and TcpIP code 2; getValue returns these, not ordinal().
 */
package henry.exp.constantes;

public enum TipoComunicacao {
    Serial(0),
    TcpIP(2);

    private int value;

    TipoComunicacao (int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
