package henry.equipamento;

import henry.equipamento.comunicacao.SocketComunicacao;
import henry.equipamento.estruturas.REP.EmpregadorImpl;
import henry.equipamento.estruturas.REP.UsuarioEquipamentoImpl;
import henry.equipamento.estruturas.UsuarioDSPImpl;
import henry.equipamento.eventos.Eventos;
import henry.equipamento.eventos.ProgressoObserver;
import henry.equipamento.protocolo.Beep;
import henry.equipamento.protocolo.Cabecalho;
import henry.equipamento.protocolo.Comando;
import henry.equipamento.protocolo.Configuracao;
import henry.equipamento.protocolo.DataHora;
import henry.equipamento.protocolo.PacoteDados;
import henry.equipamento.protocolo.REP.CabecalhoREP;
import henry.equipamento.protocolo.REP.ColetaEventoREP;
import henry.equipamento.protocolo.REP.DadosEmpregador;
import henry.equipamento.protocolo.REP.EnviaUsuarioREP;
import henry.equipamento.protocolo.REP.LeEventoREP;
import henry.equipamento.protocolo.REP.QuantidadeUsuarios;
import henry.equipamento.protocolo.REP.REP;
import henry.equipamento.protocolo.REP.RecebeIndiceEvento;
import henry.equipamento.protocolo.REP.RecebeUsuariosREP;
import henry.equipamento.protocolo.biometria.ApagaTemplate;
import henry.equipamento.protocolo.biometria.Biometria;
import henry.equipamento.protocolo.biometria.CabecalhoBiometria;
import henry.equipamento.protocolo.biometria.ListaDigitais;
import henry.equipamento.protocolo.biometria.QtdeTemplates;
import henry.equipamento.protocolo.biometria.QuantidadeUsuariosBiometria;
import henry.equipamento.protocolo.biometria.RecebeEnviaTemplate;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.estruturas.Empregador;
import henry.exp.estruturas.UsuarioDSP;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.util.HenryUtil;
import henry.util.ListaObjetos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Observer;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class Equipamento7xImpl
{
  //geral independente da versao de firmware
  private static Logger log = Logger.getLogger(Equipamento7xImpl.class);  
  public static final int ERRO_NENHUM                  =    0;
  public static final int ERRO_PARAMETROS_INVALIDOS    =  -64;
  public static final int ERRO_EXECUTAR_OPERACAO       =  -65;
  public static final int ERRO_REGISTRO_JAEXISTE       =  -66;
  public static final int ERRO_REGISTRO_NEXISTE        =  -67;
  public static final int ERRO_MEMORIA_LOTADA          =  -68;
  private static final int ERRO_VERSAO_FW_INCORRETA    =  -69;  
  public  static final int ERRO_NAO_HA_USUARIOS_MT     = -192;
  private static final int ERRO_NAO_ENCONTRADO         = -193;
  public static final int ERRO_TRANSMISSAO_DADOS       = -256;  
  public static final int ERRO_DADOS_EMPREGADOR_INVALIDOS = -129;  
  public static final int ERRO_FALHA_DESC              =   -1;
  private static final int C_TAM_REGISTRO_EMPREGADOR    = 278;
  private static final int C_TAM_REGISTRO_USUARIOREP    = 88;  
  private static final int TAM_MIN_PACOTE              = 8; //Tamanho mínimo de pacote
  private char   versaoFw           = 'q';
  private int    ultimoErro         = 0;
  private SocketComunicacao comunicacao;
  private Configuracoes configuracoes;
  private Cabecalho     cabecalho;
  private EventListenerList listenerList;
  private volatile Coleta coletaOff;
  private ProgressoObserver progresso;
  private ListaObjetos  listaUsuariosDSP;
  private ListaObjetos  listaUsuariosEquipamento;
  private boolean recebeuConfiguracoes = false;
  private volatile boolean cancelarRecepcao = false;

  public Equipamento7xImpl()
  {
    listenerList            = new EventListenerList();
    listaUsuariosDSP        = new ListaObjetos();
    listaUsuariosEquipamento = new ListaObjetos();
    configuracoes = new Configuracoes();
  }
  
  public Equipamento7xImpl(String descricao, String portaCOM, int velocidade, int numero, TipoGerenciamento modoComunicacao, boolean usbSerialConverter)
  {
    listenerList            = new EventListenerList();
    listaUsuariosDSP        = new ListaObjetos();
    listaUsuariosEquipamento = new ListaObjetos();
    configuracoes = new Configuracoes(portaCOM, velocidade, numero);
    configuracoes.setDescricao(descricao);
    configuracoes.setTipoGerenciamento(modoComunicacao);
    configuracoes.setUsbSerialConverter(usbSerialConverter);
    inicializarEquipamento();
    log.debug("Equipamento instanciado");	  
  }
  
  public Equipamento7xImpl(String descricao, String ip, String mac, int porta, int numero, TipoGerenciamento tipoGerenciamento)
  {
    listenerList            = new EventListenerList();
    listaUsuariosDSP        = new ListaObjetos();
    listaUsuariosEquipamento = new ListaObjetos();
    configuracoes = new Configuracoes(ip, mac, porta);
    configuracoes.setNumeroEquipamento(numero);
    configuracoes.setDescricao(descricao);
    configuracoes.setTipoGerenciamento(tipoGerenciamento);
    inicializarEquipamento();
    log.debug("Equipamento instanciado");		  
  }

  public String getVersao()
  {
    return ConstEquipamento7x.getVersao();
  }
  
  /**inicializarEquipamento
   * Prepara o objeto para uso realizando todas as configurações necessárias
   * de acordo com as informações das configurações.
   */
  public void inicializarEquipamento()
  {
    log.debug("Inicializando equipamento");
    cabecalho = new Cabecalho(configuracoes.getNumeroEquipamento(), versaoFw);
    progresso = new ProgressoObserver(0,0);
    //Configurar conexão
    switch(configuracoes.getTipoComunicacao())
    {
      case Serial:
            log.debug("Equipamento Serial"); 
            comunicacao = new SocketComunicacao(configuracoes.getPortaCOM(), 
                                                configuracoes.getVelocidadeSerial(),
                                                configuracoes.getTipoGerenciamento(),
                                                TAM_MIN_PACOTE,
                                                configuracoes.isUsbSerialConverter());
            break;
      case TcpIP:
            log.debug("Equipamento TcpIp"); 
            comunicacao = new SocketComunicacao(HenryUtil.formataIP(configuracoes.getIP()), 
                                                configuracoes.getMAC(),
                                                configuracoes.getPortaTCP(), 
                                                configuracoes.getTipoGerenciamento());
            break;
    }
    ativarMonitoramentoConectividade();
  }

  private void ativarMonitoramentoConectividade()
  {
    try
    {
      if(comunicacao.getTipoGerenciamento() != TipoGerenciamento.Offline)
      {
        log.debug("Ativando monitoramento de pooling"); 
      }
    }
    catch(Exception e)
    {
      log.error(e); 
    }
    finally
    {
      log.debug("finalizando ativação de monitoramento"); 
    }
  }

  public int finalizar() throws InterruptedException
  {
    log.debug("Desconectando");
    cancelarOperacao();
    comunicacao.setConectado(false);
    comunicacao.finalizar();
    Thread.sleep(500);
    return ERRO_NENHUM;
  }

  public int addActionListener(ActionListener al)
  {
    if (listenerList.getListenerCount() > 0)
    {
      listenerList.remove(ActionListener.class, null);
    }
    listenerList.add(ActionListener.class, al);
    //Envia evento indicando para a aplicação cliente que o listener foi implementado
    performAction(Eventos.getEvento(this, Eventos.EVT_INICIALIZA, getNumero()));
    
    return ERRO_NENHUM;
  }    

  public ActionListener getActionListener()
  {
    ActionListener[] listenerArray = listenerList.getListeners(ActionListener.class);
    return (listenerArray.length > 0 ? listenerArray[0] : null);
  }
  /**
   * Lança o evento para a camada de modelo
   *
   * @param evento java.awt.event.ActionEvent
   */
  protected void performAction(ActionEvent evento)
  {
      ActionListener[] listenerArray = listenerList.getListeners(ActionListener.class);

    //Eventos de fim ou erro de coleta liberam a coleta em andamento, antes de avisar o cliente
    if(evento.getID() == Eventos.EVT_COLETA_FINALIZADA || evento.getID() == Eventos.EVT_COLETA_FINALIZADA_ERRO || evento.getID() == Eventos.EVT_ERRO_COLETA)
    {
      coletaOff = null;
    }
      log.debug("Lançando evento com código: " + evento.getID());
      if(listenerArray.length > 0)
      {  
        ActionListener al = listenerArray[0];
        al.actionPerformed(evento);
      }
  }

  public void setProgressObserver(Observer obs)
  {
    this.progresso.addObserver(obs);    	  
  }
  
  
  private int getNumero()
  {
	  return configuracoes.getNumeroEquipamento();
  }
  
  public boolean isConectado()
  {
    return configuracoes.isConectado();  
  }
  
  public void setConectado(boolean conectado)
  {
    comunicacao.setConectado(conectado);
    configuracoes.setConectado(conectado);
  }
  
  public boolean isAtivo()
  {
    return configuracoes.isAtivo(); 
  }
  
  public void setAtivo(boolean ativo)
  {
    configuracoes.setAtivo(ativo);
  }
  
  public void setConfiguracoes(Configuracoes configuracoes)
  {
    this.configuracoes = configuracoes;
  }
  
  public Configuracoes getConfiguracoes()
  {
    return this.configuracoes;
  }
  
  protected TipoGerenciamento getTipoGerenciamento()
  {
    return configuracoes.getTipoGerenciamento();
  }
  
  public int salvarConfiguracoes(String arquivo) throws IOException
  {
    try
    {
       log.debug("Salvando objeto em " + arquivo);
       if(arquivo.trim().equals(""))
       {
         return ERRO_EXECUTAR_OPERACAO;
       }
       ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(arquivo));
       try
       {
         oos.writeObject(this.configuracoes);
       }
       finally
       {
         oos.close();
       }
    }
     catch(Exception e)
     {
       log.error(e);
       return ERRO_EXECUTAR_OPERACAO;
     }

    return ERRO_NENHUM;
  }

  public int carregarConfiguracoes(String arquivo) throws IOException, ClassNotFoundException
  {
    try
    {
      log.debug("Carregando configurações de " + arquivo);
      if(arquivo.trim().equals(""))
      {
        return ERRO_EXECUTAR_OPERACAO;
      }
      ObjectInputStream ois = new ObjectInputStream(new FileInputStream(arquivo));
      Object obj;
      try
      {
        obj = ois.readObject();
      }
      finally
      {
        ois.close();
      }
      configuracoes = (Configuracoes)obj;
      inicializarEquipamento();
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
    return ERRO_NENHUM;
  }

  public static boolean deletaPersistencia(String arquivo)
  {
    try
    {
      log.debug("Excluindo persistência - " + arquivo);
      File fl = new File(arquivo);
      return fl.exists() ? fl.delete() : false;
    }
    catch(Exception e)
    {
      log.error(e);
      return false;
    }
  }

  private synchronized char[] executarComunicacao(Comando comando, long timeout)
  {
    char[] dados = cabecalho.carregaCabecalho(comando);
    char[] temp  = null;    
    try
    {
      int tentativas = 0;
      if(isAtivo())
      {
        do
        {
          temp = comunicacao.executaTransmissao(dados, timeout); 
          tentativas++;
        }while(temp == null && tentativas < 3);
        if ( temp != null) 
        {
          if(dados[Cabecalho.OFFSET_COMANDO] != temp[Cabecalho.OFFSET_COMANDO]) 
          {
            //Resposta não confere com o pacote enviado
            return null;
          }
          else
          { 
            //Códigos de retorno aceitos
            switch(temp[Cabecalho.OFFSET_BYTE_ERRO])
            {
            case ERRO_NENHUM:
            case ConstEquipamento7x.ERRO_FW_REGISTRO_NAOEXISTE:
            case ConstEquipamento7x.ERRO_FW_REGISTRO_JAEXISTE:
            case ConstEquipamento7x.ERRO_FW_MEMORIA_LOTADA:
                return temp;
            default:
                return null;
            } 
          }
        }
        return temp;
      }
      else
        return null;
    }
    catch(Exception e)
    {
      log.error(e);
      return null;
    }
  }
  
  private synchronized char[] executarComunicacao(Comando comando)
  {
    return executarComunicacao(comando, ConstEquipamento7x.COM_DEFAULT_TIMEOUT);
  }
  
  public int cancelarOperacao()
  {
    cancelarRecepcao = true;
    return ERRO_NENHUM;  
  }
  
  private synchronized char[] recepcaoControlada(int qtdeBytes, int bytesPacote, int tamRegistro, char endereco, char[] parar)
  {
    return recepcaoControlada(qtdeBytes, bytesPacote, tamRegistro, endereco, parar, ConstEquipamento7x.COM_DEFAULT_TIMEOUT, false);
  }

  
  
  /**
   * Método padrão para executar rotinas de recepção de bytes vindos do equipamento, com controle de loop e de terminação
   * da rotina por qtde de bytes esperados ou pela detecção de um marcador
   * 
   * @param qtdeBytes
   * @param bytesPacote
   * @param tamRegistro
   * @param endereco
   * @param parar marcador que encerra a recepção quando encontrado nos bytes recebidos
   * @param infoProgresso Se o processo tiver de mostrar por meio do observer as informações de progresso
   * @return Se nenhum erro ocorrido, vetor com os bytes recebidos. Do contrário null
   */
  private synchronized char[] recepcaoControlada(int qtdeBytes, int bytesPacote, int tamRegistro, char endereco, char[] parar, int timeout, boolean infoProgresso)
  {
    cancelarRecepcao          = false;
    if(bytesPacote > 255 || tamRegistro > 255) //Limite da estrutura do pacoteDados
    {
      return null;
    }
    int    pacotes            = (qtdeBytes / bytesPacote) * tamRegistro;
    int    resto              = (qtdeBytes % bytesPacote) * tamRegistro;
    char[] recebido           = new char[qtdeBytes];
    int    bytesRecebidos     = 0;
    int    idx                = 0;
    boolean pararRecepcao     = false;
    int    erro               = 0;
    if(infoProgresso)
    {
      progresso.setProgressoMax(100);
      progresso.zeraProgresso();      
    }
    for(int i = 0; i < pacotes; i++)
    {
      if(cancelarRecepcao)
      {
        erro++;
        break;
      }
      if(infoProgresso) { progresso.setProgresso((i * 100 / pacotes)); }
      //Fazer comunicacao
      PacoteDados pacote = new PacoteDados(false, (char)0, bytesPacote, tamRegistro);
      pacote.setEndereco(endereco);
      char[] rx = executarComunicacao(pacote, timeout);
      if(rx == null)
      {
        erro++;
        break;
      }
      rx = cabecalho.removeCabecalho(rx);
      System.arraycopy(rx, 0, recebido, idx, rx.length);
      idx += rx.length;
      endereco  += rx.length;
      bytesRecebidos += rx.length;
      if(parar == null)
        continue;
      //Se possível, economizar tempo
      if(HenryUtil.comparaArray(recebido, parar, HenryUtil.TipoComparacao.tcaContem) != 2)
        continue;
      pararRecepcao = true;
      break;
    }
    if(erro == 0 && resto > 0 && !pararRecepcao)
    {
      //Determinação do fim
      if(resto > 255)
      {
        pacotes = (resto / 255); //Limite da estrutura do PacoteDados
        resto %= 255;
        for(int i = 0; i < pacotes; i++)
        {
          PacoteDados pacote = new PacoteDados(false, (char)0, 1, 255);
          pacote.setEndereco(endereco);
          char[] rx = executarComunicacao(pacote);
          if(rx == null)
          {
            erro++;
            break;
          }
          rx = cabecalho.removeCabecalho(rx);
          System.arraycopy(rx, 0, recebido, idx, rx.length);
          idx += rx.length;
          endereco  += rx.length;
          bytesRecebidos += rx.length;    
        }
      }
      if(erro == 0 && resto > 0)
      {
        PacoteDados pacote = new PacoteDados(false, (char)0, 1, resto);
        pacote.setEndereco(endereco);
        char[] rx = executarComunicacao(pacote);
        if(rx == null)
        {
          erro++;
        }
        else
        {
          rx = cabecalho.removeCabecalho(rx);
          System.arraycopy(rx, 0, recebido, idx, rx.length);
          bytesRecebidos += rx.length;    
        }
      }    
    }
    if(erro == 0)
    {
      char[] temp = new char[bytesRecebidos];
      System.arraycopy(recebido,0, temp, 0, bytesRecebidos);
      recebido = temp;
    }
    return erro == 0 ? recebido : null;
  }
  
  
  
  public int enviarConfiguracoes() 
  {
    return enviarConfiguracoes(configuracoes);
  }
  
  public int enviarConfiguracoes(Configuracoes configuracoes) 
  {
    try
    {
      log.debug("Enviando configurações");
      if(!recebeuConfiguracoes)
      {
        receberConfiguracoes();
      }
      Configuracao config = new Configuracao(true, configuracoes);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(config); 
      progresso.setProgresso(-100);
      return (rx == null || rx.length <= 0) ? ERRO_TRANSMISSAO_DADOS : ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_TRANSMISSAO_DADOS;
    }
  }
  
  public int receberConfiguracoes() 
  {
    try
    {
      log.debug("Enviando configurações");
      Configuracao config = new Configuracao(false, configuracoes);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(config);
      progresso.setProgresso(-100);
      if(rx != null && rx.length > 0)
      {
        rx = cabecalho.removeCabecalho(rx);
        if(!config.carregarDoBuffer(rx))
        {
          return ERRO_EXECUTAR_OPERACAO;
        } 
        recebeuConfiguracoes = true;
        return ERRO_NENHUM;
      }
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_TRANSMISSAO_DADOS;
    }
    return ERRO_TRANSMISSAO_DADOS;
  }
  
  private int enviarDataHora(long dataHora, boolean horarioVerao) 
  {
    try
    {
      log.debug("Enviando data e hora ao equipamento");
      DataHora data = horarioVerao ? 
          new DataHora(true, dataHora, configuracoes.getInicioHorVerao(), 
              configuracoes.getFimHorVerao()) 
            : new DataHora(true, dataHora);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(data);
      progresso.setProgresso(-100);
      return (rx == null || rx.length <= 0) ? ERRO_TRANSMISSAO_DADOS : ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_TRANSMISSAO_DADOS;
    }
  }
  
  public int enviarDataHora(long dataHora) 
  {
    return enviarDataHora(dataHora, false);
  }

  public int enviarDataHora(long dataHora, long horarioVeraoInicio,   long horarioVeraoFim) 
  {
    setHorarioVerao(horarioVeraoInicio, horarioVeraoFim);
    return enviarDataHora(dataHora, true);
  }

  public long receberDataHora() 
  {
    try
    {
      log.debug("Recebendo data e hora do equipamento");
      DataHora data = new DataHora(false);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(data);
      progresso.setProgresso(-100);
      if(rx == null || rx.length <= 0)
      {
        return ERRO_TRANSMISSAO_DADOS;          
      }
      char[] aux = cabecalho.removeCabecalho(rx);
      data.carregarDoBuffer(aux);
      configuracoes.setUsandoHorarioVerao(false);
      if(data.isHorarioVerao())
      {
        configuracoes.setUsandoHorarioVerao(true);
        setHorarioVerao(data.getHorarioVeraoInicioLong(), data.getHorarioVeraoFimLong());
      }
      return data.getDataHoraLong();
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  public boolean isUsandoHorarioVerao()
  {
    return configuracoes.isUsandoHorarioVerao();
  }
  
  private void setHorarioVerao(long horarioVeraoInicio, long horarioVeraoFim)
  {
    configuracoes.setInicioHorVerao(horarioVeraoInicio);
    configuracoes.setFimHorVerao(horarioVeraoFim);
  }

  public long getInicioHorarioVerao() 
  {
    return configuracoes.getInicioHorVerao();
  }

  public long getFimHorarioVerao()
  {
    return configuracoes.getFimHorVerao();
  }

  public int enviarAvisoSonoro(int beep) 
  {
    try
    {
      log.debug("Enviando aviso sonoro ao equipamento");
      Beep bp = new Beep((char) beep);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(bp);
      progresso.setProgresso(-100);
      return (rx == null || rx.length <= 0) ? ERRO_TRANSMISSAO_DADOS : ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_TRANSMISSAO_DADOS;
    }
  }

  public int enviarDadosEmpregador(Empregador empregador)
  {
    try
    {
      log.debug("Enviando dados do empregador");
      EmpregadorImpl emp = new EmpregadorImpl(empregador);
      if(!emp.dadosOK())
      {
        return ERRO_PARAMETROS_INVALIDOS;
      }
      DadosEmpregador dados = new DadosEmpregador(emp);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(dados, 7000); //Timeout maior que o padrão
      progresso.setProgresso(-100);
      return (rx == null || rx.length <= 0) ? ERRO_TRANSMISSAO_DADOS : ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  public int receberDadosEmpregador(Empregador empregador)
  {
    try
    {
      log.debug("Recebendo dados do empregador");
      EmpregadorImpl emp = new EmpregadorImpl();
      char[] parar = new char[C_TAM_REGISTRO_EMPREGADOR];
      for(int i = 0; i < parar.length; i++)
        parar[i] = 0xFF;
      char[] rx = recepcaoControlada(C_TAM_REGISTRO_EMPREGADOR, 255, 1, (char)Cabecalho.OFFSET_MEM_DADOSEMPREGADOR, parar, 500, false);
      if(rx == null || rx.length <= 0)
      { 
        return ERRO_TRANSMISSAO_DADOS;
      }
      if(!emp.carregar(rx))
      { 
        return ERRO_DADOS_EMPREGADOR_INVALIDOS;
      }
      empregador.setRazaoSocial(emp.getRazaoSocial());
      empregador.setLocal(emp.getLocal());
      empregador.setDocumento(emp.getDocumento());
      empregador.setCEI(emp.getCEI());
      empregador.setTidoDocumento(emp.getTidoDocumento());
      return ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  public int enviarUsuario(UsuarioEquipamento usuarioEquip) 
  {
    try
    {
      log.debug("Enviando usuário");
      int result = enviarUsuarioFiltrado(usuarioEquip);
      result = checarResultadoEnvioUsuario(result, usuarioEquip);
      for(int i = 0; i < usuarioEquip.getReferencias().length && result == ERRO_NENHUM; i++)
      {
        Thread.sleep(500);
        usuarioEquip.setMatriculaPrincipal(usuarioEquip.getReferencias()[i]);
        result = enviarUsuarioFiltrado(usuarioEquip);
        result = checarResultadoEnvioUsuario(result, usuarioEquip);
      }      
      return result;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
    
  }
  
  private int checarResultadoEnvioUsuario(int resultado, UsuarioEquipamento usuario)
  {
    try
    {
      log.debug("Checando resultado");
      if(resultado == ERRO_NENHUM)
      {
        return resultado;
      }
      switch(usuario.getTipoOperacao())
      {
        case  Inclusao:
              if(resultado == ERRO_REGISTRO_JAEXISTE)
              {
                usuario.setTipoOperacao(TipoOperacaoUsuarioEquipamento.Alteracao);
                resultado = enviarUsuarioFiltrado(usuario);              
              }
              break;
        case  Alteracao:
              if(resultado == ERRO_REGISTRO_NEXISTE)
              {
                usuario.setTipoOperacao(TipoOperacaoUsuarioEquipamento.Inclusao);
                resultado = enviarUsuarioFiltrado(usuario);
              }
              break;
        case  Exclusao:
              if(resultado == ERRO_REGISTRO_NEXISTE) //Registro já não existe
              {
                resultado = ERRO_NENHUM;
              }
              break;          
      }
      return resultado;
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  private int enviarUsuarioFiltrado(UsuarioEquipamento usuarioEquip)
  {
    try
    {
      log.debug("Enviando usuário filtrado");
      UsuarioEquipamentoImpl usuario = new UsuarioEquipamentoImpl();
      usuario.carregar(usuarioEquip);
      if(!usuario.dadosOK())
      {
        return ERRO_PARAMETROS_INVALIDOS;
      }
      EnviaUsuarioREP envia = new EnviaUsuarioREP(usuario);
      progresso.setProgresso(-1); //Mostrar ativo
      CabecalhoREP carep = new CabecalhoREP();
      char[] dados = carep.carregaCabecalho(envia);
      REP rep = new REP(dados);
      char[] rx = executarComunicacao(rep, 15000);
      progresso.setProgresso(-100);
      if(rx == null || rx.length <= 0)
      {
        return ERRO_TRANSMISSAO_DADOS;
      }
      rx = cabecalho.removeCabecalho(rx);
      switch(rx[CabecalhoREP.OFFSET_BYTE_ERRO])
      {
        case CabecalhoREP.ERROR_NO_SPACE:
              return ERRO_MEMORIA_LOTADA;  
        case CabecalhoREP.ERROR_ALREADY_EXIST:
              return ERRO_REGISTRO_JAEXISTE;
        case CabecalhoREP.ERROR_DOESNOT_EXIST:
              return ERRO_REGISTRO_NEXISTE;
      }
      return ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  public int receberListaUsuarios() 
  {
    //Identificar quantos usuarios tem no equipamento
    try
    {
      log.debug("Recebendo lista de usuários");
      progresso.setProgressoMax (100);
      progresso.setProgresso(-1); //Mostrar ativo
      listaUsuariosEquipamento.clear();
      int qtdeUsuarios = receberQuantidadeUsuarios();
      log.debug(qtdeUsuarios + " - usuários no equipamento");
      if(qtdeUsuarios > 0)
      {
        int index     = 1;
        //Fazendo a leitura em blocos de 10 usuarios
        int pacotes   = (qtdeUsuarios / 10);
        int resto     = (qtdeUsuarios % 10);
        for(int i = 0; i < pacotes; i++)
        {
          int retorno = receberListaUsuariosREP(index, 10);
          if(retorno != ERRO_NENHUM)
          {
            return retorno;
          }
          
          progresso.setProgresso((((i+1) * 10) * 100 / qtdeUsuarios));
          index   += 10;
        }
        int retorno = receberListaUsuariosREP(index, resto);
        progresso.setProgresso(100); //Mostrar finalizado
        return retorno;
      }
      else
      {         
        return ERRO_NAO_HA_USUARIOS_MT;
      }
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(0);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  private int receberListaUsuariosREP(final int index, final int qtde)
  {
    try
    {
      log.debug("Recebendo trecho da lista de usuários");
      RecebeUsuariosREP recebeUsuarios = new RecebeUsuariosREP(index, qtde);
      CabecalhoREP carep = new CabecalhoREP();
      char[] dados = carep.carregaCabecalho(recebeUsuarios);
      REP rep = new REP(dados);
      char[] rx = executarComunicacao(rep, 10000 + (qtde * 1000));
      if(rx == null || rx.length <= 0)
      {
        return ERRO_EXECUTAR_OPERACAO;
      }
      rx = cabecalho.removeCabecalho(rx);
      if(rx[CabecalhoREP.OFFSET_BYTE_ERRO] == CabecalhoREP.ERROR_DOESNOT_EXIST)
      {
        return ERRO_NAO_HA_USUARIOS_MT;
      }
      rx = carep.removeCabecalho(rx);
      if(!recebeUsuarios.carregarDoBuffer(rx))
      {
        return ERRO_TRANSMISSAO_DADOS;
      }
      
      ArrayList<UsuarioEquipamento> lst = recebeUsuarios.getUsuarios();
      for(int i = 0; i < lst.size(); i++)
      {
        adicionarUsuarioEquipamento(lst.get(i));
      }
      return ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  /**
   * adicionarUsuarioEquipamento
   * 
   *              preenche a lista de usuários 
   *              do Equipamento corretamente, 
   *              evitando a duplicidade.
   *              
   * @param usuario usuário a ser adicionado
   */
  private void adicionarUsuarioEquipamento(UsuarioEquipamento usuario)
  {
	boolean adicionado = false;
	for(int i = 0; i < listaUsuariosEquipamento.size(); i++)
	{
		if(((UsuarioEquipamento)listaUsuariosEquipamento.get(i)).getPIS().equals(usuario.getPIS()))
		{
			((UsuarioEquipamento)listaUsuariosEquipamento.get(i)).addRefrencia(usuario.getMatriculaPrincipal());
			adicionado = true;
			break;
		}
	}
	if(!adicionado)
		listaUsuariosEquipamento.add(usuario);
  }

  public int receberQuantidadeUsuarios() 
  {
    try
    {
      log.debug("Recebendo quantidade de usuários na lista");
      QuantidadeUsuarios qtdeUsuarios = new QuantidadeUsuarios();
      progresso.setProgresso(-1); //Mostrar ativo
      CabecalhoREP carep = new CabecalhoREP();
      char[] dados = carep.carregaCabecalho(qtdeUsuarios);
      REP rep = new REP(dados);
      char[] rx = executarComunicacao(rep, 8000); 
      progresso.setProgresso(-100);
      if(rx == null || rx.length <= 0)
      { 
        return ERRO_TRANSMISSAO_DADOS;
      }
      rx = cabecalho.removeCabecalho(rx);
      rx = carep.removeCabecalho(rx);
      if(!qtdeUsuarios.carregarDoBuffer(rx))
      {
        return ERRO_EXECUTAR_OPERACAO;
      }
      return qtdeUsuarios.getQtdeUsuarios();
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
    
  }
 
  public Object getUsuarioEquipamento()
  {
    if(listaUsuariosEquipamento.size() > 0)
      return listaUsuariosEquipamento.firstObject();
    else
      return null;
  }
  
  public int coletarEventos(String arquivo)
  {
    //Sinônimo de coleta total
    try
    {
      if(coletaOff == null)
      {
        log.debug("Iniciando coleta");
        coletaOff   = new ColetaEventos(this, progresso, arquivo);
        coletaOff.start();
      }
      
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
    return ERRO_NENHUM;
  }

  public int coletarEventos(String arquivo, long dataHora)
  {
    try
    {
      if(coletaOff != null)
      {
        return ERRO_EXECUTAR_OPERACAO;
      }
      Empregador empregador = new Empregador();
      int result = receberDadosEmpregador(empregador);
      if(result != ERRO_NENHUM)
      {
        return result;
      }
      String nsr = receberIndiceEvento(dataHora);
      if(nsr.equals(""))
      {
        return ERRO_EXECUTAR_OPERACAO;
      }
      coletaOff = new ColetaEventos(this, progresso, arquivo, nsr, empregador);
      coletaOff.start();
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
    return ERRO_NENHUM;
  }
  
  protected char[] coletaEventosREP(String nsr)
  {
    try
    {
      log.debug("Recebendo pacote de eventos");
      ColetaEventoREP coleta = new ColetaEventoREP(nsr);
      CabecalhoREP carep = new CabecalhoREP();
      char[] dados = carep.carregaCabecalho(coleta);
      REP rep = new REP(dados);
      char[] rx = executarComunicacao(rep, 20000); 
      if(rx == null || rx.length <= 0)
      { 
        return null;
      }
      if(rx.length > 8) //Identifica tamanho do pacote sem jogar fora o cabeçalho default
      {
        rx = cabecalho.removeCabecalho(rx);
      }
      switch(rx[CabecalhoREP.OFFSET_BYTE_ERRO])
      {
        case CabecalhoREP.ERROR_NOT_FOUND:
              return new char[0];
      }
      return carep.removeCabecalho(rx);
    }
    catch(Exception e)
    {
      log.error(e);
      return null;
    }
  }
  
  protected char[] lerEvento(String nsr)
  {
    try
    {
      log.debug("Lendo evento");
      LeEventoREP evento = new LeEventoREP(nsr);
      CabecalhoREP carep = new CabecalhoREP();
      char[] dados = carep.carregaCabecalho(evento);
      REP rep = new REP(dados);
      char[] rx = executarComunicacao(rep, 5000); 
      if(rx == null || rx.length <= 0)
      { 
        return null;
      }
      rx = cabecalho.removeCabecalho(rx);
      switch(rx[CabecalhoREP.OFFSET_BYTE_ERRO])
      {
        case CabecalhoREP.ERROR_NOT_FOUND:
              return new char[0];
      }
      return carep.removeCabecalho(rx);
    }
    catch(Exception e)
    {
      log.error(e);
      return null;
    }
  }

  protected String receberIndiceEvento(long dataHora)
  {
    try
    {
      log.debug("Recebendo index do evento");
      RecebeIndiceEvento idEvento = new RecebeIndiceEvento(dataHora);
      progresso.setProgresso(-1); //Mostrar ativo
      CabecalhoREP carep = new CabecalhoREP();
      char[] dados = carep.carregaCabecalho(idEvento);
      REP rep = new REP(dados);
      char[] rx = executarComunicacao(rep); 
      progresso.setProgresso(-100);
      if(rx == null)
      {
        return "";
      }
      rx = cabecalho.removeCabecalho(rx);
      rx = carep.removeCabecalho(rx);
      idEvento.carregarDoBuffer(rx);
      return idEvento.getNsr();
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return "";
    }
  }
  
  public long receberNumeroSerial() 
  {
    try
    {
      log.debug("Recebendo número serial do equipamento");
      PacoteDados pacote = new PacoteDados(false);
      pacote.setChip((char)0);
      pacote.setEndereco(ConstEquipamento7x.ENDERECO_SERIAL_EQUIPAMENTO);
      pacote.setQtdeItens(1);
      pacote.setTamItem(8);
      char[] rx = executarComunicacao(pacote);
      if(rx == null || rx.length <= 0)
      { 
        return ERRO_TRANSMISSAO_DADOS;
      }
      rx = cabecalho.removeCabecalho(rx);
      String word = "";
      for(int i = 0; i < rx.length; i++)
      {
        word += HenryUtil.charToHexString(rx[i]).toUpperCase();
      }
      return Long.valueOf(word, 16).longValue();
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  public int cancelarColeta()
  {
    try
    {
      log.debug("Cancelando coleta");
      if(coletaOff == null)
      {
        return ERRO_FALHA_DESC;
      }
      coletaOff.terminar();
    }
    catch(Exception e)
    {
      log.debug(e);
      return ERRO_FALHA_DESC;
    }
    return ERRO_NENHUM;
  }
  
  public int enviarTemplate(final String userId, final char[] template)
  {
    try
    {
      log.debug("Enviando digital ao equipamento");
      RecebeEnviaTemplate envia = new RecebeEnviaTemplate(true, userId, template);
      progresso.setProgresso(-1); //Mostrar ativo
      CabecalhoBiometria cabio = new CabecalhoBiometria();
      char[] dados = cabio.carregaCabecalho(envia);
      Biometria bio = new Biometria(dados);
      char[] rx = executarComunicacao(bio, 10000); 
      progresso.setProgresso(-100);
      if(rx == null || rx.length <= 0)
      { 
        return ERRO_TRANSMISSAO_DADOS;
      }
      rx = cabecalho.removeCabecalho(rx);
      return envia.carregarDoBuffer(rx) ? ERRO_NENHUM : ERRO_TRANSMISSAO_DADOS;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }

  public char[] receberTemplate(final String userID) 
  {
    try
    {
      log.debug("Recebendo digital do equipamento");
      RecebeEnviaTemplate recebe = new RecebeEnviaTemplate(userID);
      progresso.setProgresso(-1); //Mostrar ativo
      CabecalhoBiometria cabio = new CabecalhoBiometria();
      char[] dados = cabio.carregaCabecalho(recebe);
      Biometria bio = new Biometria(dados);
      char[] rx = executarComunicacao(bio, 5000);
      progresso.setProgresso(-100);
      if(rx == null || rx.length <= 0)
      { 
        return null;
      }
      rx = cabecalho.removeCabecalho(rx);
      return (recebe.carregarDoBuffer(rx)) ? recebe.getTemplate() : null;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return null;
    }
  }
  
  public int qtdeTemplatesUsuario(String userId)
  {
    try
    {
      log.debug("Recebendo quantidade de templates do usuário no equipamento");
      QtdeTemplates qtdeTemplates = new QtdeTemplates(userId);
      CabecalhoBiometria cabio = new CabecalhoBiometria();
      char[] dados = cabio.carregaCabecalho(qtdeTemplates);
      Biometria bio = new Biometria(dados);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(bio, 5000);
      progresso.setProgresso(-100);
      if(rx == null || rx.length <= 0)
      { 
        return ERRO_TRANSMISSAO_DADOS;
      }
      rx = cabecalho.removeCabecalho(rx);
      qtdeTemplates.carregarDoBuffer(rx);
      return qtdeTemplates.getQtdeTemplates();
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_TRANSMISSAO_DADOS;
    }
  }
  
  public int receberQuantidadeDigitaisEquipamento() 
  {
    try
    {
      log.debug("Recebendo quantidade de usuários do DSP");
      QuantidadeUsuariosBiometria qu = new QuantidadeUsuariosBiometria();
      CabecalhoBiometria cabio = new CabecalhoBiometria();
      char[] dados = cabio.carregaCabecalho(qu);
      Biometria bio = new Biometria(dados);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(bio);  
      progresso.setProgresso(-100);
      if(rx == null || rx.length <= 0)
      { 
        return ERRO_TRANSMISSAO_DADOS;
      }
      rx = cabecalho.removeCabecalho(rx);
      if(!qu.carregarDoBuffer(rx))
      { 
        return ERRO_EXECUTAR_OPERACAO;
      }
      log.debug("Quantidade recebida " + qu.getQuantidadeUsuarios());      
      return qu.getQuantidadeUsuarios();
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  public int receberListaDSP()
  {
    try
    {
      int qtdeUsuarios = receberQuantidadeDigitaisEquipamento();
      if(qtdeUsuarios < 0)
      { 
        return qtdeUsuarios;
      }
      log.debug("recebendo lista de digitais");      
      int qtdePacotes = QuantidadeUsuariosBiometria.getQtdePacotes(qtdeUsuarios);
      progresso.setProgressoMax(100);
      progresso.zeraProgresso();
      log.debug(qtdePacotes + " pacotes de digitais");
      for(int i = 0; i < qtdePacotes; i ++)
      {
        progresso.setProgresso(100 * i / qtdePacotes);
        ListaDigitais ld = new ListaDigitais(i);
        CabecalhoBiometria cabio = new CabecalhoBiometria();
        char[] dados = cabio.carregaCabecalho(ld);
        Biometria bio = new Biometria(dados);
        char[] rx = executarComunicacao(bio);
        if(rx == null || rx.length <= 0)
        { 
          return ERRO_EXECUTAR_OPERACAO;
        }
        rx = cabecalho.removeCabecalho(rx);
        rx = cabio.removeCabecalho(rx);
        //Reestruturando a lista
        try
        {
          for(int j = 0; j < rx.length; j+=CabecalhoBiometria.BIO_TAM_DADOS_LISTA)
          {
            char[] temp = new char[CabecalhoBiometria.BIO_TAM_DADOS_LISTA];
            System.arraycopy(rx, j, temp, 0, temp.length);
            UsuarioDSP usuario = UsuarioDSPImpl.load(temp);
            int dedo = 0;
            for(int k = 0; k < listaUsuariosDSP.size(); k++)
            {
              if(((UsuarioDSP)listaUsuariosDSP.get(k)).getMatricula().equals(usuario.getMatricula()))
              {
                dedo ++;
              }
            }
            usuario.setDedo(dedo);
            listaUsuariosDSP.add(usuario);
          }
          //Somente o primeiro pacote é processado
          return ERRO_NENHUM;
        }
        catch(Exception e)
        {
          log.error(e);
          return ERRO_EXECUTAR_OPERACAO;
        }
      }
    }
    catch(Exception e)
    {
      log.error(e);
      return ERRO_EXECUTAR_OPERACAO;
    }
    return ERRO_NENHUM;
  }
  
  public Object getUsuarioDSP() 
  {
    if(listaUsuariosDSP.size() > 0)
      return listaUsuariosDSP.firstObject();
    else
      return null;
  }
  
  public int getQtdeUsuariosDSP()
  {
    return listaUsuariosDSP.size();
  }
  
  public int apagarTemplate(String userId)
  {
    try
    {
      log.debug("Apagando template do DSP");
      ApagaTemplate at = new ApagaTemplate(userId);
      CabecalhoBiometria cabio = new CabecalhoBiometria();
      char[] dados = cabio.carregaCabecalho(at);
      Biometria bio = new Biometria(dados);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(bio);
      progresso.setProgresso(-100);
      return (rx == null || rx.length <= 0) ? ERRO_TRANSMISSAO_DADOS : ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
  public int apagarTemplate() 
  {
    try
    {
      log.debug("Apagando todas as templates do DSP");
      ApagaTemplate at = new ApagaTemplate();
      CabecalhoBiometria cabio = new CabecalhoBiometria();
      char[] dados = cabio.carregaCabecalho(at);
      Biometria bio = new Biometria(dados);
      progresso.setProgresso(-1); //Mostrar ativo
      char[] rx = executarComunicacao(bio);
      progresso.setProgresso(-100);
      return (rx == null || rx.length <= 0) ? ERRO_TRANSMISSAO_DADOS : ERRO_NENHUM;
    }
    catch(Exception e)
    {
      log.error(e);
      progresso.setProgresso(-100);
      return ERRO_EXECUTAR_OPERACAO;
    }
  }
  
}
