/*
 * Wraps Equipamento7xImpl as a public device class: constructors choose a serial or TCP setup
 * through the parent, and most methods forward to the parent unchanged. Configuration accessors
 * read and write fields on the Configuracoes object returned by getConfiguracoes(), and the
 * no-argument enviarConfiguracoes hands that same object to the one-argument overload. Date and
 * time, employer, user, event and template operations pass the parent's int, long, Object or
 * char[] results straight through without checking them. Two overrides differ from plain
 * forwarding: getTipoGerenciamento reads the configuration instead of the parent method, and
 * enviarConfiguracoes() calls the parent's one-argument form.
 */
package henry.exp.equipamento;

import henry.equipamento.Configuracoes;
import henry.equipamento.Equipamento7xImpl;
import henry.exp.constantes.TipoAutoOn;
import henry.exp.constantes.TipoComunicacao;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoLeitor;
import henry.exp.constantes.TipoTeclado;
import henry.exp.estruturas.Empregador;
import henry.exp.estruturas.UsuarioEquipamento;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Observer;

/**
 * Because these methods are overrides, editing one also changes calls the parent itself makes on
 * an Equipamento7x instance, not only calls from outside.
 */
@SuppressWarnings("unused" )
public class Equipamento7x extends Equipamento7xImpl {

    /**
     * Leaves all setup to the parent's no-argument constructor.
     */
    public Equipamento7x() {
        super();
    }

    /** Construtor para comunicação Serial. */
   public Equipamento7x(String descricao, String portaCOM, int velocidade, int numero, TipoGerenciamento modoComunicacao, boolean usbSerialConverter){
      // Both link constructors take six arguments; overload resolution depends on the third being
      // an int speed here versus a String MAC for TCP. modoComunicacao is a TipoGerenciamento, not
      // a TipoComunicacao.
      super(descricao, portaCOM, velocidade, numero, modoComunicacao, usbSerialConverter);
   }

   /** Construtor para comunicação TCP. */
   public Equipamento7x(String descricao, String ip, String mac, int porta, int numero, TipoGerenciamento modoComunicacao){
      // Passes ip, mac and porta to the parent in that order, followed by numero and
      // modoComunicacao as in the serial constructor.
      super(descricao, ip, mac, porta, numero, modoComunicacao);
   }

   // Métodos

    @Override
    public int finalizar() throws InterruptedException {
        // InterruptedException from the parent propagates unchanged, so callers must handle or
        // rethrow it.
        return super.finalizar();
    }

    @Override
    public String getVersao(){
        return super.getVersao();
    }

    @Override
    public int addActionListener(ActionListener al) {
        return super.addActionListener(al);
    }

    @Override
    public java.awt.event.ActionListener getActionListener(){
        return super.getActionListener();
    }

    @Override
    public void setProgressObserver(Observer obs){
        super.setProgressObserver(obs);
    }

    // GETS & SETS Configurações

    public int getVelocidadeSerial(){
        // Each accessor below fetches getConfiguracoes() anew and reads or writes one field on the
        // result, with no caching in this class.
        return super.getConfiguracoes().getVelocidadeSerial();
    }

    public void setVelocidadeSerial(int baudrate){
        // The speed is written through Configuracoes.setBaudrate, while getVelocidadeSerial reads
        // it through a differently named getter.
        super.getConfiguracoes().setBaudrate(baudrate);
    }

    public void setUsbSerialConverter(boolean usbSerialConverter){
        super.getConfiguracoes().setUsbSerialConverter(usbSerialConverter);
    }

    public boolean isUsbSerialConverter(){
        return super.getConfiguracoes().isUsbSerialConverter();
    }

    public TipoLeitor getCfgLeitor1() {
        return super.getConfiguracoes().getCfgLeitor1();
    }

    public void setCfgLeitor1(TipoLeitor cfgLeitor1) {
        super.getConfiguracoes().setCfgLeitor1(cfgLeitor1);
    }

    public TipoLeitor getCfgLeitor2() {
        return super.getConfiguracoes().getCfgLeitor2();
    }

    public void setCfgLeitor2(TipoLeitor cfgLeitor2) {
        super.getConfiguracoes().setCfgLeitor2(cfgLeitor2);
    }

    public TipoLeitor getCfgLeitor3() {
        return super.getConfiguracoes().getCfgLeitor3();
    }

    public void setCfgLeitor3(TipoLeitor cfgLeitor3) {
        super.getConfiguracoes().setCfgLeitor3(cfgLeitor3);
    }

    public TipoTeclado getCfgTeclado() {
        return super.getConfiguracoes().getCfgTeclado();
    }

    public void setCfgTeclado(TipoTeclado cfgTeclado) {
        super.getConfiguracoes().setCfgTeclado(cfgTeclado);
    }

    public String getDescricao() {
        return super.getConfiguracoes().getDescricao();
    }

    public void setDescricao(String descricao) {
        super.getConfiguracoes().setDescricao(descricao);
    }

    public String getIP() {
        return super.getConfiguracoes().getIP();
    }

    public void setIP(String ip) {
        super.getConfiguracoes().setIP(ip);
    }

    public String getMac() {
        return super.getConfiguracoes().getMAC();
    }

    public void setMAC(String mac) {
        super.getConfiguracoes().setMAC(mac);
    }

    public int getNumeroEquipamento() {
        return super.getConfiguracoes().getNumeroEquipamento();
    }

    public void setNumeroEquipamento(int numero) {
        super.getConfiguracoes().setNumeroEquipamento(numero);
    }

    public String getPortaCOM() {
        return super.getConfiguracoes().getPortaCOM();
    }

    public void setPortaCOM(String portaCom) {
        super.getConfiguracoes().setPortaCOM(portaCom);
    }

    public int getPortaTCP() {
        return super.getConfiguracoes().getPortaTCP();
    }

    public void setPortaTCP(int portaTCP) {
        super.getConfiguracoes().setPortaTCP(portaTCP);
    }

    public int getSenha() {
        return super.getConfiguracoes().getSenha();
    }

    public void setSenha(int senha) {
        super.getConfiguracoes().setSenha(senha);
    }

    public boolean isLeitorasNaoVerDigital() {
        return super.getConfiguracoes().isLeitorasNaoVerDigital();
    }

    public void setLeitorasNaoVerDigital(boolean leitorasNaoVerDigital) {
        // Unlike its neighbours, this call uses this.getConfiguracoes(), which dispatches
        // virtually, so a subclass override of getConfiguracoes would apply here only.
        this.getConfiguracoes().setLeitorasNaoVerDigital(leitorasNaoVerDigital);
    }

    public TipoAutoOn getTipoAutoOn() {
        return super.getConfiguracoes().getTipoAutoOn();
    }

    public void setTipoAutoOn(TipoAutoOn tipoAutoOn) {
        super.getConfiguracoes().setTipoAutoOn(tipoAutoOn);
    }

    public void setTipoComunicacao (TipoComunicacao tipoComunicacao){
        super.getConfiguracoes().setTipoComunicacao(tipoComunicacao);
    }

    public TipoComunicacao getTipoComunicacao (){
        return super.getConfiguracoes().getTipoComunicacao();
    }

    @Override
    public TipoGerenciamento getTipoGerenciamento() {
        // Reads from the configuration instead of super.getTipoGerenciamento(), so parent code
        // that calls this method on an instance also gets the Configuracoes value.
        return super.getConfiguracoes().getTipoGerenciamento();
    }

    public void setTipoGerenciamento(TipoGerenciamento tipoGerenciamento) {
        super.getConfiguracoes().setTipoGerenciamento(tipoGerenciamento);
    }

    /**
     * Read-only here with no matching setter; the firmware version comes back as a single char.
     */
    public char getVersaoFirmware() {
        return super.getConfiguracoes().getVersaoFirmware();
    }

    // Persistencia.

    @Override
    public int salvarConfiguracoes(String arquivo) throws IOException {
        return super.salvarConfiguracoes(arquivo);
    }

    @Override
    public int carregarConfiguracoes(String arquivo) throws IOException, ClassNotFoundException {
        // Both IOException and ClassNotFoundException raised while the parent loads the file pass
        // straight to the caller.
        return super.carregarConfiguracoes(arquivo);
    }

    public static boolean deletaPersistencia(String arquivo){
        // Static, so it hides the parent's static method rather than overriding it, and it can run
        // without an instance.
        return Equipamento7xImpl.deletaPersistencia(arquivo);
    }

    // Métodos baseados no SDK

    @Override
    public int enviarConfiguracoes() {
        // Calls the parent's one-argument overload directly, so a subclass override of
        // enviarConfiguracoes(Configuracoes) is bypassed on this path.
        return super.enviarConfiguracoes(this.getConfiguracoes());
    }

    @Override
    public int enviarConfiguracoes(Configuracoes configuracoes) {
        return super.enviarConfiguracoes(configuracoes);
    }

    @Override
    public int receberConfiguracoes() {
        return super.receberConfiguracoes();
    }

    @Override
    public int enviarDataHora(long dataHora) {
        return super.enviarDataHora(dataHora);
    }

    @Override
    public int enviarDataHora(long dataHora, long horarioVeraoInicio, long horarioVeraoFim) {
        // The daylight-saving start and end are passed as long values alongside dataHora; the
        // one-argument overload omits them.
        return super.enviarDataHora(dataHora, horarioVeraoInicio, horarioVeraoFim);
    }

    @Override
    public long receberDataHora() {
        return super.receberDataHora();
    }

    @Override
    public boolean isUsandoHorarioVerao() {
        return super.isUsandoHorarioVerao();
    }

    @Override
    public long getInicioHorarioVerao() {
        return super.getInicioHorarioVerao();
    }

    @Override
    public long getFimHorarioVerao() {
        return super.getFimHorarioVerao();
    }

    @Override
    public int enviarAvisoSonoro(int beep) {
        return super.enviarAvisoSonoro(beep);
    }

    @Override
    public int enviarDadosEmpregador(Empregador empregador) {
        return super.enviarDadosEmpregador(empregador);
    }

    @Override
    public int receberDadosEmpregador(Empregador empregador) {
        // Takes the Empregador instance as an argument rather than returning one; the int result
        // is whatever the parent reports.
        return super.receberDadosEmpregador(empregador);
    }

    @Override
    public int enviarUsuario(UsuarioEquipamento usuario) {
        return super.enviarUsuario(usuario);
    }

    @Override
    public int receberQuantidadeUsuarios() {
        return super.receberQuantidadeUsuarios();
    }

    @Override
    public int receberListaUsuarios() {
        return super.receberListaUsuarios();
    }

    @Override
    public Object getUsuarioEquipamento(){
        // Returns Object, so callers must cast to whatever concrete type the parent supplies.
        return super.getUsuarioEquipamento();
    }

    @Override
    public int coletarEventos(String arquivo) {
        return super.coletarEventos(arquivo);
    }

    @Override
    public int coletarEventos(String arquivo, long dataHora) {
        // Adds a dataHora argument to the single-file form; both write to the path given in
        // arquivo.
        return super.coletarEventos(arquivo, dataHora);
    }

    @Override
    public long receberNumeroSerial() {
        return super.receberNumeroSerial();
    }

    /* Métodos relacionados a Digital */

    @Override
    public int cancelarColeta() {
        return super.cancelarColeta();
    }

    @Override
    public int cancelarOperacao() {
        return super.cancelarOperacao();
    }

    @Override
    public int enviarTemplate(String userId, char[] template) {
        // The template travels as a char[] keyed by userId, the same shape receberTemplate
        // returns.
        return super.enviarTemplate(userId, template);
    }

    @Override
    public char[] receberTemplate(String userId) {
        return super.receberTemplate(userId);
    }

    @Override
    public int qtdeTemplatesUsuario(String userId) {
        return super.qtdeTemplatesUsuario(userId);
    }

    @Override
    public int receberQuantidadeDigitaisEquipamento() {
        return super.receberQuantidadeDigitaisEquipamento();
    }

    @Override
    public int receberListaDSP() {
        return super.receberListaDSP();
    }

    @Override
    public Object getUsuarioDSP() {
        // Returns Object like getUsuarioEquipamento, so callers must cast the result.
        return super.getUsuarioDSP();
    }

    @Override
    public int getQtdeUsuariosDSP() {
        return super.getQtdeUsuariosDSP();
    }

    @Override
    public int apagarTemplate(String userId) {
        return super.apagarTemplate(userId);
    }

    @Override
    public int apagarTemplate() {
        // This overload takes no user id, unlike apagarTemplate(String); which templates it
        // affects is decided by the parent.
        return super.apagarTemplate();
    }
}
