package henry.exp.estruturas;

import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.util.HenryUtil;

/**
 * Classe que contem as informacoes do usuario para equipamentos
 */
public class UsuarioEquipamento {

    /**
     * Matriculas are kept as 20 chars, PIS as 12 digits and nome as at least 52 chars.
     */
    private String matriculaPrincipal;
    private String[] referencias;
    private String PIS;
    private String nome;
    private boolean verificaDigital;
    private TipoOperacaoUsuarioEquipamento tipoOperacao;

    /**
     * Contrutor padrão
     */
    public UsuarioEquipamento() {
        this.setMatriculaPrincipal("0");
        // An empty array, not null, so getReferencias works straight after construction.
        this.setReferencias(new String[0]);
        this.setPIS("0");
        this.setNome("");
        this.setVerificaDigital(false);
        this.setTipoOperacao(TipoOperacaoUsuarioEquipamento.Inclusao);
    }

    /**
     * Construtor com campos iniciais
     * @param matricula matricula principal
     * @param referencias matriculas de referencias
     * @param PIS PIS do funcionario
     * @param nome nome do funcionario
     * @param verificaDigital se verificara digital ou não
     * @param tipoOperacao Tipo de operação
     */
    public UsuarioEquipamento(String matricula, String[] referencias, String PIS, String nome, boolean verificaDigital, TipoOperacaoUsuarioEquipamento tipoOperacao) {
        this.setMatriculaPrincipal(matricula);
        this.setReferencias(referencias);
        this.setPIS(PIS);
        this.setNome(nome);
        this.setVerificaDigital(verificaDigital);
        this.setTipoOperacao(tipoOperacao);
    }

    /**
     * Substitui por espaco os caracteres nao permitidos
     * @param temp String a ser validada
     * @return String com os caracteres nao permitidos trocados por espaco
     */
    private String validaCaracteres(String temp) {
        // Chars outside 32 to 122 and not in the list become spaces, so the length stays the same.
        char[] caracteresEspeciais = new char[]{'á', 'à', 'ã', 'â', 'ä', 'À', 'Á', 'Ã', 'Â', 'Ä','é', 'è', 'ê', 'ë', 'É', 'È', 'Ê', 'Ë','í', 'ì', 'î', 'ï', 'Í', 'Ì', 'Î', 'Ï','ó', 'ò', 'õ', 'ô', 'ö', 'Ó', 'Ò', 'Õ', 'Ô', 'Ö','ú', 'ù', 'û', 'ü', 'Ú', 'Ù', 'Û', 'Ü','ç', 'Ç','ñ', 'Ñ'};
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

    /**
     * Valida uma matricula, fazendo um substring de no maximo 20 caracteres
     * pegando os 20 caracteres finais
     * @param matricula matricula do usuario
     * @return String matricula
     */
    private String validarMatricula(String matricula) {
        // Keeps the last 20 chars, so leading chars are dropped. For example, 25 chars keeps chars
        // 6 to 25.
        if (matricula.length() > 20) {
            matricula = matricula.substring(matricula.length() - 20, matricula.length());
        }
        return HenryUtil.preencheZeroEsquerda(matricula, 20);
    }

    /**
     * Retorna o cadastro do PIS
     * @return Pis de usuario
     */
    public String getPIS() {
        return PIS;
    }

    /**
     * Altera o cadastro do Pis
     * @param PIS PIS do usuario
     */
    public void setPIS(String PIS) {
        // Mask chars are removed before padding, so "123.45678.90-1" becomes "123456789011" with
        // 12 digits.
        char[] temp = new char[]{'-', '/', '.'};
        PIS = HenryUtil.replaceEx(PIS, temp);
        this.PIS = HenryUtil.preencheZeroEsquerda(PIS, 12);
    }

    /**
     * Retorna a matricula principal
     * @return matricula principal
     */
    public String getMatriculaPrincipal() {
        return matriculaPrincipal;
    }

    /**
     * Seta a matricula principal
     * @param matriculaPrincipal matricula principal
     */
    public void setMatriculaPrincipal(String matriculaPrincipal) {
        this.matriculaPrincipal = this.validarMatricula(matriculaPrincipal);
    }

    /**
     * Retorna as matriculas de referencias do usuario
     * @return Matriculas de referencias cadastradas
     */
    public String[] getReferencias() {
        return referencias;
    }

    /**
     * Coloca as matriculas de referencia para o usuario
     * @param referencias matriculas de referencia
     */
    public void setReferencias(String[] referencias) {
        // A null array leaves the current references as they are.
        if(referencias!=null){
            this.referencias = new String[referencias.length];
            for(int i=0;i < referencias.length;i++){
                this.referencias[i] = this.validarMatricula(referencias[i]);
            }
        }
    }
    
    /**
     * Adiciona uma referencia para o usuario
     * @param referencia matricula de referencia para o usuario
     */
    public void addRefrencia(String referencia){
        // Unlike setReferencias, the added value is stored as passed and is not put through
        // validarMatricula.
        if(this.referencias==null)this.referencias = new String[0];
        String[] temp = new String[this.referencias.length + 1];
        System.arraycopy(this.referencias, 0, temp, 0, this.referencias.length);
        temp[temp.length - 1] = referencia;
        this.referencias = temp;
    }

    /**
     * Retorna o nome do usuario
     * @return Nome do usuario
     */
    public String getNome() {
        return nome;
    }

    /**
     * Seta o nome do usuário, se tiver menos de 52 caracteres completa com espacos
     * @param nome nome do usuario
     */
    public void setNome(String nome) {
        // Padded to at least 52 chars; longer names are kept whole.
        this.nome = this.validaCaracteres(HenryUtil.completaString(nome, " ", 52, false));
    }

    /**
     * Retorna o tipo de operacao que será feita para o usuario
     * @return Tipo de Operacao
     */
    public TipoOperacaoUsuarioEquipamento getTipoOperacao() {
        return tipoOperacao;
    }

    /**
     * Seta o Tipo de operacao
     * @param tipoOperacao Tipo de Operacao
     */
    public void setTipoOperacao(TipoOperacaoUsuarioEquipamento tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    /**
     * Retorna true/false se verificara digital;
     * @return true/false se verificara digital
     */
    public boolean isVerificaDigital() {
        return verificaDigital;
    }

    /**
     * Seta se o usuario verificara digital
     * @param verificaDigital true/false se verificara digital
     */
    public void setVerificaDigital(boolean verificaDigital) {
        this.verificaDigital = verificaDigital;
    }
}
