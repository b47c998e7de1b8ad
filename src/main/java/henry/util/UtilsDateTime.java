package henry.util;

import java.awt.HeadlessException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFormattedTextField;

public class UtilsDateTime {

    /**
     *
     * Verifica se a string corresponde ao padrão informado
     *
     */
    public static boolean isTime(String data, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            sdf.setLenient(false);
            sdf.parse(data);
            // The whole text must match the pattern, with no trailing characters.
            ParsePosition posicao = new ParsePosition(0);
            sdf.parse(data, posicao);
            return posicao.getIndex() == data.length();
        } catch (ParseException ex) {
            // Only a ParseException is caught; a null data or an invalid pattern still throws.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     *
     * Verifica se é uma hora com segundos (HH:mm:ss)
     *
     */
    public static boolean isTime(String data) {
        return isTime(data, "HH:mm:ss");
    }

    /**
     *
     * Retorna o Long de Tempo
     *
     */
    public static long strToTime(String data, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        Date d = sdf.parse(data);
        return d.getTime();
    }

    /**
     *
     * Retorna o Long de Tempo
     *
     */
    public static long strToTime(String data) throws ParseException {
        return strToTime(data, "HH:mm:ss");
    }

    /**
     *
     * Converte String para Calendar
     *
     */
    public static Calendar strToDateTime(String data) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        sdf.setLenient(false);
        Date d = sdf.parse(data);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal;
    }

    /**
     *
     * Converte String para Calendar
     *
     */
    public static Calendar strToDate(String data) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        sdf.setLenient(false);
        Date d = sdf.parse(data);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal;
    }

    public static String formatDateTime(Date dh, String formato) {
        SimpleDateFormat formatter = new SimpleDateFormat(formato);
        return formatter.format(dh);
    }

    public static String formatDateTime(Calendar dh, String formato) {
        return formatDateTime(dh.getTime(), formato);
    }

    public static String formatDateTime(Calendar dh) {
        return formatDateTime(dh, "dd/MM/yyyy HH:mm:ss");
    }

    /**
     * Converte Byte de Mês do Calendar para Mês do Padrão Gregoriano ( +1 )
     *
     * @return Mês Gregoriano
     */
    public static int gregorianToMonth(char month) {
        // char arithmetic keeps the value unsigned, so 0 minus 1 in monthToGregorian becomes
        // 65535, not -1.
        month++;
        return month;
    }

    /**
     * Converte Mês Gregoriano para Byte de Mês do Calendar ( -1 )
     *
     * @return Byte de Mês do Calendar
     */
    public static int monthToGregorian(char month) {
        month--;
        return month;
    }

    /**
     * Returns true when the time is invalid and false when it is valid. Input that is too short
     * counts as invalid, except ":" alone, which clears the field and returns true.
     */
    public static boolean trataHora(JFormattedTextField data)
            throws HeadlessException, NumberFormatException {
        String pega = "";

        String hora = null;

        String minuto = null;

        int conta_pega = 0;

        int conta_hora = 0;

        int conta_minuto = 0;

        pega = data.getText();

        pega = pega.trim();

        if (pega.equals(":")) {
            data.setValue("");
            return (true);
        }

        conta_pega = pega.length();
        if (conta_pega < 5) {
            return (true);
        }

        hora = pega.substring(0, 2);
        // Assumes HH:mm positions; non-digit characters there throw NumberFormatException to the
        // caller.
        minuto = pega.substring(3, 5);

        conta_hora = Integer.parseInt(hora);

        conta_minuto = Integer.parseInt(minuto);

        if (conta_hora > 23) {
            return (true);
        }

        if (conta_minuto > 59) {
            return (true);
        }

        return (false);
    }
}
