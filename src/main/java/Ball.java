// The ball. Angles are in degrees: 0 toward +x, 90 toward -y.
// state: 0 at a player's feet or still, 1 free, 2 ground pass, 3 lofted pass, 4 shot, 5 incoming, 6 keeper's throw, 7 goal kick.
public final class Ball
{
    // Sets the ball going; the lofted states 3 and 7 rise and fall. A ball just kicked is not taken in the same tick.
    final void kick(int power, int newAngle)
    {
        speed = Math.max(power, 1);
        angle = (newAngle % 360 + 360) % 360;
        rise = state == 3 || state == 7 ? power / 6 : 0;
        loose = true;
        catchable = false;
    }

    // Leaves the ball still on the ground at x, y.
    final void place(int x, int y)
    {
        state = 0;
        speed = 0;
        height = 0;
        rise = 0;
        groundX = x;
        groundY = y;
        drawX = x;
        drawY = y;
    }

    // One tick of a ball that nobody holds: along its angle, slowing, off the touchlines, rising and landing.
    final void move()
    {
        if(speed > 0)
        {
            double radians = Math.toRadians(angle);
            groundX += (int)Math.floor(speed * Math.cos(radians) + 0.5D);
            groundY -= (int)Math.floor(speed * Math.sin(radians) + 0.5D);
            if(groundY < 0 || groundY > 256)
            {
                groundY = groundY < 0 ? -groundY : 512 - groundY;
                angle = (360 - angle) % 360;
            }
            speed -= rise > 0 || height > 0 ? 3 : 2;
            if(speed <= 0)
            {
                speed = 0;
                state = 1;
            }
        }
        if(height > 0 || rise > 0)
        {
            height += rise;
            rise--;
            if(height <= 0)
            {
                height = 0;
                rise = 0;
            }
        }
        catchable = height < 16;
        drawX = groundX;
        drawY = groundY - height;
    }

    final int distance(int x1, int y1, int x2, int y2)
    {
        int dx = x2 - x1;
        int dy = y2 - y1;
        return (int)Math.sqrt(dx * dx + dy * dy);
    }

    // The angle from the first point toward the second.
    final int angleTo(int x1, int y1, int x2, int y2)
    {
        int dx = x2 - x1;
        int dy = y1 - y2;
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        int a = 0;
        while(a < 90 && Math.sin(Math.toRadians(a + 0.5D)) * ax < Math.cos(Math.toRadians(a + 0.5D)) * ay)
        {
            a++;
        }
        if(dx < 0)
        {
            a = 180 - a;
        }
        if(dy < 0)
        {
            a = 360 - a;
        }
        return a % 360;
    }

    boolean loose;
    boolean catchable;
    int groundX;
    int groundY;
    int height;
    int drawX;
    int drawY;
    int speed;
    int angle;
    int state;
    private int rise;
}
