/*
 * Holds employer identification data and normalises each value in its setter, which both
 * constructors call. Documents have the separators '-', '/' and '.' passed to HenryUtil.replaceEx
 * before being cut to a fixed width: 14 for the document and 12 for CEI. Text fields are bounded
 * to a fixed length and then scrubbed of disallowed characters.
 */
package henry.exp.estruturas;

import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.util.HenryUtil;

public class Empregador {

    private String razaoSocial;
    private String local;
    private String documento;
    private String CEI;
    private TipoDocumentoEmpregador tidoDocumento;

    public Empregador() {
        this.setRazaoSocial("");
        this.setLocal("");
        this.setDocumento("0");
        this.setCEI("0");
        this.setTidoDocumento(TipoDocumentoEmpregador.CNPJ);
    }

    public Empregador(String razaoSocial, String local, String documento, String CEI, TipoDocumentoEmpregador tidoDocumento) {
        this.setRazaoSocial(razaoSocial);
        this.setLocal(local);
        this.setDocumento(documento);
        this.setCEI(CEI);
        this.setTidoDocumento(tidoDocumento);
    }

    private String removeMascara(String texto) {
        char[] temp = new char[]{'-', '/', '.'};
        return HenryUtil.replaceEx(texto, temp);
    }

    /**
     * Rebuilds the string one character at a time and keeps its length. Codes 32 to 122 (space up
     * to 'z') and the listed accented letters are kept, and anything else becomes a space. For
     * example, "A{B" gives "A B" because '{' is 123.
     */
    public String validaCaracteres(String temp) {

        char[] caracteresEspeciais = new char[]{'á', 'à', 'ã', 'â', 'ä', 'À', 'Á', 'Ã', 'Â', 'Ä','é', 'è', 'ê', 'ë', 'É', 'È', 'Ê', 'Ë','í', 'ì', 'î', 'ï', 'Í', 'Ì', 'Î', 'Ï','ó', 'ò', 'õ', 'ô', 'ö', 'Ó','Ò', 'Õ', 'Ô', 'Ö','ú', 'ù', 'û', 'ü', 'Ú', 'Ù', 'Û', 'Ü','ç', 'Ç','ñ', 'Ñ'};

        String novaString = "";
        for (int i = 0; i < temp.length(); i++) {
            char chr = temp.charAt(i);
            if (((chr >= 32) && (chr <= 122)) || (HenryUtil.contem(caracteresEspeciais, chr))) {
                novaString += chr;
            } else {
                novaString += " ";
            }
        }
        return novaString;
    }

    public String getCEI() {
        return CEI;
    }

    public void setCEI(String CEI) {
        CEI = this.removeMascara(CEI);
        CEI = HenryUtil.preencheZeroEsquerda(CEI, 12);
        // Keeps only the first 12 characters. This throws if fewer than 12 remain after padding.
        this.CEI = CEI.substring(0, 12);
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        documento = this.removeMascara(documento);
        documento = HenryUtil.preencheZeroEsquerda(documento, 14);
        // Same cut as in setCEI, at 14 characters.
        this.documento = documento.substring(0, 14);
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        // Text over 100 characters is cut to its first 100. Shorter text goes to completaString
        // with a space and width 100. Scrubbing runs last and replaces characters one for one, so
        // it cannot change that length.
        this.local = this.validaCaracteres((local.length() > 100 ? local.substring(0, 100) : HenryUtil.completaString(local, " ", 100, false)));
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        // Same rule as setLocal, with a width of 150.
        this.razaoSocial = this.validaCaracteres((razaoSocial.length() > 150 ? razaoSocial.substring(0, 150) : HenryUtil.completaString(razaoSocial, " ", 150, false)));
    }

    public TipoDocumentoEmpregador getTidoDocumento() {
        return tidoDocumento;
    }

    public void setTidoDocumento(TipoDocumentoEmpregador tidoDocumento) {
        this.tidoDocumento = tidoDocumento;
    }
}
