package henry.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;

public class Arquivos {
    /**
     * Extensao de arquivo TXT
     */
    public static final String EXT_TXT = ".txt";

    /**
     * Retorna uma lista de arquivos
     * @param path pasta onde buscar
     * @param extensao filtro pela extensão dos arquvios
     *
     * @return lista de arquivos
     */
    public static ArrayList<String> getListaArquivos(String path,final String extensao){
        ArrayList<String> arquivos = new ArrayList<String>();

        File dir = new File(path);
        if(dir.isDirectory()){
            FileFilter filter = new FileFilter() {
                public boolean accept(File pathname) {
                    return pathname.getName().endsWith(extensao);
                }
            };
            // listFiles can return null on an I/O error, which gives an empty list.
            File lista[] = dir.listFiles(filter);
            for(int i=0; (lista != null && i < lista.length); i++){
                arquivos.add(path + lista[i].getName());
            }
        }

        return arquivos;
    }

    /**
     * Retorna a pasta atual da aplicação
     * @return pasta da aplicacao
     */
    public static String getCurrentAppDir(){
        return System.getProperty("user.dir") + "/";
    }

    /**
     * Retorna a pasta do usuario de logon
     * @return pasta do usuario
     */
    public static String getCurrentUserHome(){
        return System.getProperty("user.home") + "/";
    }

    /**
     * Retorna a pasta Padrao de Documentos do apllicativo
     * @return String pasta padrao de Documentos
     */
    public static String getDocumentsDir(){
        // Uses the Swing file system view to find the platform's default documents folder.
        return new JFileChooser().getFileSystemView().getDefaultDirectory().getPath()+"/";
    }

    /**
     * Retorna uma pasta especificada em Documentos
     * @param dir pasta
     * @return pasta de documentos espectificada
     */
    public static String getDocumentsDir(String dir){
        return new JFileChooser().getFileSystemView().getDefaultDirectory().getPath()+"/" + dir;
    }

    /**
     * Escreve uma linha para um arquivo
     *
     * ATENCAO: Esse metodo não finaliza a linha
     *
     * @param path caminho do arquivo
     * @param line linha a ser escrita
     * @param append se acrescenta ao final do arquivo
     *
     * @return true se sem erros
     */
    public static synchronized boolean writeFile(String path, String line, boolean append) {
        try {
            // A new writer opens on every call; the class lock keeps concurrent writes from
            // interleaving.
            PrintWriter pt = new PrintWriter(new FileWriter(path, append));
            pt.print(line);
            pt.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Escreve uma linha para um arquivo
     *
     * ESSE METODO FINALIZA A LINHA
     *
     * @param path caminho do arquivo
     * @param line linha a ser escrita
     * @param append se acrescenta ao final do arquivo
     *
     * @return true se sem erros
     */
    public static synchronized boolean writeFileln(String path, String line, boolean append) {
        try {
            PrintWriter pt = new PrintWriter(new FileWriter(path, append));
            pt.println(line);
            pt.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Le um arquvio, juntando suas linhas em um unico texto
     * @param path caminho do arquivo
     * @return texto do arquivo, ou null
     */
    public static synchronized String readFile(String path) {
        FileReader input;
        try {
            // Line breaks are dropped when joining, so "a\nb" reads as "ab". An empty file gives
            // null, like an error.
            input = new FileReader(path);
            BufferedReader bufRead = new BufferedReader(input);
            try {
                String aux = bufRead.readLine();
                String line = aux;
                while(aux != null){
                    aux = bufRead.readLine();
                    if(aux != null){
                        line += aux;
                    }
                }
                return line;
            } finally {
                bufRead.close();
            }
        } catch (IOException ex) {
            return null;
        }

    }

    /**
     * Salva um objeto em um arquvio
     * @param object objeto a ser salvo
     * @param arquivo caminho do arquivo
     */

    public static boolean salvaObjeto(Object object,String arquivo){
        try{
            //Se o arquivo não existir cria um arquivo
            if(!(new File(arquivo)).exists())
                new File(arquivo).createNewFile();
            //Se o caminho da propriedade for vazio não faz nada.
            if(arquivo.trim().equals(""))
                return false;
            //Cria o arquivo de propriedades
            ObjectOutputStream oos = new ObjectOutputStream (new FileOutputStream (arquivo));
            try {
                //Grava o objeto criado
                oos.writeObject(object);
            } finally {
                //Fecha o arquivo
                oos.close();
            }
            return true;
        }
        catch (Exception e){
            System.out.println(e);
        }
        return false;
    }

    /**
     * Carrega um objeto de um arquivo
     * @param arquivo caminho do arquivo
     */
    public static Object carregaObjeto(String arquivo) throws IOException,ClassNotFoundException{

        try{
            //Se o caminho for igual a um vazio nada é feito
            if(arquivo.trim().equals(""))
                return null;
            //Instancia a classe para ler o objeto passando para ela o FileInputStream que abre passando o endereço do arquivo
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(arquivo));
            try {
                //Le o objeto gravado
                return ois.readObject ();
            } finally {
                ois.close();
            }
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Deleta um arquivo
     * @param arquivo caminho do arquivo
     * @return true/false se sucesso
     */
    public static boolean deletaArquivo(String arquivo){
        try{
            File fl = new File(arquivo);
            if(fl.exists() == false) return false;

            return fl.delete();
        }catch(Exception e){

        }

        return false;
    }

    /*
     * Pega um nome de arquivo
     */
    public static String getNomeArquivo(String path) {
        try{
            // Backslashes become '/', so both Windows and Unix separators work.
            path = path.replaceAll(Pattern.quote("\\"), "/");
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        }catch(Exception e){
            return "";
        }
    }

    /*
     * Pega um nome de arquivo sem extensao (de 3 caracteres mais o ponto)
     */
    public static String getNomeArquivoSemExtensao(String path) {
        try{
            path = path.replaceAll(Pattern.quote("\\"), "/");
            // Always drops the last 4 chars, which fits only 3-letter extensions. For example,
            // "a/rel.txt" gives "rel".
            return path.substring(path.lastIndexOf("/") + 1, path.length() - 4);
        }catch(Exception e){
            return "";
        }
    }

    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
