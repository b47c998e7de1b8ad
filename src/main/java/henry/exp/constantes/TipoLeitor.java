/*
 * Assigns each TipoLeitor constant a code from 0 (Desativado) to 7 (Sensitivo) in declaration
 * order; Equipamento7x stores one per reader slot.
 */
package henry.exp.constantes;

public enum TipoLeitor {

    Desativado(0),
    EntradaSaida(1),
    Entrada(2),
    Saida(3),
    SaidaEntrada(4),
    Automatico(5),
    PerguntaES(6),
    Sensitivo(7);

    private int value;

    TipoLeitor (int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
