/*
 * Byte-level helpers that treat char arrays as byte buffers: XOR and sum checksums over header and
 * data regions, splitting and rebuilding 16-bit quantities as LSB and MSB, hex and fixed-width
 * text forms, and reading or setting single bits. checkSum and getBilheteByMessage split buffers
 * after an 8-char header. verificaCheckSum compares a computed XOR with the byte stored after the
 * region it covers. All methods are static and share no state.
 */
package henry.util;

import java.text.DecimalFormat;

public class LowLevel {
	/**
	 * Header length in chars; the header and data ranges in checkSum split the buffer at this
	 * index.
	 */
	public final static int CARD7X_CABECALHO_TAMANHO = 8;
	/**
	 * charToHex yields " 0x" plus hex digits, and substring(3) keeps only the digits, which are
	 * parsed in base and printed with exactly two integer digits. With base 10, 0x25 gives "25";
	 * DecimalFormat drops higher digits, so 0x123 gives "23".
	 */
	public static String chartoString ( char data, int base) {
		String binary;
		DecimalFormat binaryFormat;
		binaryFormat = new DecimalFormat();
		binaryFormat.setMaximumIntegerDigits( 2 );
		binaryFormat.setMinimumIntegerDigits( 2 );

		binary = charToHex ( data ).substring( 3 );
		return( binaryFormat.format( Integer.valueOf(binary,base)));
	}
	
	/**
	 * Same as chartoString with base 10: the hex digits are read as decimal, so 0x12 gives "12". A
	 * hex letter, as in 0x1A, makes Integer.valueOf throw NumberFormatException.
	 */
	public static String chartoHexInt ( char data ) {
		String binary;
		DecimalFormat binaryFormat;
		binaryFormat = new DecimalFormat();
		binaryFormat.setMaximumIntegerDigits( 2 );
		binaryFormat.setMinimumIntegerDigits( 2 );

		binary = charToHex ( data ).substring( 3 );
		return( binaryFormat.format( Integer.valueOf(binary,10)));
	}

	public static String chartoBinaryByte ( char data ) {
		return chartoBinary(data, 8);
	}
	
	/**
	 * XOR of every char in data; an empty array gives 0.
	 */
	public static char checkSum(char[] data) {
		int xor = 0x00;

		for (int i = 0; i < data.length; i++)
			xor = xor ^ data[i];

		return ((char) xor);
	}

	/**
	 * Drops the first 8 chars and the final char and returns what lies between, so a 20-char
	 * message yields the 11 chars at indexes 8 to 18. The message needs at least 9 chars, or the
	 * array size is negative and creation throws. Lengths and hex dumps are printed to standard
	 * output.
	 */
	public static char[] getBilheteByMessage(char[] message) {
		int endHeader = 8;
		int counter = endHeader;
		System.out.println("Length: "+message.length);
		System.out.println("Message: "+charToHex(message));
		char[] bilhete = new char[message.length - (endHeader + 1)];
		int i = 0;
		while (counter < (message.length - 1)) {
			bilhete[i] = message[counter];
			counter++;
			i++;
		}
		System.out.println("Bilhete Length: "+bilhete.length);
		System.out.println("" + charToHex(bilhete));
		return bilhete;
	}
	
	/**
	 * Low 8 bits of quantity, so 0x0201 gives 0x01.
	 */
	public static char getLSBByQuantity(int quantity) {
		return (char)(quantity & 255);
	}
	
	/**
	 * Bits 8 to 15 shifted down, so 0x0201 gives 0x02; bits above 15 are dropped.
	 */
	public static char getMSBByQuantity(int quantity) {		
		return (char)((quantity & 65280) >> 8);
	}
	
	public static int getQuantityByLSB_MSB(char lsb, char msb) {
		// For example, lsb 0x01 with msb 0x02 gives 0x0201.
		return lsb ^ (msb << 8);
	}

	/**
	 * Builds a zero-padded binary string by reading the digits of Integer.toBinaryString as a
	 * decimal number and printing it with exactly size digits and no grouping: 5 gives "101", then
	 * "00000101". Chars up to 0x3FF fit; from 0x400 the 11 binary digits exceed int and new
	 * Integer throws NumberFormatException.
	 */
	private static String chartoBinary(char data, int size) {
		String binary;
		DecimalFormat binaryFormat;
		binaryFormat = new DecimalFormat();
		binaryFormat.setMaximumIntegerDigits( size );
		binaryFormat.setMinimumIntegerDigits( size );
		binaryFormat.setGroupingUsed( false );
		
		binary = Integer.toBinaryString( data );		
		String value = binaryFormat.format (new Integer(binary));
		
		return value;
	}
	
	public static char[] concatBuffer(char[] buf1, char[] buf2) {
		char[] data = new char[buf1.length + buf2.length];

		for (int i = 0; i < buf1.length; i++)
			data[i] = buf1[i];
		for (int i = 0; i < buf2.length; i++)
			data[i + buf1.length] = buf2[i];

		return data;
	}

	public enum TipoCheckSum {
		csCabecalho, csDados, csTotal, csSuprema, csREP
	}

	/**
	 * csCabecalho XORs the 8 header chars, csTotal every char and csDados from index 8 to the end;
	 * each returns 0 when data is shorter than its minimum. csSuprema sums all but the last char,
	 * and csREP XORs from index 3 up to but not including the last two chars.
	 */
	public static char checkSum(TipoCheckSum tipoCheckSum, char[] data) {
		int xor = 0;
		switch (tipoCheckSum) {
		case csCabecalho:
			if (data.length >= CARD7X_CABECALHO_TAMANHO) {
				for (int i = 0; i < CARD7X_CABECALHO_TAMANHO; i++)
					xor = (char)(xor ^ data[i]);
			}
			break;
		case csTotal:
			if (data.length >= CARD7X_CABECALHO_TAMANHO) {
				for (int i = 0; i < data.length; i++)
					xor = (char)(xor ^ data[i]);
			}
			break;
		case csDados:
			if (data.length >= (CARD7X_CABECALHO_TAMANHO + 2)) {
				for (int i = CARD7X_CABECALHO_TAMANHO; i < data.length; i++)
					xor = (char)(xor ^ data[i]);
			}
			break;
		case csSuprema:
			int soma = 0;
			for (int i = 0; i < data.length - 1; i++) {
				soma += data[i];
			}
			// The modulo keeps only the low byte of the sum: chars summing to 0x1F3 give 0xF3.
			xor = soma % 0x100;
			break;
		case csREP:
			for (int i = 0x03; i < data.length - 0x02; i++) {
				xor = (char)(xor ^ data[i]);
			}
		default:
			break;
		}
		return ((char) xor);
	}

	/**
	 * No padding: 'A' gives " 0x41" and 0x05 gives " 0x5"; the leading space separates entries
	 * when the array version joins them.
	 */
	public static String charToHex(char data) {
		String dado = Integer.toHexString(data);
		dado = " 0x" + dado;
		return dado;
	}
	
	public static String charToHex(char[] data) {
		String hexstr = "";
		for (int i = 0; i < data.length; i++) {
			hexstr += charToHex(data[i]);
		}
		return hexstr;
	}
	
    /**
     * csCabecalho XORs indexes 0 to 6 and compares the result with index 7; csDados XORs from
     * index 8 to the next-to-last char and csTotal every char but the last, both comparing with
     * the last char. Other types return true without checking, and an array too short for the
     * indexes returns false through the catch.
     */
    public static boolean verificaCheckSum(TipoCheckSum tipoCS, char[] chr) {
        try {
            int soma = 0;
            switch (tipoCS) { //CheckSum Cabeçalho
                case csCabecalho:
                    for (int i = 0; i < 7; i++) {
                        soma ^= chr[i];
                    }
                    return (soma == chr[7]);
                case csDados: //CheckSum Dados
                    for (int i = 8; i < (chr.length - 1); i++) {
                        soma ^= chr[i];
                    }
                    return (soma == chr[chr.length - 1]);
                case csTotal: //CheckSum Total
                    for (int i = 0; i < (chr.length - 1); i++) {
                        soma ^= chr[i];
                    }
                    return (soma == chr[chr.length - 1]);
            }
            return true;
        } catch (Exception E) {
            return false;
        }
    }
	
	/**
	 * Example: chr[4] = 2, chr[5] = 3 and chr[6] = 0 give quantity 3 and result 2 * 3 + 1 = 7. A
	 * zero quantity or a zero chr[4] gives 0, as does an array shorter than 7.
	 */
	public static int verificaDadosExtras(char[] chr) {
        try {
            int qtde = 0; //Se tiver dados extras, a qtde será diferente de 0.
            char lsb = chr[5];//Valor do LSB
            char msb = chr[6];//Valor do MSB
            
            //Recuperando a quantidade de dados..
            //Total será calculado a partir da quantidade de Linhas...                                
            int temp = getQuantityByLSB_MSB(lsb, msb);
            if (temp > 0) {//Se a quantidade for maior que 0, haverao dados para serem considerados..
                if (chr[4] > 0) {//Verifica se e um comando..
                    //Como é um comando, desconsidera o byte de inicio.                                
                    qtde = (chr[4] * temp + 1);
                }
            }
            return qtde;
        } catch (Exception E) {
            return 0;
        }
    }

    /**
     * Bit 0 is the lowest bit, so (0x05, 2) gives 1 and (0x05, 1) gives 0.
     */
    public static int getBitValor(char pByte, int bit) {
        int value = 0;        
        if ((pByte & (1 << bit)) != 0) {
            value = 1;
        }
        return value;
    }
    
    /**
     * ORs the bit in, so a value of 1 or more sets it; a value of 0 or less ORs in nothing and
     * pByte comes back unchanged.
     */
    public static char setBitValor(char pByte, int bit, int value) {
        value = (value >= 1) ? 1 : 0;
        int i = pByte | (value << bit);
        pByte = (char)i; 
        return pByte;                
    }

}
