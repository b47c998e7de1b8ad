/*
 * Builds ActionEvent objects that report collection status, using a char code as the event id and
 * the current time as the timestamp. Error and progress events carry the caller's message as their
 * command string, and the other events carry a fixed description constant.
 */
package henry.equipamento.eventos;

import java.awt.event.ActionEvent;

public class Eventos
{
    public static final char EVT_INICIALIZA = 0;
    public static final char EVT_ERRO = 5;
    public static final char EVT_PROGRESSO = 6;
    public static final char EVT_COLETA_FINALIZADA = 7;
    public static final char EVT_COLETA_FINALIZADA_ERRO = 8;
    /**
     * Unlike the small numeric codes, this id is the character 'S', so listeners see event id 83.
     */
    public static final char EVT_ERRO_COLETA = 'S';

    public static final String DESC_EVT_INICIALIZA = "DESC_EVT_INICIALIZA";
    public static final String DESC_EVT_ERRO = "DESC_EVT_ERRO";
    public static final String DESC_EVT_PROGRESSO = "DESC_EVT_PROGRESSO";
    public static final String DESC_EVT_COLETA_FINALIZADA = "DESC_EVT_COLETA_FINALIZADA";
    public static final String DESC_EVT_COLETA_FINALIZADA_ERRO = "DESC_EVT_COLETA_FINALIZADA_ERRO";
    public static final String DESC_EVT_ERRO_DURANTE_COLETA = "DESC_EVT_ERRO_DURANTE_COLETA";

    public static final ActionEvent getEvento(Object objeto, char idEvento, int modifier)
    {
        // Passes an empty message, so error and progress events built through this overload have
        // an empty command string.
        return Eventos.getEvento(objeto, idEvento, modifier, "");
    }

    public static final ActionEvent getEvento(Object objeto, char idEvento, int modifier, String mensagem)
    {
        switch(idEvento)
        {
            case EVT_INICIALIZA:
                return new ActionEvent(objeto, EVT_INICIALIZA, DESC_EVT_INICIALIZA, System.currentTimeMillis(), modifier);
            case EVT_ERRO:
                return new ActionEvent(objeto, EVT_ERRO, mensagem, System.currentTimeMillis(), modifier);
            case EVT_PROGRESSO:
                return new ActionEvent(objeto, EVT_PROGRESSO, mensagem, System.currentTimeMillis(), modifier);
            case EVT_COLETA_FINALIZADA:
                return new ActionEvent(objeto, EVT_COLETA_FINALIZADA, DESC_EVT_COLETA_FINALIZADA, System.currentTimeMillis(), modifier);
            case EVT_COLETA_FINALIZADA_ERRO:
                return new ActionEvent(objeto, EVT_COLETA_FINALIZADA_ERRO, DESC_EVT_COLETA_FINALIZADA_ERRO, System.currentTimeMillis(), modifier);
            case EVT_ERRO_COLETA:
                return new ActionEvent(objeto, EVT_ERRO_COLETA, DESC_EVT_ERRO_DURANTE_COLETA, System.currentTimeMillis(), modifier);
        }
        // A code outside the six constants returns null, so callers must check the result before
        // dispatching it.
        return null;
    }
}
