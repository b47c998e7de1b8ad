package henry.equipamento.estruturas.REP.AFD;

/**
 * Base for the record types parsed from the device record file. Every subclass reads the same
 * leading layout: 9-digit NSR, 1-digit record type, then an 8-character date.
 */
public abstract class Evento
{
    private int NSR; // Número sequencial de registro de 0 à 999999999
    private String data; // Data do registro ddMMyyyy
    private int idRegistro; // 1 - Cabeçalho
                            // 2 - Registro do Empregador
                            // 3 - Registro de Marcação de Ponto
                            // 4 - Registro de Ajuste de Relógio
                            // 5 - Registro de Inclusão/Alteração/Exclusão da lista de usuários
                            // 9 - Trailer


    public abstract boolean carregar(String data);
    /**
     * Fixed record length in characters for this type, used to know how much input one record
     * takes.
     */
    public abstract int getLength();
    public abstract int getID();

    public int getNSR() {
        return NSR;
    }

    public void setNSR(int NSR) {
        this.NSR = NSR;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(int idRegistro) {
        this.idRegistro = idRegistro;
    }

}
