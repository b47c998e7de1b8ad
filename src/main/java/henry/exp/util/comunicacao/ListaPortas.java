/*
 * Forwards port listing and existence checks unchanged to the serial-port base class.
 */
package henry.exp.util.comunicacao;

public class ListaPortas extends
		henry.equipamento.comunicacao.serial.ListaPortas {
	@Override
	public String[] ObterPortas() {
		return super.ObterPortas();
	}

	@Override
	public boolean PortaExiste(String pCom) {
		return super.PortaExiste(pCom);
	}
}
