/*
 * Wraps a Progresso value in an Observable. Every change to the current or maximum progress is
 * pushed to observers, with the Progresso object as the argument.
 */
package henry.equipamento.eventos;

import henry.exp.util.Progresso;

import java.util.Observable;

public class ProgressoObserver extends Observable
{
    private Progresso progresso;

    public ProgressoObserver(int progMax)
    {
        progresso = new Progresso(0, progMax);
        // This runs before any observer can be registered, so the first notification reaches no
        // one.
        notifyObs();
    }

    public ProgressoObserver(int prog, int progMax)
    {
        progresso = new Progresso(prog, progMax);
        notifyObs();
    }

    public void setProgresso(int value)
    {
        progresso.setProgresso(value);
        notifyObs();
    }

    public void incProgresso(int value)
    {
        progresso.incProgresso(value);
        notifyObs();
    }

    public void setProgressoMax(int value)
    {
        progresso.setProgressoMax(value);
        notifyObs();
    }

    public void zeraProgresso()
    {
        progresso.zeraProgresso();
        notifyObs();
    }

    public void notifyObs()
    {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag, so
        // each update has to set it again.
        this.setChanged();
        this.notifyObservers(progresso);
    }
}
