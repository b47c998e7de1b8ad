/*
 * Decodes a four-char record into a UsuarioDSP. The four chars, as hex, form the user ID. The
 * first three chars, as hex, plus a number taken from the fourth, form the registration, and bit 0
 * of the fourth char marks a master user.
 */
package henry.equipamento.estruturas;

import henry.exp.estruturas.UsuarioDSP;
import henry.util.HenryUtil;
import henry.util.LowLevel;

public class UsuarioDSPImpl extends UsuarioDSP {


	public UsuarioDSPImpl(char[] data) {
		UsuarioDSP usuario = load(data);
		// load returns null on any exception, such as data shorter than four chars, and then these
		// fields stay unset.
		if (usuario != null) {
			setUserID(usuario.getUserID());
			setMatricula(usuario.getMatricula());
			setMaster(usuario.isMaster());
		}
	}
	
	public static UsuarioDSP load(char[] data) {

		try {
			UsuarioDSP usuario = new UsuarioDSP();
			String userID = ""; 
			for (int i = 0; i < 4; i++) {
				userID += HenryUtil.charToHexString(data[i]);
			}
			usuario.setUserID(userID);
			String matricula = ""; 
			for (int i = 0; i < 3; i++) {
				matricula += HenryUtil.charToHexString(data[i]);
			}

			// Halving drops bit 0, which holds the master flag, so a fourth char of 11 appends 5
			// to the registration and sets master.
			char chr = (char)(data[3] / 2);

			int temp = Integer.parseInt(HenryUtil.charToHexString(chr), 16);
			
			matricula += String.valueOf(temp);

			// bit 0 do quarto byte indica usuario master
			int master = LowLevel.getBitValor(data[3], 0);

			usuario.setMatricula(matricula);
			usuario.setMaster(HenryUtil.intToBool(master));

			return usuario;
		} catch (Exception e) {
			return null;
		}

	}

}
