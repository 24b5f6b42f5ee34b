/*
 * Drives the headless match through keeper play: a home shot the away keeper catches, holds and
 * then lets go, a ball sent toward the line that the keeper collects and sends back, the clock
 * running out, and the save roll for each shot type. The tests seed RandomUtil.random for
 * repeatable rolls. The static teamStats they change is shared by every Match, so each change is
 * undone in a finally block.
 */
import static org.junit.Assert.*;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

// Keepers, goal kicks and the end of a match.
public class KeeperTest
{
    @Test
    public void keeperSavesHoldsAndThrowsAWideBallGivesAGoalKickAndFullTimeStops() throws Exception
    {
        RandomUtil.random = new Random(3);
        Match match = Game.start(0, 0, 0);
        // The shooting stat is saved and then set to zero, which per saveChancesByShotType makes
        // the plain shot the keeper's to save; finally puts the old value back so other tests see
        // it unchanged.
        int shootStat = Match.teamStats[0][Match.shootStat];
        Match.teamStats[0][Match.shootStat] = 0;
        Athlete keeper = match.awayTeam[0];
        try
        {
            Game.giveBall(match, match.homeTeam, 4, 640, 128);
            Game.tap(match, match.getKeyCode(Canvas.FIRE));
            assertTrue(Game.until(match, 60, 0, () -> keeper.hasBall && match.keeperHolding));
        }
        finally
        {
            Match.teamStats[0][Match.shootStat] = shootStat;
        }
        // Once holding, the keeper must let go of the ball by itself within 200 ticks, reaching
        // ball state 6 with the home score still 0.
        assertTrue(Game.until(match, 200, 20, () -> match.ball.state == 6));
        assertFalse(keeper.hasBall);
        assertEquals(0, match.homeScore);
        // A ball placed at 650, 30 and kicked at angle 0 with speed 30 must be taken by the keeper
        // in state 5 and then sent off at angle 180.
        match.ball.place(650, 30);
        match.ball.state = 4;
        match.ball.kick(30, 0);
        assertTrue(Game.until(match, 10, 0, () -> keeper.state == 5 && keeper.hasBall));
        assertTrue(Game.until(match, 10, 0, () -> match.ball.state == 7 && match.ball.angle == 180));
        // With the clock at 2399 a single step must put the match in phase 5, and five more steps
        // must move neither the ball nor role 4.
        match.clock = 2399;
        Game.step(match, 1);
        assertEquals(5, match.phase);
        int x = match.ball.groundX;
        int player = match.homeTeam[4].posX;
        Game.step(match, 5);
        assertEquals(x, match.ball.groundX);
        assertEquals(player, match.homeTeam[4].posX);
        // In phase 5 the 5 key leaves the match and the settings screen must come back.
        Game.tap(match, Canvas.KEY_NUM5);
        Football m = Game.midlet();
        assertSame(m.settings, Game.current(m.settings));
    }

    // The CPU keeper saves by rollSuccess on the shotType the shot left: plain shots against shootStat, charged ones
    // against skillStat, super ones against skillStat less 50.
    @Test
    public void saveChancesByShotType() throws Exception
    {
        assertTrue(saves(0, 0, 100));
        assertFalse(saves(0, 100, 0));
        assertTrue(saves(1, 100, 0));
        assertFalse(saves(1, 0, 100));
        assertFalse(saves(2, 0, 50));
    }

    /**
     * Starts a fresh match, sets both stats, fires a ball at speed 35 and angle 0 from 600, 128
     * with the given shotType, and waits up to 10 ticks for the keeper to become outOfPlay or
     * reach state 2; outOfPlay is taken as a save.
     */
    private static boolean saves(int shotType, int shootStat, int skillStat) throws Exception
    {
        Match match = Game.start(0, 0, 0);
        int saved[] = {Match.teamStats[0][Match.shootStat], Match.teamStats[0][Match.skillStat]};
        Match.teamStats[0][Match.shootStat] = shootStat;
        Match.teamStats[0][Match.skillStat] = skillStat;
        try
        {
            match.homeTeam[4].hasBall = false;
            match.kickoffWait = false;
            // Clearing hasBall and kickoffWait and stepping once puts the ball in open play before
            // the shot is staged.
            match.ball.place(600, 128);
            Game.step(match, 1);
            match.shotType = (byte)shotType;
            match.ball.state = 4;
            match.ball.kick(35, 0);
            Athlete keeper = match.awayTeam[0];
            Game.until(match, 10, 0, () -> keeper.outOfPlay || keeper.state == 2);
            return keeper.outOfPlay;
        }
        finally
        {
            Match.teamStats[0][Match.shootStat] = saved[0];
            Match.teamStats[0][Match.skillStat] = saved[1];
        }
    }
}
