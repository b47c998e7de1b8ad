/*
 * Builds the trailer line: a marker of nine 9s, then the counts of type 2, 3, 4 and 5 records,
 * each formatted to width 9, then the type digit 9.
 */
package henry.equipamento.estruturas.REP.AFD;

import henry.util.HenryUtil;

public class EventoTrailer
{
    private static final int ID = 9;
    private static final String STR_TRAILER = "999999999";

    private int reg2 = 0;
    private int reg3 = 0;
    private int reg4 = 0;
    private int reg5 = 0;

    /**
     * Counts are used as given, so the caller has to tally them over the records actually written.
     */
    public EventoTrailer(int reg2, int reg3, int reg4, int reg5)
    {
        this.reg2 = reg2;
        this.reg3 = reg3;
        this.reg4 = reg4;
        this.reg5 = reg5;
    }

    public String geraLinha()
    {
        String linha = STR_TRAILER;
        linha += HenryUtil.preencheZeroEsquerda(reg2, 9);
        linha += HenryUtil.preencheZeroEsquerda(reg3, 9);
        linha += HenryUtil.preencheZeroEsquerda(reg4, 9);
        linha += HenryUtil.preencheZeroEsquerda(reg5, 9);
        linha += String.valueOf(ID);

        return linha;
    }

}
