/*
 * Abstract base for REP commands: subclasses supply the id, item size and count that CabecalhoREP
 * multiplies to size frames, plus the payload chars.
 */
package henry.equipamento.protocolo.REP;

import org.apache.log4j.Logger;

public abstract class ComandoREP {

    protected static Logger log = Logger.getLogger(ComandoREP.class);
    protected int idComando;
    protected long tamItem;
    protected int qtdeItens;

    protected abstract char[] salvarParaBuffer();

    protected abstract boolean carregarDoBuffer(char[] buffer);

    protected abstract int getIdComando();

    protected abstract long getTamanhoItem();

    protected abstract int getQtdeItens();

}
