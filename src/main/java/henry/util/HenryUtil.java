/*
 * Static helpers for string padding and formatting, hex and decimal conversion, clamping, masking,
 * check-digit validation of CPF and CNPJ numbers, and char-array comparison. Several build on
 * completaString through preencheZeroEsquerda, which the hex converters use for left padding.
 * aplicaMascara pairs with the MASK_ constants, and comparaArray dispatches to the two private
 * array matchers according to TipoComparacao. Every member is static and no mutable state is
 * shared.
 */
package henry.util;

import java.awt.event.KeyEvent;

public class HenryUtil {

    //CONSTANTES
    public static final int TIMEOUT = 30;
    
    /**
     * Patterns for aplicaMascara: each '#' takes one character of the input, and the other
     * characters are copied into the result as they are.
     */
    public static final String MASK_CPF = "###.###.###-##";
    
    public static final String MASK_CNPJ = "##.###.###/####-##";

    public static final String MASK_CEI = "##.###.#####/##";
    
    public static final String MASK_PIS = "###.#####.##-#";
    
    //CONSTANTES
    
    public static String completaString(String str, String chr, int tam, boolean antes) {
        // When str already has tam characters or more, dif is zero or negative and the loop never
        // runs, so str is returned unchanged and never cut. Each pass adds the whole chr, so a
        // two-character chr adds two characters per missing position. Example: completaString("7",
        // "0", 3, true) gives "007".
        int dif = tam - str.length();
        for (int i = 0; i < dif; i++) {
            str = (antes) ? chr + str : str + chr;
        }
        return str;
    }

    /**
     * Spaces anywhere in pedaco are removed before padding, so " 12" with tam 4 becomes "0012".
     */
    public static String preencheZeroEsquerda(String pedaco, int tam) {
        pedaco = pedaco.replaceAll(" ", "");
        return HenryUtil.completaString(pedaco, "0", tam, true);
    }

    public static String preencheZeroEsquerda(int num, int tam) {
        return preencheZeroEsquerda(String.valueOf(num), tam);
    }

    /**
     * Removes every occurrence of each char in args, one char at a time; for example ("123.456-7",
     * {'.', '-'}) gives "1234567".
     */
    public static String replaceEx(String string, char[] args) {
        for (int i = 0; i < args.length; i++) {
            string = string.replace(String.valueOf(args[i]), "");
        }
        return string;
    }

    /**
     * Replaces only the first occurrence and treats both arguments literally, unlike
     * String.replaceFirst, which reads them as regular expressions. replace must occur in string:
     * when indexOf returns -1, substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public static String replaceFirstEx(String string, String replace, String replacement) {
        int idx = string.indexOf(replace);
        String temp = string.substring(0, idx);
        temp += replacement;
        temp += string.substring(idx + replace.length(), string.length());
        return temp;
    }

    /**
     * Fills placeholders left to right, choosing the placeholder by each argument's exact class:
     * Integer fills %d, String %s, Boolean %b, Long %l and Double %db. Each argument takes the
     * first placeholder of its kind still left, so ("%s=%d", {"a", 5}) gives "a=5". Arguments of
     * other classes are skipped, and a null argument throws NullPointerException at getClass.
     */
    public static String formataString(String string, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].getClass() == Integer.class) {
                string = string.replaceFirst("%d", String.valueOf(args[i]));
            } else if (args[i].getClass() == String.class) {
                // Strings go through replaceFirstEx so that characters such as $ or \ in the value
                // are inserted literally.
                string = replaceFirstEx(string, "%s", String.valueOf(args[i]));
            } else if (args[i].getClass() == Boolean.class) {
                string = string.replaceFirst("%b", String.valueOf(args[i]));
            } else if (args[i].getClass() == Long.class) {
                string = string.replaceFirst("%l", String.valueOf(args[i]));
            } else if (args[i].getClass() == Double.class) {
                string = string.replaceFirst("%db", String.valueOf(args[i]));
            }
        }
        return string;
    }

    //Func: Faz o calculo inverso do trim(), ou seja, remove espaços apenas do final da Srting
    public static String trimFinal(String string) {
        // Scans back from the last character while it is a space, then steps forward one to get
        // the cut point. Example: "ab  " stops at index 1 and returns "ab"; an all-space or empty
        // string ends at -1 and returns "". Only ' ' counts, not tabs.
        int i = string.length();
        do {i--;} while (i >= 0 && string.charAt(i) == ' ');
        i++;
        return string.substring(0, i);
    }
    
    /**
     * Inclusive range test that accepts the bounds in either order: entreNum(5, 9, 3) reaches the
     * last branch and checks 3 <= 5 <= 9, giving true.
     */
    public static boolean entreNum(int num, int num1, int num2) {
        boolean result = false;
        if ((num1 == num2) && (num1 == num)) {
            result = true;
        } else if (num1 < num2) {
            if ((num1 <= num) && (num2 >= num)) {
                result = true;
            }
        } else {
            if ((num2 <= num) && (num1 >= num)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Maps day codes 0 to 7 to other day numbers; reverso changes the result only for codes 1 to
     * 6, while 0 always gives 2 and 7 always gives 5. Example: 1 gives 3, or 6 when reverso is
     * true. Any other input returns 0.
     */
    public static int diaSemanaJava(int diaSemana, boolean reverso) {
        switch (diaSemana) {
            case 0://DOM
                return 2;
            case 1://SEG
                return (reverso) ? 6 : 3;
            case 2://TER
                return (reverso) ? 0 : 4;
            case 3://QUA
                return (reverso) ? 1 : 5;
            case 4://QUI
                return (reverso) ? 2 : 6;
            case 5://SEX
                return (reverso) ? 3 : 7;
            case 6://SAB
                return (reverso) ? 4 : 1;
            case 7://FER
                return 5;
            default:
                return 0;
        }
    }
    
    public static int boolToInt(boolean bool) {
        return (bool) ? 1 : 0;
    }
    
    /**
     * Any value of 1 or more is true; zero and negatives are false.
     */
    public static boolean intToBool(int integer) {
        return (integer >= 1);
    }
    
    /**
     * Lowercase hex padded with zeros to tam, so (255, 4) gives "00ff". A negative int gives its
     * 8-digit two's-complement form.
     */
    public static String hexaToString(int hexa, int tam) {
        return preencheZeroEsquerda(Integer.toHexString(hexa), tam);
    }

    public static String charToHexString(char chr) {
        // The hex code padded to at least 2 digits, e.g. 'A' gives "41". Codes above 0xFF give
        // more than 2 digits.
        return preencheZeroEsquerda(Integer.toHexString(chr), 2);
    }

    /**
     * Reads word as base 16 and returns it in decimal, so "1A" gives "26". Text that is not hex,
     * or is too large for a long, returns an empty string instead of throwing.
     */
    public static String wordToString(String word) {
        try {
            return Long.valueOf(word, 16).toString();
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Pads the even-length hex from the one-argument stringToWord with zeros up to length, so
     * ("10", 4) gives "000A".
     */
    public static String stringToWord(String string, int length) {
        try {
            String temp = stringToWord(string);
            return preencheZeroEsquerda(temp, length);
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Parses string as a decimal long and returns its uppercase hex, with a zero prepended when
     * the digit count is odd so the result is whole bytes: "10" gives "a", then "0A". A
     * non-numeric string returns "".
     */
    public static String stringToWord(String string) {
        try {
            String temp = Long.toHexString(Long.valueOf(string));
            while (temp.length() % 2 > 0) {
                temp = ("0" + temp);
            }
            return temp.toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    public static String formataIP(String ip) {
        try {
            String[] ips = ip.split("\\.");
            String nIp = "";
            if (ips.length == 4) {
                for (int i = 0; i < ips.length; i++) {
                    int oct = Integer.parseInt(ips[i]);
                    if ((oct > 255) || (oct < 0)) {
                        return "0.0.0.0";
                    } else {
                        nIp += String.valueOf(oct);
                        if (i < (ips.length - 1)) {
                            nIp += ".";
                        }
                    }
                }
                return nIp;
            }
        } catch (Exception e) {
        }
        return "0.0.0.0";
    }

    /**
     * Clamps porta into 1..65535, so 0 gives 1 and 70000 gives 65535.
     */
    public static int validaPortaTcp(int porta) {
        try {
            if (porta < 0x0001) {
                return 0x0001;//1
            } else if (porta <= 0xFFFF) {
                return porta;
            } else {
                return 0xFFFF;//65535
            }
        } catch (Exception e) {
            return porta;
        }
    }
    
    /**
     * A typed character that is not an ASCII digit 0 to 9, or any character once length has
     * reached maxLength, is replaced in the event with the null character through setKeyChar.
     */
    public static void validaEntrada(KeyEvent evt, int length, int maxLength) {
        char[] keys = {'0','1','2','3','4','5','6','7','8','9'};
        boolean ok = false;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == evt.getKeyChar()) {
                ok = true;
                break;
            }
        }
        if ((!ok) || (length >= maxLength)) evt.setKeyChar((char)0);
    }
    
    /**
     * Clamps valor into minimo..maximo, testing the upper bound first.
     */
    public static int limitaValorInteiro(int valor, int minimo, int maximo) {
        return (valor > maximo) ? maximo : ((valor < minimo) ? minimo : valor);
    }
    
    public static boolean contem(char[] grupo, char item) {
        for (int i = 0; i < grupo.length; i++) {
            if (grupo[i] == item) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Each '#' in mask is replaced, left to right, by the next character of string, and all other
     * mask characters are kept. Example: ("12345678901", MASK_CPF) gives "123.456.789-01". string
     * needs at least as many characters as mask has '#', or charAt throws
     * StringIndexOutOfBoundsException. Each replacement swaps one character for one, so mask keeps
     * its length and index i stays aligned with the first '#' still left.
     */
    public static String aplicaMascara(String string, String mask) {
        int j = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                mask = mask.replaceFirst("#", String.valueOf(string.charAt(j)));
                j++;
            }
        }
        return mask;
    }
    
    public static boolean validaCpf(String strCpf) {
        
        int d1, d2;
        int resto = 0;
        int digito1 = 0;
        int digito2 = 0;
        int digitoCPF;
        String nDigResult;
        
        d1 = d2 = 0;
        
        // Strips the separators so masked and bare input reach the same check. Same-digit strings
        // are rejected before the arithmetic because they can satisfy it: for 11111111111 both
        // check digits compute to 1.
        strCpf = strCpf.replace(".", "");
        strCpf = strCpf.replace("/", "");
        strCpf = strCpf.replace("-", "");
        String[] invalidos = {"00000000000","11111111111","22222222222","33333333333","44444444444",
                              "55555555555","66666666666","77777777777","88888888888","99999999999"};
        for (String invalido : invalidos) {
            if (strCpf.equals(invalido)) return false;
        }
        try {
            // Only rejects non-numeric text, as in validaCnpj.
            Long.parseLong(strCpf);
        } catch (Exception e) {return false;}
        
        // Walks every digit except the last two: d1 weights them from 10 downward and d2 from 11
        // downward, so with 11 digits the first nine get weights 10..2 and 11..3.
        for (int nCount = 1; nCount < strCpf.length() - 1; nCount++) {
            digitoCPF = Integer.valueOf(strCpf.substring(nCount - 1, nCount)).intValue();
            d1 = d1 + (11 - nCount) * digitoCPF;
            d2 = d2 + (12 - nCount) * digitoCPF;
        }

        // A remainder below 2 gives check digit 0, otherwise 11 minus the remainder; a remainder
        // of 9 gives 2.
        resto = (d1 % 11);
        if (resto < 2) {
            digito1 = 0;
        } else {
            digito1 = 11 - resto;
        }
        // The second sum also weights the first computed check digit by 2 before its own remainder
        // step.
        d2 += 2 * digito1;
        resto = (d2 % 11);
        if (resto < 2) {
            digito2 = 0;
        } else {
            digito2 = 11 - resto;
        }
        // The last two characters of the input must equal the two computed digits.
        String nDigVerific = strCpf.substring(strCpf.length() - 2, strCpf.length());
        nDigResult = String.valueOf(digito1) + String.valueOf(digito2);
        return nDigVerific.equals(nDigResult);
    }

    public static boolean validaCnpj(String cnpj) {
        int soma = 0;
        cnpj = cnpj.replace(".", "");
        cnpj = cnpj.replace("-", "");
        cnpj = cnpj.replace("/", "");
        String[] invalidos = {"00000000000000","11111111111111","22222222222222","33333333333333","44444444444444",
                              "55555555555555","66666666666666","77777777777777","88888888888888","99999999999999"};
        for (String invalido : invalidos) {
            if (cnpj.equals(invalido)) return false;
        }
        try {
            Long.parseLong(cnpj);
        } catch (Exception e) {return false;}
        // Only a 14-digit value can pass; any other length returns false.
        if (cnpj.length() == 14) {
            // The weights run 5,4,3,2 and then 9 down to 2 over the first 12 digits.
            int j = 5;
            for (int i = 0; i < 12; i++) {
                soma += j-- * (cnpj.charAt(i) - '0');
                if (j < 2) {
                    j = 9;
                }
            }
            // 11 minus the remainder, with 10 and 11 (remainders 1 and 0) mapped to 0; the result
            // must equal the 13th digit before the second check runs.
            soma = 11 - soma % 11;
            if (soma > 9) {
                soma = 0;
            }
            if (soma == cnpj.charAt(12) - '0') {
                soma = 0;
                // The second check digit covers 13 digits, including the first check digit, with
                // weights 6, 5, 4, 3, 2 and then 9 down to 2.
                int j1 = 6;
                for (int i = 0; i < 13; i++) {
                    soma += j1-- * (cnpj.charAt(i) - '0');
                    if (j1 < 2) {
                        j1 = 9;
                    }
                }
                soma = 11 - soma % 11;
                if (soma > 9) {
                    soma = 0;
                }
                if (soma == cnpj.charAt(13) - '0') {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * New array holding array1 followed by array2; neither input is changed.
     */
    public static char[] concatenaArray(char[] array1, char[] array2) {
        char[] temp = new char[array1.length + array2.length];
        System.arraycopy(array1, 0, temp, 0, array1.length);
        System.arraycopy(array2, 0, temp, array1.length, array2.length);
        return temp;
    }
    
    /**
     * Converts valor to hex padded to length digits, then packs each pair of hex digits into one
     * char, most significant first: (0x1234, 4) gives {0x12, 0x34}. length counts hex digits, two
     * per output char.
     */
    public static char[] intToHexArray(int valor, int length) {
        String temp = preencheZeroEsquerda(Integer.toHexString(valor), length);
        char[] array = new char[temp.length() / 2];
        for (int i = 0; i < array.length; i++) {
            array[i] = (char) Integer.valueOf(temp.substring(i * 2, i * 2 + 2), 16).intValue();
        }
        return array;
    }
    
    /**
     * Long version of intToHexArray, with the same padding and digit pairing.
     */
    public static char[] longToHexArray(long valor, int length) {
        String temp = preencheZeroEsquerda(Long.toHexString(valor), length);
        char[] array = new char[temp.length() / 2];
        for (int i = 0; i < array.length; i++) {
            array[i] = (char) Integer.valueOf(temp.substring(i * 2, i * 2 + 2), 16).intValue();
        }
        return array;
    }
    
    /**
     * Returns a reversed copy, so {1, 2, 3} gives {3, 2, 1}; the input is not changed.
     */
    public static char[] inverteArray(char[] array) {
        char[] temp = new char[array.length];
        for (int i = 0; i < array.length; i++) {
            temp[array.length - i - 1] = array[i];
        }
        return temp;
    }
    
    /**
     * Selects what comparaArray tests: exact equality, containment, or both.
     */
    public enum TipoComparacao {tcaIgual, tcaContem, tcaAmbos}
    
    private static boolean arrayIgual(char[] array1, char[] array2) {
        if (array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches for array2 as a contiguous run inside array1, trying each start position where it
     * still fits. An empty array2 matches at position 0, so it counts as contained in any array.
     */
    private static boolean arrayContem(char[] array1, char[] array2) {
        if (array1.length >= array2.length) {
            boolean contem;
            for (int i = 0; i <= array1.length - array2.length; i++) {
                contem = true;
                for (int j = 0; j < array2.length; j++) {
                    if (array1[i + j] != array2[j]) {
                        contem = false;
                        break;
                    }
                }
                if (contem) return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 for equal arrays, 2 when array2 occurs inside array1 without being equal, and 0
     * otherwise. tcaAmbos tries equality first, so identical arrays give 1 even though each also
     * contains the other. A null tipoComparacao throws NullPointerException at the switch.
     */
    public static int comparaArray(char[] array1, char[] array2, TipoComparacao tipoComparacao) {
        switch (tipoComparacao) {
            case tcaAmbos : return (arrayIgual(array1, array2)) ? 1 : ((arrayContem(array1, array2)) ? 2 : 0);
            case tcaContem: return (arrayContem(array1, array2)) ? 2 : 0;
            case tcaIgual : return (arrayIgual(array1, array2)) ? 1 : 0;
        }
        return 0;
    }
    
}
