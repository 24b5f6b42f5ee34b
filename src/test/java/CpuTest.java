import static org.junit.Assert.*;

import java.util.Random;
import org.junit.Test;

// The CPU team's passes and shots and the inputs its AI reads.
public class CpuTest
{
    // After conceding, the CPU's taker passes by himself, and left alone (the home players only keep their places) the
    // CPU wins the ball and shoots at the home goal.
    @Test
    public void cpuKicksOffPassesAndShootsAtTheHomeGoal() throws Exception
    {
        // The seed fixes every random choice, so the run is the same each time.
        RandomUtil.random = new Random(6);
        Match match = Game.start(0, 1, 2);
        // Past the right goal line (722 at y 128) and between the posts: a home goal, so the CPU
        // kicks off after the 60-tick pause that the 80 ticks cover.
        match.ball.place(730, 128);
        match.checkGoalLines();
        assertTrue(Game.until(match, 80, 0, () -> match.kickoffWait && match.awayTeam[4].hasBall));
        assertTrue(Game.until(match, 30, 0, () -> match.awayTeam[4].passing && !match.kickoffWait));
        assertTrue(Game.until(match, 2000, 0, () -> {
            for(int j = 1; j < 6; j++)
            {
                // Set before each check, so the home field players stay out of play the whole
                // time.
                match.homeTeam[j].outOfPlay = true;
            }
            // An angle between 90 and 270 heads toward x 0, the home goal.
            return match.ball.state == 4 && match.ball.speed > 0 && match.ball.angle > 90 && match.ball.angle < 270;
        }));
        assertTrue(match.awayTeam[match.lastKicker].shooting);
    }

    // Kind 0 goes to the nearest mate with room, kind 1 to the mate nearest the home goal ahead of the passer; with
    // nobody ahead the passer kicks ahead. The keeper's throw gets its power and angle.
    @Test
    public void passTargetByKind() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        // The positions go in by role*2. No tick runs, so the opponentDistance set here is not
        // overwritten.
        int points[] = {0, 0, 450, 60, 400, 128, 420, 180, 200, 100, 150, 200};
        int room[] = {0, 80, 0, 20, 80, 80};
        for(int i = 1; i < 6; i++)
        {
            match.awayTeam[i].setPosition(points[i * 2], points[i * 2 + 1], 0, (byte)2);
            match.awayTeam[i].opponentDistance = room[i];
        }
        Athlete passer = match.awayTeam[2];
        // Roles 1, 4 and 5 have more than 50 of room; role 1, at 450,60, is nearest the passer at
        // 400,128.
        match.enemyPass(2, (byte)0);
        assertEquals(1, passer.passTarget);
        assertEquals(passer.distance, match.ball.distance(400, 128, 450, 60));
        assertEquals(Athlete.zoneOf(match.ball.angleTo(400, 128, 450, 60)), passer.facing);
        assertTrue(passer.passing && passer.actionPending && passer.sprite.frame == 0);
        match.enemyPass(2, (byte)1);
        // Ahead of x 400 are roles 4 (200) and 5 (150); the smaller x wins.
        assertEquals(5, passer.passTarget);
        match.enemyPass(5, (byte)1);
        // Nobody is below x 150.
        assertEquals(-1, match.awayTeam[5].passTarget);
        assertEquals(2, match.awayTeam[5].facing);
        match.awayTeam[0].setPosition(700, 128, 0, (byte)2);
        match.enemyPass(0, (byte)0);
        assertEquals(match.ball.angleTo(700, 128, 450, 60), match.passAngle);
        assertEquals(match.ball.distance(700, 128, 450, 60) / 5, match.passPower);
    }

    // nearBall for the nearest field player of each side only, none while a keeper holds the ball; opponentDistance the
    // distance to the nearest opponent.
    @Test
    public void inputsNearBallAndRoom() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        // One tick runs setInputs.
        Game.step(match, 1);
        for(int side = 0; side < 2; side++)
        {
            Athlete team[] = side == 0 ? match.homeTeam : match.awayTeam;
            Athlete others[] = side == 0 ? match.awayTeam : match.homeTeam;
            int near = 0;
            for(int i = 1; i < 6; i++)
            {
                int room = 9999;
                for(int j = 0; j < 6; j++)
                {
                    room = Math.min(room, match.ball.distance(team[i].posX, team[i].posY, others[j].posX, others[j].posY));
                }
                assertEquals(room, team[i].opponentDistance);
                if(team[i].nearBall)
                {
                    near++;
                    for(int j = 1; j < 6; j++)
                    {
                        assertTrue(team[i].distToBall <= team[j].distToBall);
                    }
                }
            }
            assertEquals(1, near);
        }
        // Left of the left goal line (60 at y 60) and above the posts: a goal kick, so the home
        // keeper holds the ball.
        match.ball.place(30, 60);
        match.checkGoalLines();
        Game.step(match, 1);
        for(int i = 1; i < 6; i++)
        {
            assertFalse(match.homeTeam[i].nearBall || match.awayTeam[i].nearBall || match.awayTeam[i].ownsBall);
        }
    }
}
