public final class Geometry
{
    // Where the target lies from the point: 1 above it, 2 below it, 0 within the margin.
    static int sideOf(int x, int y, int tx, int ty, int margin)
    {
        if(ty < y - margin)
        {
            return 1;
        }
        if(ty > y + margin)
        {
            return 2;
        }
        return 0;
    }
}
