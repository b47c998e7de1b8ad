/*
 * Parses the employer record (type 2) from a 299-character fixed-width line into a new Empregador.
 * Each field is read at a fixed offset, and a running index steps past it.
 */
package henry.equipamento.estruturas.REP.AFD;

import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.exp.estruturas.Empregador;

public class EventoEmpregador extends Evento
{
    public static final int ID = 2;
    public static final int LENGTH = 299;

    private Empregador empregador;

    public EventoEmpregador() {
    }

    @Override
    public boolean carregar(String data) {
        int idx = 0;
        setNSR(Integer.valueOf(data.substring(idx, idx + 9)));
        idx += 9; // 9
        setIdRegistro(Integer.valueOf(data.substring(idx, idx + 1)));
        idx += 1; // 10
        setData(data.substring(idx, idx + 8));
        idx += 8; // 18
        // The four characters after the date are skipped and not stored.
        idx += 4; // 22

        empregador = new Empregador();
        // A digit of 1 or 2 sets CNPJ or CPF. Any other digit leaves the document type unset, and
        // a non-digit throws NumberFormatException.
        switch(Integer.valueOf(data.substring(idx, idx + 1)))
        {
            case 1: // CNPJ
                empregador.setTidoDocumento(TipoDocumentoEmpregador.CNPJ);
                break;
            case 2: // CPF
                empregador.setTidoDocumento(TipoDocumentoEmpregador.CPF);
                break;
        }
        idx += 1; // 23
        empregador.setDocumento(data.substring(idx, idx + 14));
        idx += 14; // 37
        empregador.setCEI(data.substring(idx, idx + 12));
        idx += 12; // 49
        empregador.setRazaoSocial(data.substring(idx, idx + 150));
        idx += 150; // 199
        // Local ends at offset 299, so a line shorter than LENGTH makes substring throw instead of
        // returning false.
        empregador.setLocal(data.substring(idx, idx + 100));
        idx += 100; // 299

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

    public Empregador getEmpregador() {
        return empregador;
    }
}
