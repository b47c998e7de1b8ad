/*
 * Lists the serial port names that gnu.io knows about and checks whether a given name is among
 * them.
 */
package henry.equipamento.comunicacao.serial;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.log4j.Logger;

public class ListaPortas
{
	static Logger log = Logger.getLogger(ListaPortas.class);

	// Nomes das portas seriais conhecidas pelo gnu.io
	public String[] ObterPortas()
	{
		ArrayList<String> portas = new ArrayList<String>();
		try
		{
			Enumeration<?> ids = CommPortIdentifier.getPortIdentifiers();
			while (ids.hasMoreElements()) {
				CommPortIdentifier id = (CommPortIdentifier) ids.nextElement();
				if (id.getPortType() == CommPortIdentifier.PORT_SERIAL)
					portas.add(id.getName());
			}
		}
		catch (Exception e)
		{
			// If enumeration throws, the error is logged and the names gathered so far are
			// returned, which may be none.
			log.error(e);
		}
		return portas.toArray(new String[portas.size()]);
	}

	public boolean PortaExiste(String pCom)
	{
		// Enumerates the ports again on every call, and the match is exact and case-sensitive.
		for (String porta : ObterPortas()) {
			if (porta.equals(pCom))
				return true;
		}
		return false;
	}
}
