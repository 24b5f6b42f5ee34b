import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The match screen and its game loop: six a side, the player's team (home, side 0) against the CPU (away, side 1),
// or a training drill. Field: x 0..768 (home attacks toward 768), y 0..256, goal lines at 80 - y/3 and 680 + y/3,
// posts at y 96 and 160.
public final class Match extends Canvas implements Runnable
{
    // drill: 0 a match, 1 the shooting drill (teamSize 6), 2 the passing drill (teamSize 1)
    public Match(Football midlet, int drill, int team, byte level)
    {
        // Four ints per drill athlete (role, x, y, facing): the shooting drill's 24 give 6
        // athletes, the passing drill's 8 give 2.
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        trainingMode = drill > 0;
        mode = trainingMode ? 7 : 6;
        unlimitedEnergy = trainingMode;
        enemyTeam = team;
        difficulty = level;
        keys = new int[19];
        released = new boolean[19];
        specialActive = false;
        ball = new Ball();
        String effectImages[] = {
            "/skill.png", "/god.png"
        };
        chargeEffect = new Sprite(effectImages, "/skill.crd");
        specialEffect = new Effect(20);
        specialCutIn = new Effect(30);
        running = true;
        if(trainingMode)
        {
            energy = 100;
            drillPoints = drill == 1 ? shootingDrill : passingDrill;
            teamSize = drill == 1 ? 6 : 1;
            // In training, players and activeTeam are the same array.
            players = activeTeam = new Athlete[drillPoints.length / 4];
            // Without a role-0 athlete in the drill there is no keeper, and isKeeper is false for
            // everyone.
            keepers = new Athlete[0];
            for(int i = 0; i < activeTeam.length; i++)
            {
                activeTeam[i] = new Athlete(this, (byte)drillPoints[i << 2], i, drillPoints[(i << 2) + 1], drillPoints[(i << 2) + 2], 0, (byte)drillPoints[(i << 2) + 3]);
                if(drillPoints[i << 2] == 0)
                {
                    keepers = new Athlete[] {
                        activeTeam[i]
                    };
                }
            }
            // activeTeam must be filled first, because startDrill places and resets every entry.
            startDrill();
        } else
        {
            homeTeam = new Athlete[6];
            awayTeam = new Athlete[6];
            players = new Athlete[12];
            for(byte role = 0; role < 6; role++)
            {
                homeTeam[role] = players[role] = new Athlete(this, role, 0);
                awayTeam[role] = players[role + 6] = new Athlete(this, role, 1);
            }
            keepers = new Athlete[] {
                homeTeam[0], awayTeam[0]
            };
            // Match structures are built before kickOff, which places all twelve athletes.
            kickOff(false);
        }
    }

    public void run()
    {
        while(running)
        {
            long start = System.currentTimeMillis();
            update();
            repaint();
            serviceRepaints();
            // Aims for a 50 ms tick, 20 per second, so 60 ticks are 3 s and 1200 are a minute. A
            // tick that overruns still sleeps 1 ms.
            long wait = 50L - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(wait > 0L ? wait : 1L);
            }
            catch(InterruptedException e)
            {
                // An interrupt ends the loop, and the canvas stops ticking.
                running = false;
            }
        }
    }

    // One tick. A key is > 0 while held (1 pressed, 2 seen held, 3 released before a tick saw it), -1 for the tick
    // after its release (or after Athlete writes -1 to use it up), then 0.
    final synchronized void update()
    {
        tick++;
        // At full time (phase 5) play freezes, but keys and the camera still update.
        if(phase != 5)
        {
            // specialPause 1 holds play while the cut-in counts down. It then becomes 2, and play
            // resumes on the next tick.
            if(specialPause == 1)
            {
                if(specialCutIn.ticks > 0)
                {
                    specialCutIn.ticks--;
                } else
                {
                    specialPause = 2;
                }
            } else
            {
                play();
            }
        }
        // This runs after play(), so Athlete sees each key state for one whole tick. A tap (3) is
        // read as held, then -1 for a tick, then 0.
        for(int i = 0; i < keys.length; i++)
        {
            if(keys[i] < 0 && released[i])
            {
                keys[i] = 0;
                released[i] = false;
            } else
            if(keys[i] < 0 || keys[i] == 3)
            {
                keys[i] = -1;
                released[i] = true;
            } else
            if(keys[i] > 0)
            {
                keys[i] = 2;
            }
        }
        int targetX = ball.drawX - screenWidth / 2;
        int targetY = ball.drawY - screenHeight / 2;
        // The camera closes a quarter of the gap each tick, e.g. from 0 toward 100 gives 25.
        // Integer division leaves a gap under 4 unclosed. The view is clamped to 40 beyond each
        // edge of 0..768.
        cameraX = Math.max(-40, Math.min(cameraX + (targetX - cameraX) / 4, 808 - screenWidth));
        cameraY = Math.max(-40, Math.min(cameraY + (targetY - cameraY) / 4, 296 - screenHeight));
    }

    private void play()
    {
        // On every second tick both gauges gain 1, i.e. 10 per second up to 100.
        if(tick % 2 == 0)
        {
            energy = Math.min(energy + 1, 100);
            enemyGauge = Math.min(enemyGauge + 1, 100);
        }
        for(int i = 0; i < players.length; i++)
        {
            players[i].updateAi();
        }
        int carrier = -1;
        for(int i = 0; i < players.length; i++)
        {
            if(players[i].hasBall)
            {
                // If two athletes hold the ball, the last in players counts.
                carrier = i;
            }
        }
        ball.loose = carrier < 0;
        keeperHolding = carrier >= 0 && isKeeper(players[carrier]);
        if(carrier >= 0)
        {
            ball.speed = 0;
            ball.catchable = false;
            // Away athletes are players 6..11, so in training (at most 6 athletes) this is always
            // false.
            enemyHasBall = carrier >= 6;
        } else
        {
            // Speed is read before the move, so the line check also runs on the tick the ball
            // comes to rest.
            boolean moving = ball.speed > 0;
            ball.move();
            // Only phase 0 checks the lines, so a ball placed after a goal (phase 4) can't score
            // again.
            if(moving && phase == 0)
            {
                checkGoalLines();
            }
        }
        // keeperAlert lasts only while ball.state is 4.
        if(ball.state != 4)
        {
            keeperAlert = false;
        }
        if(specialEffect.ticks > 0)
        {
            specialEffect.ticks--;
        }
        for(int i = 0; i < players.length; i++)
        {
            // Each charging athlete adds 1 per tick, capped at 40, which fills the 50 px bar.
            if(players[i].charging && chargeMeter < 40)
            {
                chargeMeter++;
            }
        }
        // In training the drill starts again once the ball has lain 3 s away from the player's feet.
        if(trainingMode)
        {
            if(activeTeam[0].hasBall || ball.speed > 0)
            {
                phaseTicks = 0;
            } else
            if(++phaseTicks > 60)
            {
                startDrill();
            }
            // Training skips AI inputs, the clock and full time.
            return;
        }
        setInputs(homeTeam, awayTeam);
        // Home inputs are set first; each call reads only the other side's positions, so the order
        // doesn't change the result.
        setInputs(awayTeam, homeTeam);
        enemyPressing = awayScore < homeScore;
        // A goal pauses play for 60 ticks (3 s). The side that conceded then kicks off.
        if(phase == 4 && ++phaseTicks > 60)
        {
            kickOff(playerScored);
        } else
        if(phase == 0 && ++clock >= 2400)
        {
            phase = 5;
        }
    }

    // What the AI reads: nearBall, the nearest field player of his side to the ball; ownsBall, the ball is in the third
    // of the pitch his role covers (backs their own, the midfielder the middle, forwards the far one); opponentDistance,
    // his distance to the nearest opponent; teammateOpen, a field mate has more than 50 of room.
    // Nobody goes after a keeper who holds the ball.
    private void setInputs(Athlete team[], Athlete others[])
    {
        int nearest = 0;
        int best = 9999;
        // Each side counts thirds from its own goal, e.g. groundX 600 is third 2 for home and
        // (768-600)/256 = 0 for away. The clamp keeps a ball off the field in 0..2.
        int third = Math.max(0, Math.min((team == homeTeam ? ball.groundX : 768 - ball.groundX) / 256, 2));
        for(int i = 1; i < 6; i++)
        {
            Athlete a = team[i];
            int d = ball.distance(a.posX, a.posY, ball.groundX, ball.groundY);
            a.ownsBall = roleThirds[i] == third && !keeperHolding;
            a.nearBall = false;
            // While a keeper holds the ball, nearest stays 0, and the line below then marks
            // nobody.
            if(d < best && !keeperHolding)
            {
                best = d;
                nearest = i;
            }
            a.opponentDistance = 9999;
            for(int j = 0; j < 6; j++)
            {
                a.opponentDistance = Math.min(a.opponentDistance, ball.distance(a.posX, a.posY, others[j].posX, others[j].posY));
            }
        }
        team[nearest].nearBall = nearest > 0;
        // This needs a second pass because it reads every mate's opponentDistance from the loop
        // above. The keeper (0) and the player himself are left out.
        for(int i = 1; i < 6; i++)
        {
            team[i].teammateOpen = false;
            for(int j = 1; j < 6; j++)
            {
                if(j != i && team[j].opponentDistance > 50)
                {
                    team[i].teammateOpen = true;
                }
            }
        }
    }

    // A moving ball over a goal line: between the posts a goal, outside them a goal kick; in training the drill starts again.
    final void checkGoalLines()
    {
        // The goal lines slant. At y 128 the left one is at 80-42 = 38 and the right one at 680+42
        // = 722.
        boolean right = ball.groundX > 680 + ball.groundY / 3;
        if(!right && ball.groundX >= 80 - ball.groundY / 3)
        {
            return;
        }
        if(trainingMode)
        {
            startDrill();
        } else
        if(ball.groundY > 96 && ball.groundY < 160)
        {
            if(right)
            {
                homeScore++;
                playerScored = true;
                superUnlocked = true;
            } else
            {
                awayScore++;
                enemyScored = true;
            }
            phase = 4;
            phaseTicks = 0;
            // The ball waits at the centre spot through phase 4.
            ball.place(384, 128);
        } else
        {
            Athlete keeper = right ? awayTeam[0] : homeTeam[0];
            for(int i = 0; i < players.length; i++)
            {
                // All carriers are cleared first, so the keeper ends up the only one holding the
                // ball.
                players[i].hasBall = false;
            }
            keeper.hasBall = true;
            keeper.state = 5;
            enemyHasBall = right;
            // The ball goes 7 px on the field side of the keeper.
            ball.place(right ? keeper.posX - 7 : keeper.posX + 7, keeper.posY);
        }
    }

    // Every athlete to his place; enemyKicks: the CPU's taker has the ball. Play waits for the taker's pass.
    private void kickOff(boolean enemyKicks)
    {
        enemyHasBall = enemyKicks;
        playerScored = false;
        enemyScored = false;
        phase = 0;
        kickoffWait = true;
        // These reset any shot, special or skill state left over from the last play.
        shotStarted = false;
        shotType = 0;
        specialPause = 0;
        specialActive = false;
        skillMoveActive = false;
        chargeMeter = 0;
        ball.place(384, 128);
        for(int i = 0; i < players.length; i++)
        {
            players[i].placeInFormation();
        }
        // Role 4 is controlled after every kick-off.
        controlledRole = 4;
    }

    private void startDrill()
    {
        for(int i = 0; i < activeTeam.length; i++)
        {
            activeTeam[i].setPosition(drillPoints[(i << 2) + 1], drillPoints[(i << 2) + 2], 0, (byte)drillPoints[(i << 2) + 3]);
            activeTeam[i].reset();
        }
        activeTeam[0].hasBall = true;
        activeTeam[0].receiving = true;
        // The ball goes 15 px toward higher x, in front of a player facing 6 (0 degrees).
        ball.place(activeTeam[0].posX + 15, activeTeam[0].posY);
        phaseTicks = 0;
    }

    private boolean isKeeper(Athlete a)
    {
        for(int i = 0; i < keepers.length; i++)
        {
            // Compares references, not roles; in training only the drill's role-0 athlete matches.
            if(keepers[i] == a)
            {
                return true;
            }
        }
        return false;
    }

    // The controlled player's pass: to role target, or with -1 to the nearest teammate within 45 degrees of his
    // facing (none: passTarget -1). Control goes to the receiver.
    final void preparePass(int target)
    {
        Athlete from = homeTeam[controlledRole];
        passTarget = target;
        int best = 9999;
        // The search runs only when no target was given. An explicit target is taken without
        // checking the angle.
        for(int i = 1; i < 6 && target < 0; i++)
        {
            Athlete to = homeTeam[i];
            int turn = Math.abs(ball.angleTo(from.posX, from.posY, to.posX, to.posY) - directionAngles[from.facing]);
            int d = ball.distance(from.posX, from.posY, to.posX, to.posY);
            // The 315 bound covers wraparound. Facing 6 (0 degrees) accepts a mate at 330, a turn
            // of 330.
            if(to != from && (turn <= 45 || turn >= 315) && d < best)
            {
                best = d;
                passTarget = i;
            }
        }
        if(passTarget >= 0)
        {
            aimPass(from, homeTeam[passTarget]);
            switchPlayer(passTarget);
        }
    }

    // Training: the pass from activeTeam[from] to activeTeam[to].
    final void choosePassTarget(int from, int to)
    {
        passTarget = to;
        aimPass(activeTeam[from], activeTeam[to]);
    }

    private void aimPass(Athlete from, Athlete to)
    {
        passAngle = ball.angleTo(from.posX, from.posY, to.posX, to.posY);
        passDistance = ball.distance(from.posX, from.posY, to.posX, to.posY);
        // E.g. a distance of 250 gives power 50.
        passPower = passDistance / 5;
    }

    // Hands control to role n, or with -1 to the teammate nearest the ball; he turns to the ball.
    final void switchPlayer(int n)
    {
        boolean nearest = n < 0;
        int best = 9999;
        // Role 0 is never picked, and the player already controlled is skipped.
        for(int i = 1; i < 6 && nearest; i++)
        {
            int d = ball.distance(homeTeam[i].posX, homeTeam[i].posY, ball.groundX, ball.groundY);
            if(i != controlledRole && d < best)
            {
                best = d;
                n = i;
            }
        }
        for(int i = 0; i < 6; i++)
        {
            homeTeam[i].receiving = false;
        }
        Athlete a = homeTeam[n];
        a.receiving = true;
        a.facing = Athlete.zoneOf(ball.angleTo(a.posX, a.posY, ball.groundX, ball.groundY));
        controlledRole = n;
    }

    // The player's shot at the CPU goal: at its top corner when kicked upward, its bottom corner when downward, else
    // straight on; a charged shot (kind 1) is harder by its level and type.
    final void playerShoot(int role, int kind)
    {
        // Clamped 8 inside each post (96..160), e.g. ball y 200 aims at 152.
        int y = Math.max(104, Math.min(ball.groundY, 152));
        if(kickAngle > 0 && kickAngle < 180)
        {
            y = 104;
        } else
        if(kickAngle > 180)
        {
            y = 152;
        }
        int power = 30 + kickPower;
        if(kind == 1)
        {
            power += 5 * (shotLevel + shotType);
        }
        // The aim point is 20 past the right goal line (680 + y/3), e.g. y 104 aims at x 734.
        ball.kick(power, ball.angleTo(ball.groundX, ball.groundY, 700 + y / 3, y));
    }

    // The CPU's pass: kind 0 short, to the nearest mate with more than 50 of room; kind 1 long, to the mate nearest the
    // home goal ahead of the passer. The passer turns to him; with nobody there he kicks ahead. For the keeper's throw
    // passPower and passAngle are set too.
    final void enemyPass(int role, byte kind)
    {
        Athlete from = awayTeam[role];
        int target = -1;
        int best = 9999;
        for(int i = 1; i < 6; i++)
        {
            Athlete to = awayTeam[i];
            // For kind 1 the score is posX, so the smallest x, nearest the home goal, wins.
            int d = kind == 0 ? ball.distance(from.posX, from.posY, to.posX, to.posY) : to.posX;
            if(i != role && d < best && (kind == 0 ? to.opponentDistance > 50 : to.posX < from.posX))
            {
                best = d;
                target = i;
            }
        }
        // Defaults for a pass with no target: 180 degrees (toward x 0), facing 2 and distance 0.
        passAngle = 180;
        passPower = 20;
        from.distance = 0;
        from.facing = 2;
        if(target >= 0)
        {
            aimPass(from, awayTeam[target]);
            from.distance = passDistance;
            from.facing = Athlete.zoneOf(passAngle);
        }
        // -1 is stored when nobody qualified.
        from.passTarget = (byte)target;
        from.passing = true;
        from.actionPending = true;
        from.sprite.frame = 0;
    }

    final void enemyShoot(int role)
    {
        Athlete a = awayTeam[role];
        a.shooting = true;
        a.actionPending = true;
        a.sprite.frame = 0;
        a.facing = 2;
        // Records which away role shot last.
        lastKicker = role;
    }

    // The CPU's shot at a point between the home posts, as hard as teamStats gives that role; it costs the CPU's gauge.
    final void releaseEnemyShot(int role)
    {
        shotType = 0;
        int y = 100 + RandomUtil.nextInt(56);
        // The aim point is 10 behind the left goal line (80 - y/3).
        ball.kick(teamStats[enemyTeam][role], ball.angleTo(ball.groundX, ball.groundY, 70 - y / 3, y));
        enemyGauge -= skillCost;
    }

    protected void paint(Graphics g)
    {
        int x = -cameraX;
        int y = -cameraY;
        g.setColor(0x2E8B2E);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);
        g.drawLine(x + 80, y, x + 680, y);
        // The bottom line runs to -5 and 765 because the goal lines at y 256 are 80-85 and 680+85.
        g.drawLine(x - 5, y + 256, x + 765, y + 256);
        g.drawLine(x + 80, y, x - 5, y + 256);
        g.drawLine(x + 680, y, x + 765, y + 256);
        g.drawLine(x + 384, y, x + 384, y + 256);
        for(int side = -1; side <= 1; side += 2)
        {
            // For side -1, near is 48 and far 27, the left goal line at y 96 and 160; for side 1,
            // 712 and 733 on the right line.
            int near = x + 380 + side * 332;
            int far = x + 380 + side * 353;
            g.drawLine(near, y + 96, near, y + 76);
            g.drawLine(far, y + 160, far, y + 140);
            g.drawLine(near, y + 76, far, y + 140);
            g.drawLine(near + side * 12, y + 96, far + side * 12, y + 160);
        }
        Athlete order[] = new Athlete[players.length];
        for(int i = 0; i < order.length; i++)
        {
            int j = i;
            // Insertion sort by posY, so athletes lower on screen are drawn over those above. The
            // strict > keeps equal rows in players order.
            for(; j > 0 && order[j - 1].posY > players[i].posY; j--)
            {
                order[j] = order[j - 1];
            }
            order[j] = players[i];
        }
        for(int i = 0; i < order.length; i++)
        {
            Athlete a = order[i];
            if(isKeeper(a))
            {
                a.drawSimple(g, a.posX + x, a.posY + y, a.ballHeight);
            } else
            {
                a.drawPlayer(g, a.posX + x, a.posY + y, a.ballHeight);
            }
        }
        g.setColor(0x1E5B1E);
        // The shadow sits at the ground point, and the ball at its draw point, which includes
        // height.
        g.fillArc(ball.groundX + x - 3, ball.groundY + y - 1, 6, 3, 0, 360);
        g.setColor(0xFFFFFF);
        g.fillArc(ball.drawX + x - 3, ball.drawY + y - 3, 6, 6, 0, 360);
        if(specialEffect.ticks > 0)
        {
            g.setColor(effectColors[specialEffect.kind]);
            g.drawArc(ball.drawX + x - 9, ball.drawY + y - 9, 18, 18, 0, 360);
        }
        if(keeperAlert)
        {
            g.setColor(0xFF0000);
            g.drawString("!", awayTeam[0].posX + x, awayTeam[0].posY + y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        Athlete controlled = trainingMode ? activeTeam[0] : homeTeam[controlledRole];
        if(!controlled.onScreen && controlled.overlaySide > 0)
        {
            // overlaySide 1 puts the arrow tip on the left edge of its 24 px box, other values on
            // the right.
            int tip = controlled.overlaySide == 1 ? controlled.overlayX : controlled.overlayX + 24;
            g.setColor(0xFFFF00);
            g.fillTriangle(tip, controlled.overlayY + 8, 12 + controlled.overlayX, controlled.overlayY, 12 + controlled.overlayX, controlled.overlayY + 16);
        }
        if(specialCutIn.ticks > 0)
        {
            Athlete shooter = trainingMode ? activeTeam[0] : homeTeam[specialShooter];
            g.setColor(0x000000);
            g.fillRect(0, screenHeight / 3, screenWidth, screenHeight / 3);
            g.drawImage(shooter.sprite.images[4], screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, 14);
        g.setColor(0x3060FF);
        // Energy 100 fills the 50 px box. Below 0 nothing is drawn.
        g.fillRect(2, 3, Math.max(energy, 0) / 2, 4);
        g.setColor(0xFFA000);
        g.fillRect(2, 9, chargeMeter * 5 / 4, 3);
        g.setColor(0xFFFFFF);
        g.drawRect(2, 3, 50, 4);
        StringBuffer text = new StringBuffer();
        if(!trainingMode)
        {
            // m:ss at 20 ticks a second, e.g. clock 1530 shows 1:16.
            text.append(homeScore).append(" - ").append(awayScore).append("   ").append(clock / 1200).append(':').append(clock / 200 % 6).append(clock / 20 % 10);
        }
        g.drawString(text.toString(), screenWidth - 2, 1, Graphics.TOP | Graphics.RIGHT);
        if(phase == 5)
        {
            g.drawString((new StringBuffer()).append("Full time ").append(homeScore).append(" - ").append(awayScore).toString(), screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }

    // Keypad 1..9 are keys 7..15, # is 18; the arrows and fire by their game actions. After full time a key leaves.
    private int keyIndex(int keyCode)
    {
        // Number keys are tested before game actions, so a digit that also maps to an action
        // (often 2 as UP) stays a digit.
        if(keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9)
        {
            return keyCode - KEY_NUM1 + 7;
        }
        if(keyCode == KEY_POUND)
        {
            return 18;
        }
        switch(getGameAction(keyCode))
        {
        case UP:
            return 2;

        case DOWN:
            return 3;

        case LEFT:
            return 4;

        case RIGHT:
            return 5;

        case FIRE:
            return 6;
        }
        return -1;
    }

    protected synchronized void keyPressed(int keyCode)
    {
        if(phase == 5)
        {
            // After full time any key, even one with no index, leaves to settings.
            midlet.showSettings();
            return;
        }
        int i = keyIndex(keyCode);
        if(i >= 0)
        {
            keys[i] = 1;
            released[i] = false;
        }
    }

    // A key released before any tick saw it (3) is seen held for one tick first.
    protected synchronized void keyReleased(int keyCode)
    {
        int i = keyIndex(keyCode);
        if(i >= 0 && keys[i] == 1)
        {
            // Released before any tick saw the press.
            keys[i] = 3;
        } else
        if(i >= 0 && keys[i] > 0)
        {
            keys[i] = -1;
            released[i] = true;
        }
    }

    protected void sizeChanged(int w, int h)
    {
        screenWidth = w;
        // The camera clamp and HUD read these on the next tick.
        screenHeight = h;
    }

    static int mode;
    static int keys[];
    private static boolean released[];
    static int screenWidth;
    static int screenHeight;
    static boolean specialActive;
    // A CPU team's figures: 0 keeperStat, 1..5 the shot power of roles 1..5, 6 shootStat, 7 skillStat, 8 the AI's skill.
    static int teamStats[][] = {
        {
            20, 30, 30, 32, 34, 34, 60, 70, 40
        }, {
            30, 32, 32, 34, 36, 36, 45, 60, 55
        }, {
            40, 34, 34, 36, 38, 40, 30, 50, 70
        }
    };
    /**
     * Column indexes into teamStats rows.
     */
    static final int keeperStat = 0;
    static final int shootStat = 6;
    static final int skillStat = 7;
    static int difficultyBonus[] = {
        0, 10, 20
    };
    // Animation numbers by row and facing (rows: 0 idle with ball, 1 run with ball, 2 idle, 3 run, 5 shot, 6 scorer,
    // 7 scoring side, 8 conceding side, 9 stunned, 10 tackle, 12 pass, 14 spare, 15 dribble turn).
    static int playerAnims[][] = {
        {
            0, 0, 0, 0, 0, 0, 0, 0
        }, {
            1, 1, 1, 1, 1, 1, 1, 1
        }, {
            2, 2, 2, 2, 2, 2, 2, 2
        }, {
            3, 3, 3, 3, 3, 3, 3, 3
        }, null, {
            5, 5, 5, 5, 5, 5, 5, 5
        }, {
            6, 6, 6, 6, 6, 6, 6, 6
        }, {
            7, 7, 7, 7, 7, 7, 7, 7
        }, {
            26, 26, 26, 26, 26, 26, 26, 26
        }, {
            27, 27, 27, 27, 27, 27, 27, 27
        }, {
            28, 28, 28, 28, 28, 28, 28, 28
        }, null, {
            12, 12, 12, 12, 12, 12, 12, 12
        }, null, {
            14, 14, 14, 14, 14, 14, 14, 14
        }, {
            15, 15, 15, 15, 15, 15, 15, 15
        }
    };
    static int enemyAnims[][] = {
        {
            0, 0, 0, 0, 0, 0, 0, 0
        }, {
            1, 1, 1, 1, 1, 1, 1, 1
        }, {
            2, 2, 2, 2, 2, 2, 2, 2
        }, {
            3, 3, 3, 3, 3, 3, 3, 3
        }, null, null, null, {
            7, 7, 7, 7, 7, 7, 7, 7
        }, {
            8, 8, 8, 8, 8, 8, 8, 8
        }, {
            9, 9, 9, 9, 9, 9, 9, 9
        }, {
            10, 10, 10, 10, 10, 10, 10, 10
        }, null, {
            12, 12, 12, 12, 12, 12, 12, 12
        }
    };
    private static int roleThirds[] = {
        0, 0, 1, 0, 2, 2
    };
    static int directionAngles[] = {
        270, 225, 180, 135, 90, 45, 0, 315
    };
    private static int effectColors[] = {
        0xFF4040, 0xFF40FF, 0x40FFFF
    };
    // The drills: role, x, y and facing of each athlete; the first is the player's, a role 0 is the keeper.
    private static int shootingDrill[] = {
        2, 400, 128, 6, 1, 480, 60, 6, 3, 480, 196, 6, 4, 560, 40, 6, 5, 560, 216, 6, 0, 712, 100, 2
    };
    private static int passingDrill[] = {
        2, 300, 128, 6, 4, 460, 128, 2
    };
    private Football midlet;
    volatile boolean running;
    private Athlete players[];
    private Athlete keepers[];
    private int drillPoints[];
    Athlete homeTeam[];
    Athlete awayTeam[];
    Athlete activeTeam[];
    int teamSize;
    int controlledRole;
    Ball ball;
    int phase;
    private int phaseTicks;
    int clock;
    int tick;
    boolean kickoffWait;
    boolean enemyHasBall;
    boolean playerScored;
    boolean enemyScored;
    int homeScore;
    int awayScore;
    boolean trainingMode;
    int enemyTeam;
    byte difficulty;
    int cameraX;
    int cameraY;
    int dribbleDx;
    int dribbleDy;
    int passTarget;
    int passAngle;
    int passPower;
    int passDistance;
    int lastKicker;
    int kickPower;
    int kickAngle;
    byte shotType;
    int shotLevel;
    boolean shotStarted;
    long shotStartMs;
    int shooterRole;
    int energy;
    int skillCost = 30;
    int superCost = 100;
    boolean superUnlocked;
    boolean unlimitedEnergy;
    int chargeMeter;
    Sprite chargeEffect;
    Effect specialEffect;
    Effect specialCutIn;
    int specialPause;
    int specialShooter;
    boolean skillMoveActive;
    boolean enemyPressing;
    int enemyGauge;
    boolean keeperAlert;
    boolean keeperHolding;
}
