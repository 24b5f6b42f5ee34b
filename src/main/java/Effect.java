// A timed picture drawn by Match over the play: the super shot's effect (kinds 0..2) and its cut-in (kind: the shooter's role).
public final class Effect
{
    public Effect(int length)
    {
        this.length = length;
    }

    public final void start(int newKind)
    {
        kind = newKind;
        ticks = length;
    }

    int kind;
    int ticks;
    private int length;
}
