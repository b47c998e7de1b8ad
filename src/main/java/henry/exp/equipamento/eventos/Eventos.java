/*
 * Subclass that adds nothing, so the base event class is reachable from this package.
 */
package henry.exp.equipamento.eventos;

public class Eventos extends henry.equipamento.eventos.Eventos {
}
