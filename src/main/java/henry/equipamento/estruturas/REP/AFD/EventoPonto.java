/*
 * Parses a time-punch record (type 3) from fixed-width text. It takes the nine-digit sequence
 * number, the type digit and the eight-character date, and does not read the rest of the
 * 34-character line.
 */
package henry.equipamento.estruturas.REP.AFD;

public class EventoPonto extends Evento
{
    public static final int ID = 3;
    public static final int LENGTH = 34;

    public EventoPonto() {
    }

    @Override
    public boolean carregar(String data) {
        int idx = 0;
        setNSR(Integer.valueOf(data.substring(idx, idx + 9)));
        idx += 9; // 9
        setIdRegistro(Integer.valueOf(data.substring(idx, idx + 1)));
        idx += 1; // 10
        setData(data.substring(idx, idx + 8));
        return true;
    }

    @Override
    public int getLength() {
        return LENGTH;
    }

    @Override
    public int getID() {
        return ID;
    }
}
