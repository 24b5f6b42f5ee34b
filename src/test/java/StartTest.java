/*
 * Covers the MIDlet from its settings screen into a match and back, the per-key table in
 * Match.keys, Sprite frame stepping, Geometry.sideOf, and whether each character data file has the
 * animations Athlete uses. The first test plays through the kick-off, all twelve movement keys,
 * the camera following, and the marker drawn for an off-screen player, then exits with the exit
 * command.
 */
import static org.junit.Assert.*;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import org.junit.Test;

// The build, the start, the match screen and its loop, Sprite and its data.
public class StartTest
{
    @Test
    public void choosesMatchRunsThePlayerEverywayAndExits() throws Exception
    {
        Football m = Game.midlet();
        // The settings screen must be shown before any match is chosen.
        assertSame(m.settings, Game.current(m.settings));
        RandomUtil.random = new Random(1);
        Match match = Game.start(0, 0, 0);
        for(int i = 0; i < 6; i++)
        {
            // At kick-off every home player stands at x 384 or less and every away player beyond
            // it.
            assertTrue(match.homeTeam[i].posX <= 384 && match.awayTeam[i].posX > 384);
        }
        assertTrue(match.homeTeam[4].hasBall && match.kickoffWait);
        // The kick-off pass from role 4 must reach role 5, who is then moved with each key.
        Game.tap(match, Canvas.KEY_NUM5);
        assertTrue(Game.until(match, 60, 0, () -> match.homeTeam[5].hasBall));
        Athlete player = match.homeTeam[5];
        // Each row holds a key and the expected signs of the x and y move after three ticks from
        // 384, 128: keypad digits cover eight directions and the game keys four.
        int moves[][] = {
            {Canvas.KEY_NUM1, -1, -1}, {Canvas.KEY_NUM2, 0, -1}, {Canvas.KEY_NUM3, 1, -1}, {Canvas.KEY_NUM4, -1, 0},
            {Canvas.KEY_NUM6, 1, 0}, {Canvas.KEY_NUM7, -1, 1}, {Canvas.KEY_NUM8, 0, 1}, {Canvas.KEY_NUM9, 1, 1},
            {match.getKeyCode(Canvas.UP), 0, -1}, {match.getKeyCode(Canvas.DOWN), 0, 1},
            {match.getKeyCode(Canvas.LEFT), -1, 0}, {match.getKeyCode(Canvas.RIGHT), 1, 0}
        };
        for(int i = 0; i < moves.length; i++)
        {
            player.setPosition(384, 128, 0, (byte)6);
            match.keyPressed(moves[i][0]);
            Game.step(match, 3);
            match.keyReleased(moves[i][0]);
            assertEquals(moves[i][1], Integer.signum(player.posX - 384));
            assertEquals(moves[i][2], Integer.signum(player.posY - 128));
        }
        int cameraX = match.cameraX;
        match.keyPressed(Canvas.KEY_NUM6);
        Game.step(match, 20);
        match.keyReleased(Canvas.KEY_NUM6);
        // Holding 6 for 20 ticks carries the player right, and the camera must follow.
        assertTrue(match.cameraX > cameraX);
        Game.tap(match, Canvas.KEY_NUM0);
        Game.tap(match, Canvas.KEY_STAR);
        // Moving the camera 100 past the player leaves him off screen, so his marker goes to side
        // 1 and the pixel at x 4, overlayY + 8 must be yellow with the alpha byte ignored.
        match.cameraX = player.posX + 100;
        Game.step(match, 1);
        assertFalse(player.onScreen);
        assertEquals(1, player.overlaySide);
        int pixel[] = new int[1];
        Game.screen.getRGB(pixel, 0, 1, 4, player.overlayY + 8, 1, 1);
        assertEquals(0xFFFF00, pixel[0] & 0xFFFFFF);
        // The exit command must bring back the settings screen and stop the match loop.
        m.commandAction(m.exitCommand, match);
        assertSame(m.settings, Game.current(m.settings));
        assertFalse(match.running);
    }

    @Test
    public void keyIsHeldThenReleasedForOneTickThenZero() throws Exception
    {
        Match match = Game.start(0, 0, 0);
        int fire = match.getKeyCode(Canvas.FIRE);
        // The slot for fire counts up while held, is -1 right after release and is 0 after the
        // next update.
        match.keyPressed(fire);
        Game.step(match, 2);
        assertTrue(Match.keys[6] > 0);
        match.keyReleased(fire);
        assertEquals(-1, Match.keys[6]);
        Game.step(match, 1);
        assertEquals(0, Match.keys[6]);
        // A tap between ticks still shows as held until the next update, then -1, then 0.
        Game.tap(match, Canvas.KEY_POUND);
        assertTrue(Match.keys[18] > 0);
        Game.step(match, 1);
        assertEquals(-1, Match.keys[18]);
        Game.step(match, 1);
        assertEquals(0, Match.keys[18]);
        // A -1 written straight into slot 2 survives one step and is cleared on the next.
        Match.keys[2] = -1;
        Game.step(match, 1);
        assertEquals(-1, Match.keys[2]);
        Game.step(match, 1);
        assertEquals(0, Match.keys[2]);
    }

    @Test
    public void spriteStepsByFrameDelayHoldsLoopsAndKeepsItsFrameAcrossAnimations()
    {
        Game.midlet();
        String images[] = {"/head.png", "/effect.png", "/ball.png", "/body.png", "/char5.png"};
        Sprite s = new Sprite(images, "/character.crd");
        // With frameDelay 2 a frame lasts two calls: the first call after setAnimation shows frame
        // 0 and the second moves to frame 1.
        s.frameDelay = 2;
        s.setAnimation(12);
        assertEquals(6, s.frameCount);
        s.nextFrame();
        assertEquals(0, s.frame);
        s.nextFrame();
        assertEquals(1, s.frame);
        // While hold is 1, nextFrame leaves the frame where it is.
        s.hold = 1;
        s.nextFrame();
        s.nextFrame();
        assertEquals(1, s.frame);
        s.hold = 0;
        // Ten calls at a delay of two move five frames from 1, wrapping the six-frame animation
        // back to 0.
        for(int i = 0; i < 10; i++)
        {
            s.nextFrame();
        }
        assertEquals(0, s.frame);
        // Eight calls reach frame 4; setAnimation(5) keeps that frame, while setAnimation(0)
        // resets it to 0.
        for(int i = 0; i < 8; i++)
        {
            s.nextFrame();
        }
        s.setAnimation(5);
        assertEquals(4, s.frame);
        s.setAnimation(0);
        assertEquals(0, s.frame);
    }

    @Test
    public void sideOfGivesAboveBelowOrLevel()
    {
        // With the other arguments fixed, y 89 gives 1 and 111 gives 2, while 90 and 110, the
        // edges of the band of 10 around 100, give 0.
        assertEquals(1, Geometry.sideOf(0, 100, 50, 89, 10));
        assertEquals(2, Geometry.sideOf(0, 100, 50, 111, 10));
        assertEquals(0, Geometry.sideOf(0, 100, 50, 110, 10));
        assertEquals(0, Geometry.sideOf(0, 100, 50, 90, 10));
    }

    // Each .crd that Athlete names loads, its parts draw, and it holds the frames Athlete waits for.
    @Test
    public void everyCrdLoadsWithTheFramesAthleteWaitsFor() throws Exception
    {
        // Each array pairs an animation number with the fewest frames it must have: field players,
        // the away outfielder, and the keepers.
        int field[] = {5, 9, 12, 6, 15, 5, 24, 22, 25, 22, 28, 8};
        int enemy[] = {13, 8, 12, 5, 10, 7};
        int keeper[] = {4, 8, 5, 8, 6, 8, 7, 8, 8, 8, 11, 7, 9, 5, 10, 14};
        Match match = Game.start(0, 0, 0);
        Match drill = Game.start(1, 0, 0);
        Athlete athletes[] = {
            match.homeTeam[1], match.homeTeam[2], match.homeTeam[3], match.homeTeam[4], match.homeTeam[5],
            match.awayTeam[1], match.homeTeam[0], match.awayTeam[0], drill.activeTeam[5]
        };
        Graphics g = Game.screen.getGraphics();
        for(int i = 0; i < athletes.length; i++)
        {
            // The first five athletes are home field players, the sixth the away outfielder, and
            // the rest keepers, including the drill's.
            int need[] = i < 5 ? field : i < 6 ? enemy : keeper;
            Sprite s = athletes[i].sprite;
            for(int j = 0; j < need.length; j += 2)
            {
                s.setAnimation(need[j]);
                assertTrue(s.frameCount >= need[j + 1]);
                s.draw(g, 50, 50);
            }
        }
        // The effect sprite and the match's charge effect are checked apart from the athletes.
        Sprite skill = match.homeTeam[1].effectSprite;
        skill.setAnimation(6);
        skill.draw(g, 50, 50);
        match.chargeEffect.setAnimation(3);
        assertTrue(match.chargeEffect.frameCount >= 4);
    }
}
