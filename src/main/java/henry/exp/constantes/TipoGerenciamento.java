/*
 * Maps each TipoGerenciamento constant to codes 0 to 3 in declaration order, so getValue matches
 * ordinal().
 */
package henry.exp.constantes;

public enum TipoGerenciamento {
    Offline(0),
    Online(1),
    OnOff(2),
    OnOffCtrl(3);

    private int value;

    TipoGerenciamento(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
