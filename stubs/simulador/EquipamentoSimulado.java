package simulador;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the time clock (REP): not the device, only a plain TCP server on 127.0.0.1 that
 * answers the protocol the library speaks (shared PROTOCOLO.md) from its own in-memory state:
 * configuration block, clock and summer time, beep, memory (serial number, employer), users, AFD
 * records with their NSR and fingerprint templates. It serves one connection after another.
 */
public class EquipamentoSimulado {

    private static final int TAM_TEMPLATE = 384;
    private static final int MAX_USUARIOS = 5000;
    private static final int REGISTROS_PACOTE = 50;

    private final ServerSocket servidor;
    private Socket conexao;
    private volatile boolean ativo = true;

    private final byte[] configuracao = new byte[64];
    private final byte[] memoria = new byte[0x10000];
    private long deslocamentoRelogio = 0;
    private byte[] horarioVerao = null;
    private int ultimoBeep = -1;
    private final Map<String, String[]> usuarios = new LinkedHashMap<String, String[]>();
    private final List<String> registros = new ArrayList<String>();
    private final List<Object[]> templates = new ArrayList<Object[]>();

    public EquipamentoSimulado(int porta, long numeroSerial) throws IOException {
        servidor = new ServerSocket(porta, 5, InetAddress.getByName("127.0.0.1"));
        Arrays.fill(memoria, (byte) 0xFF);
        for (int i = 0; i < 8; i++) {
            memoria[42 + i] = (byte) (numeroSerial >>> (56 - 8 * i));
        }
        // Padrão de fábrica: online, Orion com placa Card VI, teclado no leitor 1, leitor 1 E/S,
        // lista valida todos, dígitos automáticos (20)
        configuracao[0] = 1;
        configuracao[1] = (byte) 0x83;
        configuracao[2] = 2;
        configuracao[7] = 1;
        configuracao[11] = 2;
        configuracao[14] = 0x30;
        configuracao[15] = 20;
        Thread atendimento = new Thread(new Runnable() {
            public void run() {
                atender();
            }
        }, "EquipamentoSimulado");
        atendimento.setDaemon(true);
        atendimento.start();
    }

    public int getPorta() {
        return servidor.getLocalPort();
    }

    public synchronized int getUltimoBeep() {
        return ultimoBeep;
    }

    public void parar() {
        ativo = false;
        try {
            servidor.close();
            if (conexao != null) {
                conexao.close();
            }
        } catch (IOException e) {
        }
    }

    /** Marcação de ponto feita no equipamento: grava um registro tipo 3 no relógio dele. */
    public synchronized void registrarPonto(String pis) {
        adicionarRegistro("3" + dataHora(agora()) + completar(pis, '0', 12, true));
    }

    private void atender() {
        while (ativo) {
            try {
                conexao = servidor.accept();
                DataInputStream entrada = new DataInputStream(conexao.getInputStream());
                OutputStream saida = conexao.getOutputStream();
                while (true) {
                    byte[] cabecalho = new byte[8];
                    entrada.readFully(cabecalho);
                    int comando = cabecalho[1] & 0xFF;
                    int tamanho = comando == 0x97 ? 0
                            : (cabecalho[4] & 0xFF) * ((cabecalho[5] & 0xFF) + 256 * (cabecalho[6] & 0xFF));
                    byte[] dados = new byte[tamanho];
                    if (tamanho > 0) {
                        entrada.readFully(dados);
                        entrada.readFully(new byte[1]);
                    }
                    saida.write(responder(cabecalho, dados));
                    saida.flush();
                }
            } catch (IOException e) {
                // conexão encerrada: espera a próxima
            }
        }
    }

    private synchronized byte[] responder(byte[] cabecalho, byte[] dados) {
        int comando = cabecalho[1] & 0xFF;
        switch (comando) {
            case 0x81:
                System.arraycopy(dados, 0, configuracao, 0, 64);
                return quadro(cabecalho, 0, 0, new byte[0]);
            case 0x91:
                return quadro(cabecalho, 64, 1, configuracao);
            case 0x82:
                return definirRelogio(cabecalho, dados);
            case 0x92:
                return quadro(cabecalho, 11, 1, lerRelogio());
            case 0x8A:
                ultimoBeep = dados[0] & 0xFF;
                System.out.println("beep " + ultimoBeep);
                return quadro(cabecalho, 0, 0, new byte[0]);
            case 0x8F:
                System.arraycopy(dados, 1, memoria, 0x80, dados.length - 1);
                adicionarRegistro("2" + dataHora(agora()) + texto(dados, 1, dados.length - 1));
                return quadro(cabecalho, 0, 0, new byte[0]);
            case 0x97:
                int tamItem = cabecalho[4] & 0xFF;
                int qtde = cabecalho[3] & 0xFF;
                int endereco = (cabecalho[5] & 0xFF) + 256 * (cabecalho[6] & 0xFF);
                byte[] lidos = Arrays.copyOfRange(memoria, endereco, endereco + tamItem * qtde);
                return quadro(cabecalho, tamItem, qtde, lidos);
            case 0x86:
                byte[] rep = responderREP(dados[3] & 0xFF, texto(dados, 4, dados.length - 6));
                return quadro(cabecalho, 1, rep.length, rep);
            case 0x85:
                byte[] bio = responderBiometria(dados);
                return quadro(cabecalho, 1, bio.length, bio);
            default:
                cabecalho[3] = 1;
                return quadro(cabecalho, 0, 0, new byte[0]);
        }
    }

    /** Quadro externo: cabeçalho de 8 bytes, dados e o checksum dos dados. */
    private byte[] quadro(byte[] pedido, int tamItem, int qtde, byte[] dados) {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        byte[] cabecalho = {pedido[0], pedido[1], 'q', pedido[1] == (byte) 0x97 ? 0 : pedido[3],
                (byte) tamItem, (byte) qtde, (byte) (qtde >> 8), 0};
        cabecalho[7] = xor(cabecalho, 0, 7);
        saida.write(cabecalho, 0, 8);
        if (dados.length > 0) {
            saida.write(dados, 0, dados.length);
            saida.write(xor(dados, 0, dados.length));
        }
        return saida.toByteArray();
    }

    private byte[] definirRelogio(byte[] cabecalho, byte[] dados) {
        long antes = agora();
        Calendar novo = Calendar.getInstance();
        novo.clear();
        novo.set(2000 + dados[0], dados[1] - 1, dados[2], dados[3], dados[4]);
        deslocamentoRelogio = novo.getTimeInMillis() - System.currentTimeMillis();
        horarioVerao = dados[5] == 80 ? null : Arrays.copyOfRange(dados, 5, 11);
        adicionarRegistro("4" + dataHora(antes) + dataHora(agora()));
        return quadro(cabecalho, 0, 0, new byte[0]);
    }

    private byte[] lerRelogio() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(agora());
        byte[] verao = horarioVerao != null ? horarioVerao : new byte[]{80, 1, 1, 80, 1, 2};
        byte[] relogio = {(byte) (c.get(Calendar.YEAR) % 100), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), 0, 0, 0, 0, 0, 0};
        System.arraycopy(verao, 0, relogio, 5, 6);
        return relogio;
    }

    private byte[] responderREP(int comando, String carga) {
        switch (comando) {
            case 0x93:
                String procurado = ordenavel(carga.substring(0, 12));
                for (String registro : registros) {
                    if (ordenavel(registro.substring(10, 22)).compareTo(procurado) >= 0) {
                        return quadroREP(0, registro.substring(0, 9));
                    }
                }
                return quadroREP(0x08, "");
            case 0x94:
                int nsr = Integer.parseInt(carga.trim());
                return nsr >= 1 && nsr <= registros.size() ? quadroREP(0, registros.get(nsr - 1) + "\0")
                        : quadroREP(0x08, "");
            case 0x95:
                return editarUsuario(carga);
            case 0x97:
                int total = usuarios.size();
                return quadroREP(0, "" + (char) (total >> 8) + (char) (total & 0xFF));
            case 0x98:
                if (usuarios.isEmpty()) {
                    return quadroREP(0x40, "");
                }
                int inicio = (carga.charAt(0) << 8) + carga.charAt(1);
                List<String> matriculas = new ArrayList<String>(usuarios.keySet());
                StringBuilder lista = new StringBuilder();
                for (int i = inicio - 1; i < inicio - 1 + carga.charAt(2) && i < matriculas.size(); i++) {
                    String[] u = usuarios.get(matriculas.get(i));
                    lista.append(matriculas.get(i)).append(u[0]).append(',').append(u[1]).append(',').append(u[2]);
                }
                return quadroREP(0, lista.toString());
            case 0x99:
                int primeiro = Integer.parseInt(carga.trim());
                if (primeiro < 1 || primeiro > registros.size()) {
                    return quadroREP(0x08, "");
                }
                List<String> pacote = registros.subList(primeiro - 1, Math.min(registros.size(), primeiro - 1 + REGISTROS_PACOTE));
                StringBuilder eventos = new StringBuilder().append((char) 0).append((char) pacote.size());
                for (String registro : pacote) {
                    eventos.append(registro);
                }
                return quadroREP(0, eventos.toString());
            default:
                return quadroREP(0x10, "");
        }
    }

    private byte[] editarUsuario(String carga) {
        char operacao = carga.charAt(0);
        String matricula = carga.substring(1, 21);
        String[] usuario = {carga.substring(21, 22), carga.substring(23, 75), carga.substring(76, 88)};
        boolean existe = usuarios.containsKey(matricula);
        if (operacao == '0') {
            if (existe) {
                return quadroREP(0x20, "");
            }
            if (usuarios.size() >= MAX_USUARIOS) {
                return quadroREP(0x02, "");
            }
            usuarios.put(matricula, usuario);
        } else if (!existe) {
            return quadroREP(0x40, "");
        } else if (operacao == '1') {
            usuarios.put(matricula, usuario);
        } else {
            usuarios.remove(matricula);
        }
        adicionarRegistro("5" + dataHora(agora()) + "IAE".charAt(operacao - '0') + usuario[2] + usuario[1]);
        return quadroREP(0, "");
    }

    /** Quadro REP: 0x02, tamanho (MSB, LSB), estado, carga, checksum, 0x03. */
    private byte[] quadroREP(int estado, String carga) {
        byte[] quadro = new byte[carga.length() + 6];
        quadro[0] = 0x02;
        quadro[1] = (byte) ((carga.length() + 1) >> 8);
        quadro[2] = (byte) (carga.length() + 1);
        quadro[3] = (byte) estado;
        for (int i = 0; i < carga.length(); i++) {
            quadro[4 + i] = (byte) carga.charAt(i);
        }
        quadro[quadro.length - 2] = xor(quadro, 3, quadro.length - 5);
        quadro[quadro.length - 1] = 0x03;
        return quadro;
    }

    private byte[] responderBiometria(byte[] pedido) {
        int comando = pedido[1] & 0xFF;
        long usuario = 0;
        for (int i = 2; i < 6; i++) {
            usuario = (usuario << 8) | (pedido[i] & 0xFF);
        }
        long tamanho = 0;
        for (int i = 9; i >= 6; i--) {
            tamanho = (tamanho << 8) | (pedido[i] & 0xFF);
        }
        List<byte[]> doUsuario = new ArrayList<byte[]>();
        for (Object[] t : templates) {
            if ((Long) t[0] == usuario) {
                doUsuario.add((byte[]) t[1]);
            }
        }
        switch (comando) {
            case 0x07:
                templates.add(new Object[]{usuario, Arrays.copyOfRange(pedido, 13, 13 + TAM_TEMPLATE)});
                return quadroBiometria(comando, usuario, TAM_TEMPLATE, 'a', null);
            case 0x89:
                int dedo = (int) (tamanho / 10000);
                if (dedo >= doUsuario.size()) {
                    return quadroBiometria(comando, usuario, 0, 'i', null);
                }
                ByteArrayOutputStream resposta = new ByteArrayOutputStream();
                byte[] primeiro = quadroBiometria(comando, usuario, TAM_TEMPLATE, 'a', null);
                resposta.write(primeiro, 0, primeiro.length);
                byte[] segundo = quadroBiometria(comando, usuario, TAM_TEMPLATE, 'a', doUsuario.get(dedo));
                resposta.write(segundo, 0, segundo.length);
                return resposta.toByteArray();
            case 0x19:
                return quadroBiometria(comando, usuario, doUsuario.size(), doUsuario.isEmpty() ? 'i' : 'n', null);
            case 0x03:
                return quadroBiometria(comando, 0, templates.size(), 'a', new byte[0]);
            case 0x18:
                ByteArrayOutputStream lista = new ByteArrayOutputStream();
                for (int i = (int) usuario * 128; i < templates.size() && i < (usuario + 1) * 128; i++) {
                    long id = (Long) templates.get(i)[0];
                    lista.write(new byte[]{(byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id}, 0, 4);
                }
                return quadroBiometria(comando, usuario, lista.size() / 4, 'a', lista.toByteArray());
            case 0x16:
                for (Iterator<Object[]> it = templates.iterator(); it.hasNext();) {
                    if ((Long) it.next()[0] == usuario) {
                        it.remove();
                    }
                }
                return quadroBiometria(comando, usuario, 0, 'a', null);
            case 0x17:
                templates.clear();
                return quadroBiometria(comando, 0, 0, 'a', null);
            default:
                return quadroBiometria(comando, usuario, 0, 'i', null);
        }
    }

    /**
     * Cabeçalho biométrico de 13 bytes: '@', comando, parâmetro (MSB primeiro), tamanho (LSB
     * primeiro), flag, soma e 0x0A; seguido dos dados e do checksum deles quando dados não é null.
     */
    private byte[] quadroBiometria(int comando, long parametro, long tamanho, char flag, byte[] dados) {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        byte[] cabecalho = new byte[13];
        cabecalho[0] = '@';
        cabecalho[1] = (byte) comando;
        for (int i = 0; i < 4; i++) {
            cabecalho[2 + i] = (byte) (parametro >> (24 - 8 * i));
            cabecalho[6 + i] = (byte) (tamanho >> (8 * i));
        }
        cabecalho[10] = (byte) flag;
        int soma = 0;
        for (int i = 0; i < 11; i++) {
            soma += cabecalho[i] & 0xFF;
        }
        cabecalho[11] = (byte) soma;
        cabecalho[12] = 0x0A;
        saida.write(cabecalho, 0, 13);
        if (dados != null) {
            saida.write(dados, 0, dados.length);
            saida.write(xor(dados, 0, dados.length));
        }
        return saida.toByteArray();
    }

    private void adicionarRegistro(String semNsr) {
        registros.add(completar(String.valueOf(registros.size() + 1), '0', 9, true) + semNsr);
    }

    private long agora() {
        return System.currentTimeMillis() + deslocamentoRelogio;
    }

    private static String dataHora(long instante) {
        return new SimpleDateFormat("ddMMyyyyHHmm").format(new Date(instante));
    }

    /** ddMMyyyyHHmm para yyyyMMddHHmm, que se compara como texto. */
    private static String ordenavel(String ddMMyyyyHHmm) {
        return ddMMyyyyHHmm.substring(4, 8) + ddMMyyyyHHmm.substring(2, 4) + ddMMyyyyHHmm.substring(0, 2)
                + ddMMyyyyHHmm.substring(8, 12);
    }

    private static String completar(String valor, char c, int tamanho, boolean antes) {
        StringBuilder s = new StringBuilder(valor);
        while (s.length() < tamanho) {
            s.insert(antes ? 0 : s.length(), c);
        }
        return s.toString();
    }

    private static String texto(byte[] dados, int inicio, int tamanho) {
        StringBuilder s = new StringBuilder();
        for (int i = inicio; i < inicio + tamanho; i++) {
            s.append((char) (dados[i] & 0xFF));
        }
        return s.toString();
    }

    private static byte xor(byte[] dados, int inicio, int tamanho) {
        int x = 0;
        for (int i = inicio; i < inicio + tamanho; i++) {
            x ^= dados[i];
        }
        return (byte) x;
    }

    /** Uso: EquipamentoSimulado [porta] [numeroSerial]; no console, "ponto PIS" marca um ponto. */
    public static void main(String[] args) throws IOException {
        EquipamentoSimulado equipamento = new EquipamentoSimulado(args.length > 0 ? Integer.parseInt(args[0]) : 3000,
                args.length > 1 ? Long.parseLong(args[1]) : 12345678901234L);
        System.out.println("Equipamento simulado em 127.0.0.1:" + equipamento.getPorta());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String linha;
        while ((linha = console.readLine()) != null) {
            String[] partes = linha.trim().split("\\s+");
            if (partes.length == 2 && partes[0].equals("ponto")) {
                equipamento.registrarPonto(partes[1]);
                System.out.println("ponto registrado para " + partes[1]);
            }
        }
        synchronized (equipamento) {
            while (true) {
                try {
                    equipamento.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
