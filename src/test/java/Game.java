import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Test helper: starts the real MIDlet once, headless, and plays a match from its settings screen tick by tick.
final class Game
{
    static synchronized Football midlet()
    {
        // The emulator is started only once per JVM; synchronized keeps two callers from starting
        // it twice.
        if(MIDletBridge.getCurrentMIDlet() == null)
        {
            Headless.main(new String[] {"--usesystemclassloader", "Football"});
        }
        return (Football)MIDletBridge.getCurrentMIDlet();
    }

    // What the user does: chooses on the settings screen and starts. The game thread is then stopped so that the
    // test drives the ticks itself.
    static Match start(int drill, int team, int level) throws InterruptedException
    {
        Football m = midlet();
        m.modeChoice.setSelectedIndex(drill, true);
        m.teamChoice.setSelectedIndex(team, true);
        m.levelChoice.setSelectedIndex(level, true);
        m.commandAction(m.startCommand, m.settings);
        Match match = m.match;
        // Stops the game thread after its current tick, leaving update calls to the test.
        match.running = false;
        current(match);
        return match;
    }

    // Waits for the display to show d (setCurrent takes effect on the emulator's event thread).
    static Object current(Object d) throws InterruptedException
    {
        // Waits at most 40 x 50 ms = 2 s, then 100 ms more whether or not it matched.
        for(int i = 0; i < 40 && Display.getDisplay(midlet()).getCurrent() != d; i++)
        {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        return Display.getDisplay(midlet()).getCurrent();
    }

    // Ticks as the game thread does: update, then paint (which steps the sprites).
    static void step(Match match, int ticks)
    {
        if(screen == null)
        {
            // One 240x320 image is reused for every paint.
            screen = Image.createImage(240, 320);
        }
        Graphics g = screen.getGraphics();
        for(int i = 0; i < ticks; i++)
        {
            match.update();
            match.paint(g);
        }
    }

    // A short press of a key, as a tap on the phone: down and up between two ticks.
    static void tap(Match match, int keyCode)
    {
        match.keyPressed(keyCode);
        // No tick between the two, so keys[i] goes 1 then 3, a key released before any tick saw
        // it.
        match.keyReleased(keyCode);
    }

    // Ticks until the condition holds (at most max ticks, pausing ms between them); false if it never did.
    static boolean until(Match match, int max, int ms, Condition c) throws InterruptedException
    {
        for(int i = 0; i < max; i++)
        {
            // Checked before each tick, so a condition already true costs none. The final check
            // covers the last tick.
            if(c.holds())
            {
                return true;
            }
            step(match, 1);
            Thread.sleep(ms);
        }
        return c.holds();
    }

    interface Condition
    {
        boolean holds();
    }

    // Gives the ball to team[role] at x, y facing right (a home player also gets control), with play running.
    static Athlete giveBall(Match match, Athlete team[], int role, int x, int y)
    {
        for(int i = 0; i < 6; i++)
        {
            match.homeTeam[i].hasBall = false;
            match.awayTeam[i].hasBall = false;
        }
        if(team == match.homeTeam)
        {
            // Done before setPosition, whose facing 6 replaces the facing switchPlayer gave.
            match.switchPlayer(role);
        }
        team[role].setPosition(x, y, 0, (byte)6);
        team[role].hasBall = true;
        // Play otherwise waits for a kick-off pass.
        match.kickoffWait = false;
        step(match, 1);
        return team[role];
    }

    static Image screen;
}
