package tcpcom;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the outside tcpcom library, which no registry serves: a small TCP client over
 * java.net.Socket with only the members TcpIp calls. Bytes travel one char each (ISO-8859-1).
 */
public class TcpClient {

    private Socket socket;

    /** Connects within timeout milliseconds; true when connected. */
    public boolean connect(String ip, int porta, int timeout) {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, porta), timeout);
            return true;
        } catch (IOException e) {
            disconnect();
            return false;
        }
    }

    public boolean disconnect() {
        try {
            if (socket == null) {
                return false;
            }
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            socket = null;
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /** Bytes readable now without blocking. */
    public int availableData() throws IOException {
        return isConnected() ? socket.getInputStream().available() : 0;
    }

    /** Writes one byte a char and flushes; true when written. */
    public boolean sendData(char[] dados) {
        try {
            byte[] bytes = new String(dados).getBytes("ISO-8859-1");
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** What is readable now, up to maximo bytes, one char a byte; null when nothing. */
    public char[] receiveData(int maximo) throws IOException {
        if (!isConnected()) {
            return null;
        }
        InputStream entrada = socket.getInputStream();
        int quantidade = Math.min(maximo, entrada.available());
        if (quantidade <= 0) {
            return null;
        }
        byte[] bytes = new byte[quantidade];
        int lidos = entrada.read(bytes, 0, quantidade);
        if (lidos <= 0) {
            return null;
        }
        char[] dados = new char[lidos];
        for (int i = 0; i < lidos; i++) {
            dados[i] = (char) (bytes[i] & 0xFF);
        }
        return dados;
    }
}
