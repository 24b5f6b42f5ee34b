/*
 * Plays the training drills from the settings screen. Drill 1 puts a shooter and a keeper in
 * activeTeam, and drill 2 uses two field athletes. After each shot the ball must end back with the
 * shooter, and energy stays at 100.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

// The training drills.
public class TrainingTest
{
    @Test
    public void keeperCatchesAPlainShotAndGivesTheBallBack() throws Exception
    {
        Match match = Game.start(1, 0, 0);
        // Choosing drill 1 must set trainingMode, mode 7 and a team size of six.
        assertTrue(match.trainingMode && Match.mode == 7 && match.teamSize == 6);
        Athlete player = match.activeTeam[0];
        Athlete keeper = match.activeTeam[5];
        Game.tap(match, match.getKeyCode(Canvas.FIRE));
        assertTrue(Game.until(match, 60, 0, () -> keeper.hasBall));
        assertFalse(player.hasBall);
        // After catching the plain shot, the keeper must hand the ball back to the shooter within
        // 80 ticks.
        assertTrue(Game.until(match, 80, 0, () -> player.hasBall && !keeper.hasBall));
        assertEquals(100, match.energy);
    }

    @Test
    public void chargedShotBeatsTheKeeperAndTheDrillStartsAgain() throws Exception
    {
        Match match = Game.start(1, 0, 0);
        Athlete player = match.activeTeam[0];
        int fire = match.getKeyCode(Canvas.FIRE);
        match.keyPressed(fire);
        assertTrue(Game.until(match, 60, 20, () -> player.chargeLevel == 1));
        match.keyReleased(fire);
        assertTrue(Game.until(match, 60, 0, () -> match.ball.speed > 0));
        Athlete keeper = match.activeTeam[5];
        // The assertion inside the condition fails at once if the keeper ever holds the charged
        // shot before the shooter gets the ball back.
        assertTrue(Game.until(match, 40, 0, () -> {
            assertFalse(keeper.hasBall);
            return player.hasBall;
        }));
        assertEquals(100, match.energy);
    }

    @Test
    public void passGoesToTheOtherAthleteInTheOnePlayerDrill() throws Exception
    {
        Match match = Game.start(2, 0, 0);
        assertEquals(1, match.teamSize);
        Game.tap(match, Canvas.KEY_NUM5);
        assertTrue(Game.until(match, 60, 0, () -> match.activeTeam[1].hasBall));
        // passTarget 1 shows that the pass picked the other athlete rather than going forward with
        // no target.
        assertEquals(1, match.passTarget);
    }
}
