/*
 * Parses a user-list change record (type 5) from an 87-character fixed-width line. Only the
 * nine-digit sequence number, the type digit and the eight-character date are stored, read at
 * offsets 0, 9 and 10.
 */
package henry.equipamento.estruturas.REP.AFD;

public class EventoUsuarioREP extends Evento
{
    public static final int ID = 5;
    public static final int LENGTH = 87;

    public EventoUsuarioREP() {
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
