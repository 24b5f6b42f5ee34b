/*
 * Checks ball movement and passing on real Match and Ball objects. A pass to a mate ahead moves
 * control to him, a goal is counted once and then the CPU kicks off, and a pass with nobody ahead
 * keeps control. The pass key without the ball switches to the mate nearest it, and the goal-line
 * check tells a goal from a goal kick. Ball-only tests build a Ball and call move() directly,
 * while the others step a match started from the settings screen.
 */
import static org.junit.Assert.*;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

// The ball, passing, shooting, goals and kick-offs.
public class PlayTest
{
    @Test
    public void passReachesTeammateAndAGoalCountsOnceThenTheCpuKicksOff() throws Exception
    {
        RandomUtil.random = new Random(2);
        Match match = Game.start(0, 0, 0);
        Game.giveBall(match, match.homeTeam, 2, 300, 128);
        // Role 5 stands 70 pixels straight ahead on the same line, so the pound-key pass must
        // reach him; control then follows the ball to role 5 and only he is marked receiving.
        match.homeTeam[5].setPosition(370, 128, 0, (byte)6);
        Game.tap(match, Canvas.KEY_POUND);
        assertTrue(Game.until(match, 40, 0, () -> match.homeTeam[5].hasBall));
        assertEquals(5, match.controlledRole);
        assertTrue(match.homeTeam[5].receiving && !match.homeTeam[2].receiving);
        int shootStat = Match.teamStats[0][Match.shootStat];
        // A shooting stat of 100 makes the shot from 640, 128 go in; the shared static value is
        // restored in finally.
        Match.teamStats[0][Match.shootStat] = 100;
        try
        {
            Game.giveBall(match, match.homeTeam, 4, 640, 128);
            Game.tap(match, match.getKeyCode(Canvas.FIRE));
            assertTrue(Game.until(match, 40, 0, () -> match.phase == 4));
        }
        finally
        {
            Match.teamStats[0][Match.shootStat] = shootStat;
        }
        assertEquals(1, match.homeScore);
        assertTrue(match.playerScored);
        // When play comes back to phase 0 after the goal, the score must still be 1 to 0, so the
        // goal counted only once, and the away role 4 waits with the ball for the kick-off.
        assertTrue(Game.until(match, 80, 0, () -> match.phase == 0));
        assertEquals(1, match.homeScore);
        assertEquals(0, match.awayScore);
        assertTrue(match.kickoffWait && match.enemyHasBall && match.awayTeam[4].hasBall);
    }

    @Test
    public void passWithNobodyInFrontGoesAheadAndKeepsControl() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        // At 600, 30 facing right no mate lies ahead, so the pass goes along angle 0 with
        // passTarget -1 and role 3 keeps control.
        Game.giveBall(match, match.homeTeam, 3, 600, 30);
        Game.tap(match, Canvas.KEY_NUM5);
        assertTrue(Game.until(match, 20, 0, () -> match.ball.speed > 0));
        assertEquals(-1, match.passTarget);
        assertEquals(3, match.controlledRole);
        assertEquals(0, match.ball.angle);
    }

    @Test
    public void passKeyWithoutTheBallSwitchesToTheMateNearestTheBall() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        Game.giveBall(match, match.awayTeam, 2, 200, 200);
        // The away side has the ball and control is on role 5; role 1, put about ten pixels from
        // the ball, must take control on the 5 key. The second part repeats this with role 3 five
        // pixels below the ball.
        match.switchPlayer(5);
        match.homeTeam[1].setPosition(210, 190, 0, (byte)6);
        Game.tap(match, Canvas.KEY_NUM5);
        Game.step(match, 1);
        assertEquals(1, match.controlledRole);
        assertTrue(match.homeTeam[1].receiving && !match.homeTeam[5].receiving);
        match.switchPlayer(5);
        match.homeTeam[3].setPosition(match.ball.groundX, match.ball.groundY + 5, 0, (byte)6);
        Game.tap(match, Canvas.KEY_NUM5);
        Game.step(match, 1);
        assertEquals(3, match.controlledRole);
    }

    @Test
    public void ballSlowsLandsStopsAndBouncesOffTheTouchline()
    {
        // A state-2 kick at speed 10 from x 100 fits a loss of 2 per move: x goes 110, 118, 124,
        // 128, 130, 130 as speed goes 8, 6, 4, 2, 0, and at speed 0 the ball is in state 1. It is
        // not catchable on the kick, only after the first move.
        Ball ball = new Ball();
        ball.place(100, 100);
        ball.state = 2;
        ball.kick(10, 0);
        assertTrue(ball.loose && !ball.catchable);
        ball.move();
        assertEquals(110, ball.groundX);
        assertEquals(8, ball.speed);
        assertTrue(ball.catchable);
        for(int i = 0; i < 5; i++)
        {
            ball.move();
        }
        assertEquals(130, ball.groundX);
        assertEquals(1, ball.state);
        assertEquals(0, ball.speed);
        ball.place(0, 128);
        // A state-3 kick at speed 40 must rise to a height of at least 16 and land again within 20
        // moves, with drawY equal to groundY less height on every move.
        ball.state = 3;
        ball.kick(40, 0);
        int top = 0;
        for(int i = 0; i < 20; i++)
        {
            ball.move();
            top = Math.max(top, ball.height);
            assertEquals(ball.groundY - ball.height, ball.drawY);
        }
        assertTrue(top >= 16);
        assertEquals(0, ball.height);
        assertTrue(ball.catchable);
        // Kicked at angle 90 from y 5 at speed 20, the ball would reach -15; it is reflected to 15
        // and its angle turns to 270.
        ball.place(100, 5);
        ball.state = 2;
        ball.kick(20, 90);
        ball.move();
        assertEquals(15, ball.groundY);
        assertEquals(270, ball.angle);
    }

    @Test
    public void distanceAndAngleToAgreeWithZoneOf()
    {
        Ball ball = new Ball();
        // distance gives 5 for the 3-4-5 triangle. angleTo counts degrees with y growing downward,
        // so 866, -500 from the origin, which is up and to the right, is 30.
        assertEquals(5, ball.distance(0, 0, 3, 4));
        // For each of the eight facings, a point 50 away along directionAngles[facing] must give
        // that angle back, and zoneOf must turn it into the same facing.
        for(int facing = 0; facing < 8; facing++)
        {
            double a = Math.toRadians(Match.directionAngles[facing]);
            int x = 100 + (int)Math.round(50 * Math.cos(a));
            int y = 100 - (int)Math.round(50 * Math.sin(a));
            assertEquals(Match.directionAngles[facing], ball.angleTo(100, 100, x, y));
            assertEquals(facing, Athlete.zoneOf(ball.angleTo(100, 100, x, y)));
        }
        assertEquals(30, ball.angleTo(0, 0, 866, -500));
    }

    // Over the goal line between the posts a goal, at a post or wide a goal kick; short of the line nothing.
    @Test
    public void goalLineInWideAndAtThePost() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        // At x 700 the ball is short of the line and phase stays 0; at 730, level with the goal,
        // it is a home goal and phase 4.
        match.ball.place(700, 128);
        match.checkGoalLines();
        assertEquals(0, match.phase);
        match.ball.place(730, 128);
        match.checkGoalLines();
        assertEquals(1, match.homeScore);
        assertEquals(4, match.phase);
        match = Game.start(0, 0, 0);
        // At 40, 60 the home keeper takes a goal kick in state 5; at 740, 96 the away keeper does
        // and enemyHasBall is set, and neither counts as a goal.
        match.ball.place(40, 60);
        match.checkGoalLines();
        assertTrue(match.homeTeam[0].hasBall && match.homeTeam[0].state == 5 && !match.enemyHasBall);
        match.ball.place(740, 96);
        match.checkGoalLines();
        assertTrue(match.awayTeam[0].hasBall && match.awayTeam[0].state == 5 && match.enemyHasBall);
        assertEquals(0, match.homeScore + match.awayScore);
    }
}
