package henry.exp.estruturas;

import henry.util.HenryUtil;

/**
 * Biometric user record; the first 4 digits of userID always mirror dedo.
 */
public class UsuarioDSP {

    /**
     * Matricula
     */
    private String matricula;
    /**
     * Template
     */
    private char[] template;
    /**
     * Flag de Master
     */
    private boolean master;
    /**
     * Identifica o dedo - Os 4 Primeiros Digitos do USERID
     */
    private int dedo;
    /**
     * USER ID de 12 digitos; os 4 digitos iniciais sao definidos em dedo
     */
    private String userID;

    public UsuarioDSP() {
    }

    public UsuarioDSP(String matricula, char[] template, boolean master, int dedo, String userID) {
        this.matricula = matricula;
        this.template = template;
        this.master = master;
        this.dedo = dedo;
        this.setUserID(userID);
    }

    public int getDedo() {

        return this.dedo;
    }

    public void setDedo(int dedo) {
        // Needs userID set first with at least 12 chars, or getUserID() and substring(4, 12) fail.
        // Example: dedo 3 with userID "000012345678" gives "000312345678".
        this.setUserID(HenryUtil.preencheZeroEsquerda(dedo, 4) + this.getUserID().substring(4, 12));
        this.dedo = dedo;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        // Left-padded to 20, but a longer value is not cut here.
        this.matricula = HenryUtil.preencheZeroEsquerda(matricula, 20);
    }

    public char[] getTemplate() {
        return template;
    }

    public void setTemplate(char[] template) {
        this.template = template;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        // Padding to 12, here and in the constructor, keeps the substring in setDedo in range for
        // shorter ids.
        this.userID = HenryUtil.preencheZeroEsquerda(userID, 12);
    }
}
