/*
 * Holds one received char packet together with the millisecond time stamp it was stored with; both
 * are only read after construction.
 */
package henry.equipamento.comunicacao;

public class ArrayRecebido {
    private char[] array;
    private long dataHora;
    
    public ArrayRecebido(char[] array, long dataHora){
        this.array = array;
        this.dataHora = dataHora;
    }
    
    public char[] getArray(){
        return array;
    }
    public long getDataHora(){
        return dataHora;
    }
}
