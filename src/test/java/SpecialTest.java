/*
 * Tests energy and shot charging through real key presses. A quick shot costs no energy, a charged
 * one costs skillCost and flies faster, and energy refills up to 100; too little energy starts no
 * charge. A super shot empties the energy and play pauses for its cut-in. A tackle from six pixels
 * behind the carrier wins the ball only when fire is pressed.
 */
import static org.junit.Assert.*;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

// Energy, charged and special shots, tackles.
public class SpecialTest
{
    // Holds fire until the shooter's chargeLevel reaches level (ticks of about 20 ms), then releases; returns the
    // ball's speed once it is kicked.
    private static int shoot(Match match, Athlete shooter, int level) throws Exception
    {
        int fire = match.getKeyCode(Canvas.FIRE);
        match.keyPressed(fire);
        // For level 0 the condition already holds before any tick, so the key is released at once
        // as a quick shot.
        Game.until(match, 100, 20, () -> shooter.chargeLevel >= level);
        match.keyReleased(fire);
        // The wait also ends on specialPause 1, so for a super shot this returns during the pause,
        // before the ball is kicked.
        Game.until(match, 60, 0, () -> match.ball.speed > 0 || match.specialPause == 1);
        return match.ball.speed;
    }

    @Test
    public void chargedShotCostsSkillCostAndFliesHarderAndATackleTakesTheBall() throws Exception
    {
        RandomUtil.random = new Random(4);
        Match match = Game.start(0, 0, 0);
        Athlete shooter = Game.giveBall(match, match.homeTeam, 4, 300, 128);
        match.energy = 60;
        int quick = shoot(match, shooter, 0);
        // A quick shot must not lower the energy, though the refill may raise it during the ticks.
        assertTrue(match.energy >= 60);
        assertTrue(Game.until(match, 30, 0, () -> !shooter.shooting));
        Game.giveBall(match, match.homeTeam, 4, 300, 128);
        match.energy = 60;
        int tick = match.tick;
        int charged = shoot(match, shooter, 1);
        assertTrue(charged > quick);
        // The upper bound is 60 less skillCost, plus one point of refill for every two elapsed
        // ticks, plus one; with skillCost 30 and 10 ticks, energy must be at most 36.
        assertTrue(match.energy <= 60 - match.skillCost + (match.tick - tick) / 2 + 1);
        match = Game.start(0, 0, 0);
        Athlete carrier = Game.giveBall(match, match.awayTeam, 2, 400, 128);
        Athlete tackler = match.homeTeam[4];
        match.switchPlayer(4);
        // Standing six pixels behind the carrier without pressing fire must not win the ball; the
        // tackler is placed again because the step may have moved either player.
        tackler.setPosition(match.ball.groundX - 6, match.ball.groundY, 0, (byte)6);
        Game.step(match, 1);
        assertFalse(tackler.hasBall);
        tackler.setPosition(match.ball.groundX - 6, match.ball.groundY, 0, (byte)6);
        Game.tap(match, match.getKeyCode(Canvas.FIRE));
        assertTrue(Game.until(match, 3, 0, () -> tackler.hasBall));
        assertFalse(carrier.hasBall || match.enemyHasBall);
        // The carrier who lost the ball must show enemyAnims[9] for his facing.
        assertEquals(Match.enemyAnims[9][carrier.facing], carrier.sprite.animation);
    }

    @Test
    public void energyRefillsToItsCapAndTooLittleStartsNoCharge() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        // From 96, twenty ticks of refill must stop at exactly 100.
        match.energy = 96;
        Game.step(match, 20);
        assertEquals(100, match.energy);
        Athlete shooter = Game.giveBall(match, match.homeTeam, 4, 300, 128);
        // With energy 10, holding fire for 30 ticks must never set charging; the shot leaves at
        // speed 33 as shotType 0 and costs no energy.
        match.energy = 10;
        int fire = match.getKeyCode(Canvas.FIRE);
        match.keyPressed(fire);
        int top = 0;
        for(int i = 0; i < 30; i++)
        {
            Game.step(match, 1);
            Thread.sleep(20);
            assertFalse(shooter.charging);
            top = Math.max(top, match.ball.speed);
        }
        match.keyReleased(fire);
        assertEquals(33, top);
        assertTrue(match.energy >= 10);
        assertEquals(0, match.shotType);
    }

    // The super shot takes all the energy, starts the effect and the cut-in, and play waits for the cut-in to end.
    @Test
    public void superShotEmptiesEnergyAndTheCutInMovesOn() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        Athlete shooter = Game.giveBall(match, match.homeTeam, 5, 300, 128);
        match.energy = 100;
        // Level 2 is the super shot; role 5 shoots so that specialShooter can be checked against
        // 5.
        shoot(match, shooter, 2);
        assertEquals(1, match.specialPause);
        assertEquals(0, match.energy);
        assertTrue(match.specialCutIn.ticks > 0 && match.specialEffect.ticks > 0);
        assertEquals(5, match.specialShooter);
        int x = match.awayTeam[2].posX;
        int y = match.awayTeam[2].posY;
        // During the cut-in the away players must not move; afterwards specialPause reaches 2 and
        // the ball is kicked with shotType 2.
        Game.step(match, 5);
        assertEquals(x, match.awayTeam[2].posX);
        assertEquals(y, match.awayTeam[2].posY);
        assertTrue(Game.until(match, 40, 0, () -> match.specialPause == 2));
        assertTrue(Game.until(match, 60, 0, () -> match.ball.speed > 0));
        assertEquals(2, match.shotType);
    }
}
