/*
 * Extends ConstEquipamento7x and republishes its static getDescricaoErro on this class.
 */
package henry.exp.equipamento;

import henry.equipamento.ConstEquipamento7x;

public class ConstantesEquipamento extends ConstEquipamento7x{

    /* Resgata uma descrição do erro */
    public static String getDescricaoErro(int idErro) {
        // Qualified with the parent class, because an unqualified call here would resolve to this
        // hiding method and recurse.
        return ConstEquipamento7x.getDescricaoErro(idErro);
    }
}
