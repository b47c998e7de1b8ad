/*
 * Declares no members and holds no communication constants.
 */
package henry.equipamento.comunicacao;

public class ConstantesComunicacao {
    
}
