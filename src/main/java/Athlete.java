/*
 * Models one footballer, keeper or outfield: it loads the sprite sheets for its role and side,
 * runs a per-tick decision state machine, moves and clamps itself on a pitch about 768 units wide,
 * takes and releases the ball, and picks and draws an animation. updateAi is the per-tick entry
 * point. The receiving side-0 athlete other than role 0 is driven by the static Match.keys array,
 * and every other athlete goes to updateKeeper or updateOutfield by position group; movement, ball
 * carrying, pickup and the timers then follow. Most state is shared with Match: ball position and
 * state, both team arrays, enemyHasBall, controlledRole and static flags such as specialActive, so
 * one athlete's actions rewrite the flags of the others. The update reacts to sprite.frame values
 * that only the draw methods advance, so both must run every frame for passes, shots, dives and
 * stuns to finish.
 */
import javax.microedition.lcdui.Graphics;

public final class Athlete
{
    /**
     * Creates a side-0 athlete for roleId with the shared defaults, then loads its sprites through
     * initRole and places it at x with initialFacing.
     */
    public Athlete(Match match, byte roleId, int index, int x, int y, int z, 
            byte initialFacing)
    {
        // A negative cooldown means a tackle may start now; starting a tackle sets it to 14 and
        // updateAi lowers it by one at the end of every tick.
        cooldownTimer = -1;
        prevFacing = -1;
        charging = false;
        quickKick = true;
        fancyMove = false;
        frameCounter = 0;
        pausing = false;
        pauseTicks = 0;
        // The boost lasts this many milliseconds after boostStartMs; the end of updateAi compares
        // the elapsed time against it.
        boostMs = 5000L;
        idleTicks = 0;
        receiving = false;
        initRole(match, roleId, 0);
        posX = x;
        posY = 100;
        ballHeight = 0;
        facing = initialFacing;
    }

    /**
     * Moves the athlete to x,y with a new facing and puts the carried-ball height back to 0, so a
     * held ball is drawn on the ground.
     */
    public final void setPosition(int x, int y, int z, byte newFacing)
    {
        posX = x;
        posY = y;
        ballHeight = 0;
        facing = newFacing;
    }

    /**
     * Stores the match, side and role, then loads the sprite set. Role 0 is position group 0 (the
     * keeper path); roles 1 and 3 form group 1, role 2 group 2, roles 4 and 5 group 3, and the AI
     * branches on these groups. Side-0 outfield roles get their own head and body sheets, and
     * roles 1 and 3 also get effectSprite; every side-1 outfield role shares the enemy layout with
     * team-numbered sheets. roleId must be 0 to 5, since no other case assigns sprite and the
     * frameDelay line needs it.
     */
    private void initRole(Match match, byte newRole, int newSide)
    {
        this.match = match;
        side = newSide;
        role = newRole;
        switch(role)
        {
        case 0: // '\0'
            positionGroup = 0;
            if(side == 0)
            {
                // In training mode the side-0 keeper uses a separate coordinate file and starts on
                // animation 1 instead of the default.
                if(match.trainingMode)
                {
                    String images[] = {
                        "/keeper.png", "/effect.png", "/ball.png"
                    };
                    sprite = new Sprite(images, "/keeper_left.crd");
                    sprite.setAnimation(1);
                } else
                {
                    String images[] = {
                        "/keeper.png", "/effect.png", "/ball.png"
                    };
                    sprite = new Sprite(images, "/keeper.crd");
                }
            } else
            {
                String images[] = {
                    "/enemyK.png", "/effect.png", "/ball.png"
                };
                sprite = new Sprite(images, "/enemyK.crd");
            }
            break;

        case 1: // '\001'
            if(side == 0)
            {
                String images[] = {
                    "/bobo-head.png", "/bobo-body.png", "/ball.png", "/effect.png", "/char1.png"
                };
                sprite = new Sprite(images, "/bobo.crd");
                String skillImages[] = {
                    "/skill.png", "/god.png"
                };
                effectSprite = new Sprite(skillImages, "/skill.crd");
                // The effect sprite starts on animation 5; the fancy move and the boost switch it
                // between 5 and 6 according to which way the athlete faces.
                effectSprite.setAnimation(5);
            } else
            {
                // Side-1 outfield roles all use the same coordinate file; only the images differ
                // by enemy team number.
                String images[] = buildTeamSprites(match.enemyTeam);
                sprite = new Sprite(images, "/enemy/enemy.crd");
            }
            positionGroup = 1;
            break;

        case 3: // '\003'
            if(side == 0)
            {
                String images[] = {
                    "/bobo-head.png", "/bobo-body.png", "/ball.png", "/effect.png", "/char1.png"
                };
                sprite = new Sprite(images, "/bobo2.crd");
                String skillImages[] = {
                    "/skill.png", "/god.png"
                };
                effectSprite = new Sprite(skillImages, "/skill.crd");
                effectSprite.setAnimation(5);
            } else
            {
                String images[] = buildTeamSprites(match.enemyTeam);
                sprite = new Sprite(images, "/enemy/enemy.crd");
            }
            positionGroup = 1;
            break;

        case 4: // '\004'
            if(side == 0)
            {
                String images[] = {
                    "/girl-head.png", "/girl-body.png", "/ball.png", "/effect.png", "/char4.png"
                };
                sprite = new Sprite(images, "/girl.crd");
            } else
            {
                String images[] = buildTeamSprites(match.enemyTeam);
                sprite = new Sprite(images, "/enemy/enemy.crd");
            }
            positionGroup = 3;
            break;

        case 5: // '\005'
            if(side == 0)
            {
                String images[] = {
                    "/head.png", "/effect.png", "/ball.png", "/body.png", "/char5.png"
                };
                sprite = new Sprite(images, "/character.crd");
            } else
            {
                String images[] = buildTeamSprites(match.enemyTeam);
                sprite = new Sprite(images, "/enemy/enemy.crd");
            }
            positionGroup = 3;
            break;

        case 2: // '\002'
            if(side == 0)
            {
                String images[] = {
                    "/char2-head.png", "/effect.png", "/ball.png", "/body.png", "/char2.png"
                };
                sprite = new Sprite(images, "/char2.crd");
            } else
            {
                String images[] = buildTeamSprites(match.enemyTeam);
                sprite = new Sprite(images, "/enemy/enemy.crd");
            }
            positionGroup = 2;
            break;
        }
        // Every sprite, whichever branch built it, starts at a frame delay of 4; drawPlayer and
        // drawSimple change it per animation later.
        sprite.frameDelay = 4;
    }

    /**
     * Creates an athlete on the given side with the same defaults as the other constructor but no
     * position; placeInFormation or setPosition must run before it is updated. Side 0 is the home
     * side held in homeTeam and driven partly by keys, side 1 the computer side in awayTeam.
     */
    public Athlete(Match match, byte roleId, int newSide)
    {
        cooldownTimer = -1;
        prevFacing = -1;
        charging = false;
        quickKick = true;
        fancyMove = false;
        frameCounter = 0;
        pausing = false;
        pauseTicks = 0;
        boostMs = 5000L;
        idleTicks = 0;
        receiving = false;
        initRole(match, roleId, newSide);
    }

    /**
     * Builds the four image paths for an enemy team: the body and head sheets named after the team
     * number, then the shared effect and ball sheets. For team 3 this gives /enemy/team3.png and
     * /enemy/team3-head.png in slots 0 and 1.
     */
    private static String[] buildTeamSprites(int team)
    {
        String images[] = {
            "", "", "/effect.png", "/ball.png"
        };
        images[0] = (new StringBuffer()).append("/enemy/team").append(team).append(".png").toString();
        images[1] = (new StringBuffer()).append("/enemy/team").append(team).append("-head.png").toString();
        return images;
    }

    /**
     * Advances the computer decision machine for an outfield athlete. Mode 7, phase 5 and a pass
     * or shot in progress skip the tick; in mode 6 a goal freezes the athlete and a ball held at
     * index 0 of either team sends everyone to fixed spots. Otherwise state 0 chooses attack (1)
     * or defence (2), states 1, 3 and 4 position for attack, 5 and 6 decide dribble, pass or shot
     * for a side-1 carrier, 7 and 8 chase and tackle, 9 waits before entering nextState, and 10
     * weaves.
     */
    private void updateOutfield()
    {
        if(Match.mode == 7)
        {
            return;
        }
        if(match.phase == 5)
        {
            return;
        }
        if(passing || shooting)
        {
            return;
        }
        if(Match.mode == 6 && (match.enemyScored || match.playerScored))
        {
            moving = false;
            return;
        }
        // When the athlete at index 0 of homeTeam holds the ball (or this athlete is out of play),
        // side-1 players fall back to mirrored defence spots and side-0 players reset to state 0
        // and go to attack spots.
        if(Match.mode == 6 && (match.homeTeam[0].hasBall || outOfPlay))
        {
            if(side == 1)
            {
                // Position tables hold side-0 coordinates in (x, y) pairs at index role << 1, so
                // side 1 mirrors x: role 2's defence pair (320, 192) becomes (448, 192).
                moveTo(768 - defensePoints[role << 1], defensePoints[(role << 1) + 1]);
            } else
            {
                state = 0;
                moveTo(attackPoints[role << 1], attackPoints[(role << 1) + 1]);
            }
            return;
        }
        // The mirror case: with the away index-0 athlete holding the ball, side 1 goes to its
        // mirrored attack spots and side 0 to defence.
        if(Match.mode == 6 && (match.awayTeam[0].hasBall || outOfPlay))
        {
            if(side == 1)
            {
                moveTo(768 - attackPoints[role << 1], attackPoints[(role << 1) + 1]);
            } else
            {
                moveTo(defensePoints[role << 1], defensePoints[(role << 1) + 1]);
            }
            return;
        }
        switch(state)
        {
        case 0: // '\0'
            moving = false;
            // Side 1 attacks when enemyHasBall is set and side 0 when it is clear; the other two
            // combinations defend. This state never moves the athlete, it only picks the state for
            // the next tick.
            if(match.enemyHasBall && side == 1 || !match.enemyHasBall && side == 0)
            {
                state = 1;
            } else
            {
                state = 2;
            }
            break;

        case 2: // '\002'
            // A defender reacts only when ownsBall is set or the ball is loose; otherwise it holds
            // its defence spot, mirrored for side 1.
            if(ownsBall || match.ball.loose)
            {
                if(side == 1)
                {
                    if(match.ball.loose)
                    {
                        if(nearBall)
                        {
                            moveTo(match.ball.groundX, match.ball.groundY);
                        } else
                        {
                            moveTo(768 - defensePoints[role << 1], defensePoints[(role << 1) + 1]);
                        }
                    } else
                    {
                        // A side-1 defender facing a held ball first waits in state 9 and then
                        // enters the chase state 7; side 0 below switches to 7 at once.
                        state = 9;
                        nextState = 7;
                    }
                } else
                if(match.ball.loose)
                {
                    // Side-0 computer teammates chase a nearby loose ball only when difficulty is
                    // below 2; on harder levels they keep to position.
                    if(nearBall && match.difficulty < 2)
                    {
                        moveTo(match.ball.groundX, match.ball.groundY);
                    } else
                    {
                        moveTo(768 - defensePoints[role << 1], defensePoints[(role << 1) + 1]);
                    }
                } else
                {
                    state = 7;
                }
            } else
            if(side == 1)
            {
                moveTo(768 - defensePoints[role << 1], defensePoints[(role << 1) + 1]);
            } else
            {
                moveTo(defensePoints[role << 1], defensePoints[(role << 1) + 1]);
            }
            break;

        case 1: // '\001'
            // Attack positioning for side 1: chase a nearby loose ball, switch to decision state 5
            // once holding it, and otherwise hand off by group. Group 3 goes to the guard state 3;
            // groups 1 and 2 join the ball in state 4 once it reaches x 280, where group 2 needs
            // strictly more than 280, so a ball at exactly 280 moves group 1 but not group 2.
            // Anything else holds the mirrored attack spot.
            if(side == 1)
            {
                if(match.ball.loose)
                {
                    if(nearBall)
                    {
                        moveTo(match.ball.groundX, match.ball.groundY);
                    } else
                    {
                        moveTo(768 - attackPoints[role << 1], attackPoints[(role << 1) + 1]);
                    }
                } else
                if(hasBall)
                {
                    state = 5;
                } else
                if(positionGroup == 3)
                {
                    state = 3;
                } else
                if(positionGroup == 2 && match.ball.groundX > 280 || positionGroup == 1 && match.ball.groundX >= 280)
                {
                    state = 4;
                } else
                {
                    moveTo(768 - attackPoints[role << 1], attackPoints[(role << 1) + 1]);
                }
            } else
            if(match.ball.loose && match.difficulty < 2)
            {
                // Side-0 teammates use the same pattern with their own thresholds, still gated on
                // difficulty below 2 for loose-ball chasing.
                if(nearBall)
                {
                    moveTo(match.ball.groundX, match.ball.groundY);
                } else
                {
                    moveTo(768 - attackPoints[role << 1], attackPoints[(role << 1) + 1]);
                }
            } else
            if(positionGroup == 3)
            {
                state = 3;
            } else
            {
                // Group 2 joins the ball while its x lies strictly between 400 and 710; roles 3
                // and 1 join when the ball is below x 280 in the half of y below or from 128
                // respectively.
                if(positionGroup == 2 && match.ball.groundX > 400 && match.ball.groundX < 710)
                {
                    state = 4;
                }
                if(role == 3 && match.ball.groundX < 280 && match.ball.groundY < 128)
                {
                    state = 4;
                }
                if(role == 1 && match.ball.groundX < 280 && match.ball.groundY >= 128)
                {
                    state = 4;
                } else
                {
                    moveTo(attackPoints[role << 1], attackPoints[(role << 1) + 1]);
                }
            }
            break;

        // Support state. Side 1 chases a nearby loose ball, or circles the ball through
        // moveAroundBall until it holds it and switches to state 5. Side-0 teammates go back to
        // their attack spot when the ball is out of their zone (group 2 when ball x < 384, role 3
        // when x > 384 or y <= 128, role 1 when x > 384 or y > 128) and otherwise circle it.
        case 4: // '\004'
            if(side == 1 && match.ball.loose && nearBall)
            {
                moveTo(match.ball.groundX, match.ball.groundY);
            } else
            if(side == 1)
            {
                if(hasBall)
                {
                    state = 5;
                } else
                {
                    moveAroundBall();
                }
            } else
            if(match.ball.loose && nearBall && match.difficulty < 2)
            {
                moveTo(match.ball.groundX, match.ball.groundY);
            } else
            if(positionGroup == 2 && match.ball.groundX < 384)
            {
                moveTo(attackPoints[role << 1], attackPoints[(role << 1) + 1]);
            } else
            if(role == 3 && (match.ball.groundX > 384 || match.ball.groundY <= 128))
            {
                moveTo(attackPoints[role << 1], attackPoints[(role << 1) + 1]);
            } else
            if(role == 1 && (match.ball.groundX > 384 || match.ball.groundY > 128))
            {
                moveTo(attackPoints[role << 1], attackPoints[(role << 1) + 1]);
            } else
            {
                moveAroundBall();
            }
            break;

        // Decision state for a side-1 carrier; side 0 just resets to 0. Each chance is
        // teamStats[enemyTeam][8] plus difficultyBonus[difficulty] compared with
        // RandomUtil.nextInt(100). With a stat of 40 and a bonus of 10 the threshold is 50, so a
        // draw above 50 counts as failing the '>' tests below and a draw below 50 passes the '<'
        // tests.
        case 5: // '\005'
            if(side == 0)
            {
                state = 0;
            } else
            if(positionGroup == 3)
            {
                // Group 3 with nobody within 50: between x 60 and 260 it waits and then goes to
                // the shooting state 6; elsewhere a high draw makes it wait and re-enter 5, and a
                // low draw dribbles toward its attack spot.
                if(opponentDistance > 50)
                {
                    if(posX <= 260 && posX > 60)
                    {
                        state = 9;
                        nextState = 6;
                    } else
                    if(RandomUtil.nextInt(100) > Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                    {
                        state = 9;
                        nextState = 5;
                    } else
                    {
                        goToAttackPos();
                    }
                } else
                if(RandomUtil.nextInt(100) < Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                {
                    state = 10;
                    curveStep = 0;
                    goToAttackPos();
                } else
                if(!teammateOpen || posX <= 120 || posX >= 384 || RandomUtil.nextInt(5) >= 2)
                {
                    // Passing needs an open teammate, x strictly between 120 and 384 and a
                    // nextInt(5) draw below 2; every other case shoots.
                    match.enemyShoot(role);
                } else
                {
                    match.enemyPass(role, (byte)0);
                }
            } else
            if(positionGroup == 2)
            {
                // Group 2 compares opponentDistance with the same threshold value: far away it
                // rolls to wait or dribble on; close by, pressing or a gauge below 60 sends it to
                // the shooting state 6, otherwise it weaves on a high draw, then passes or shoots
                // on a coin flip.
                if(opponentDistance > Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                {
                    if(RandomUtil.nextInt(100) > Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                    {
                        state = 9;
                        nextState = 5;
                    } else
                    {
                        goToAttackPos();
                    }
                } else
                if(match.enemyPressing || match.enemyGauge < 60)
                {
                    state = 6;
                } else
                if(RandomUtil.nextInt(100) > Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                {
                    state = 10;
                    curveStep = 0;
                } else
                if(RandomUtil.nextInt(2) == 0)
                {
                    match.enemyPass(role, (byte)0);
                } else
                {
                    state = 6;
                }
            } else
            if(positionGroup == 1)
            {
                // Group 1 never shoots: past x 384 with nobody within 50 it dribbles on, and
                // otherwise passes with mode 0 when a teammate is open and mode 1 when not.
                if(posX > 384)
                {
                    if(opponentDistance > 50)
                    {
                        goToAttackPos();
                    } else
                    if(teammateOpen)
                    {
                        match.enemyPass(role, (byte)0);
                    } else
                    {
                        match.enemyPass(role, (byte)1);
                    }
                } else
                if(teammateOpen)
                {
                    match.enemyPass(role, (byte)0);
                } else
                {
                    match.enemyPass(role, (byte)1);
                }
            }
            break;

        // Shooting decision for side 1. Within x 384 a low skill draw shoots facing 2; otherwise
        // it shoots on a nextInt(5) draw below 3, or below 4 when enemyPressing, and passes in
        // mode 1 on the rest. Beyond 384 it keeps advancing.
        case 6: // '\006'
            if(side == 0)
            {
                state = 0;
            } else
            if(posX <= 384)
            {
                if(RandomUtil.nextInt(100) < Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                {
                    facing = 2;
                    match.enemyShoot(role);
                } else
                {
                    int shootChance = 3;
                    if(match.enemyPressing)
                    {
                        shootChance++;
                    }
                    if(RandomUtil.nextInt(5) < shootChance)
                    {
                        match.enemyShoot(role);
                    } else
                    {
                        match.enemyPass(role, (byte)1);
                    }
                }
            } else
            {
                goToAttackPos();
            }
            break;

        // Guard state for group 3: side 1 still grabs a nearby loose ball and moves to state 5 on
        // possession, and both sides otherwise hold the spot goToGuardPos picks from the ball.
        case 3: // '\003'
            if(side == 1)
            {
                if(match.ball.loose && nearBall)
                {
                    moveTo(match.ball.groundX, match.ball.groundY);
                } else
                if(hasBall)
                {
                    state = 5;
                } else
                {
                    goToGuardPos();
                }
            } else
            {
                goToGuardPos();
            }
            break;

        // Chase state. Groups 1 and 2 follow the ball while ownsBall holds; inside 70 units
        // actionTicks counts up, a low draw on the sixth tick moves to tackle state 8, and the
        // counter wraps at 12, so the roll repeats every 12 ticks while close. Leaving range
        // resets the counter and losing ownsBall returns to 0.
        case 7: // '\007'
            if(match.ball.loose && nearBall)
            {
                moveTo(match.ball.groundX, match.ball.groundY);
            } else
            if(positionGroup == 2 || positionGroup == 1)
            {
                if(ownsBall)
                {
                    if(nearBall)
                    {
                        chaseBall();
                        if(distToBall < 70)
                        {
                            actionTicks++;
                            if(actionTicks == 6 && RandomUtil.nextInt(100) < Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                            {
                                state = 8;
                            }
                            if(actionTicks >= 12)
                            {
                                actionTicks = 0;
                            }
                        } else
                        {
                            actionTicks = 0;
                        }
                    } else
                    {
                        chaseBall();
                    }
                } else
                {
                    state = 0;
                }
            } else
            if(positionGroup == 3)
            {
                // Group 3 uses the same chase with a tighter 50-unit range, its roll on tick 9 and
                // a wrap at 15.
                if(ownsBall)
                {
                    if(nearBall)
                    {
                        chaseBall();
                        if(distToBall < 50)
                        {
                            actionTicks++;
                            if(actionTicks == 9 && RandomUtil.nextInt(100) < Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                            {
                                state = 8;
                            }
                            if(actionTicks >= 15)
                            {
                                actionTicks = 0;
                            }
                        } else
                        {
                            actionTicks = 0;
                        }
                    } else
                    {
                        chaseBall();
                    }
                } else
                {
                    state = 0;
                }
            }
            break;

        // Tackle state: step onto the ball and, within 40 units with the cooldown spent and no
        // special move running, start a tackle with a 14-tick cooldown. Each tick a high draw
        // sends the athlete to wait in state 9 and then back to 0, so weaker teams give up sooner.
        case 8: // '\b'
            if(match.ball.loose && nearBall)
            {
                moveTo(match.ball.groundX, match.ball.groundY);
            } else
            if(ownsBall)
            {
                if(!tackleNow)
                {
                    moveTo(match.ball.groundX, match.ball.groundY);
                    if(distToBall < 40 && cooldownTimer < 0 && !Match.specialActive)
                    {
                        tackleNow = true;
                        ballTicks = 0;
                        cooldownTimer = 14;
                    }
                }
                if(RandomUtil.nextInt(100) > Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty])
                {
                    state = 9;
                    nextState = 0;
                }
            } else
            {
                state = 0;
            }
            break;

        // Waits before entering nextState. Java precedence makes the delay (100 - stat + bonus) /
        // 3: a stat of 40 and bonus 10 give 70 / 3 = 23, so the switch happens on the 24th tick in
        // this state.
        case 9: // '\t'
            delayTicks++;
            nextDelay = (100 - Match.teamStats[match.enemyTeam][8] + Match.difficultyBonus[match.difficulty]) / 3;
            if(delayTicks > nextDelay)
            {
                delayTicks = 0;
                state = nextState;
            }
            break;

        // Weaving dribble lasting 17 ticks. Below x 64 it only keeps moving. On curveStep 0 the
        // curve is chosen: toward smaller y (facing 3) when posY is at least 206, toward larger y
        // (facing 1) when at most 50, else a coin flip. curveStep 6 to 10 faces straight at 2, the
        // rest use the chosen diagonal, and once curveStep passes 15 the athlete returns to state
        // 5.
        case 10: // '\n'
            moving = true;
            if(posX < 64)
            {
                return;
            }
            if(curveStep == 0)
            {
                if(posY >= 206)
                {
                    curve = true;
                } else
                if(posY <= 50)
                {
                    curve = false;
                } else
                if(RandomUtil.nextInt(2) == 0)
                {
                    curve = false;
                } else
                {
                    curve = true;
                }
            }
            if(curveStep > 5 && curveStep <= 10)
            {
                facing = 2;
            } else
            if(curve)
            {
                facing = 3;
            } else
            {
                facing = 1;
            }
            if(curveStep > 15)
            {
                state = 5;
            }
            curveStep++;
            break;
        }
    }

    /**
     * Resolves a keeper's close block. Shot types 0 and 1 give a chance of 100; any other shot
     * type gives 100 - stat[skillStat] - 50, floored at 0, so a skill stat of 30 gives 20. Success
     * puts the keeper out of play, clears the match shot type, rewinds the sprite and enters state
     * 7, whose frame-driven recovery runs in updateKeeper; failure enters the beaten state 2 with
     * subState 0.
     */
    private void attemptTackle(int kind)
    {
        int chance;
        if(match.shotType == 0)
        {
            chance = 100;
        } else
        if(match.shotType == 1)
        {
            chance = 100;
        } else
        {
            chance = 100 - Match.teamStats[match.enemyTeam][Match.skillStat] - 50;
            if(chance < 0)
            {
                chance = 0;
            }
        }
        int roll = RandomUtil.nextInt(100);
        if(roll < chance)
        {
            outOfPlay = true;
            match.shotType = 0;
            sprite.frame = 0;
            state = 7;
        } else
        {
            state = 2;
            subState = 0;
        }
    }

    /**
     * Possession pickup used while boosted. In mode 6 it returns when an index-0 athlete on either
     * team is out of play or holds the ball; otherwise it stuns and restarts any away holder and
     * clears ball, shot and state flags on indices 1 to 5 of both teams. Index 0 can be skipped
     * because the guard already returned if either of those held the ball. The athlete then
     * becomes the receiving, controlled holder and enemyHasBall is cleared whatever its side.
     */
    private void takeBallBoosted()
    {
        if(Match.mode == 6)
        {
            if(match.homeTeam[0].outOfPlay || match.awayTeam[0].outOfPlay || match.homeTeam[0].hasBall || match.awayTeam[0].hasBall)
            {
                return;
            }
            for(int i = 0; i < 6; i++)
            {
                if(match.awayTeam[i].hasBall)
                {
                    match.awayTeam[i].stunned = true;
                    match.awayTeam[i].sprite.restart();
                }
            }

            for(int j = 1; j < 6; j++)
            {
                match.homeTeam[j].hasBall = false;
                match.homeTeam[j].shooting = false;
                match.awayTeam[j].hasBall = false;
                match.awayTeam[j].shooting = false;
                match.homeTeam[j].state = 0;
                match.awayTeam[j].state = 0;
                match.homeTeam[j].receiving = false;
            }

        }
        // Ball state 0 and a cleared shotStarted mean the ball now simply follows the holder, as
        // the carry code in updateAi places it each tick.
        hasBall = true;
        receiving = true;
        match.enemyHasBall = false;
        match.controlledRole = role;
        match.ball.state = 0;
        match.shotStarted = false;
    }

    /**
     * Normal pickup when the ball is within 15 units. A tackling side-1 athlete in mode 6 cannot
     * take a ball a home athlete holds above height 2. A tackling side-0 athlete stuns the away
     * holder; a tackling side-1 athlete in mode 6 stuns the home holder, strips the ball and any
     * charge, and cancels a held shoot key. Possession then moves to this athlete and enemyHasBall
     * follows its side.
     */
    private void takeBall()
    {
        if(tackleNow && side == 1 && Match.mode == 6)
        {
            for(int i = 0; i < 6; i++)
            {
                if(match.homeTeam[i].hasBall && match.homeTeam[i].ballHeight > 2)
                {
                    return;
                }
            }

        }
        if(!tackleNow)
        {
            ;
        } else
        if(side == 0 && match.enemyHasBall)
        {
            for(int j = 0; j < 6; j++)
            {
                if(match.awayTeam[j].hasBall)
                {
                    match.awayTeam[j].stunned = true;
                    sprite.restart();
                }
            }

        } else
        if(side == 1 && !match.enemyHasBall && Match.mode == 6)
        {
            for(int k = 0; k < 6; k++)
            {
                if(match.homeTeam[k].hasBall)
                {
                    match.homeTeam[k].stunned = true;
                    match.homeTeam[k].hasBall = false;
                    if(match.homeTeam[k].charging)
                    {
                        match.homeTeam[k].charging = false;
                        match.homeTeam[k].aiming = false;
                        match.homeTeam[k].state = 0;
                        match.homeTeam[k].sprite.frame = 0;
                    }
                    match.homeTeam[k].shooting = false;
                    match.homeTeam[k].sprite.frame = 0;
                    // keys[6] is the shoot key read by updateAi; -1 ends any hold the stripped
                    // athlete was charging.
                    Match.keys[6] = -1;
                }
            }

            match.shotType = 0;
        }
        // Outside mode 6, in teams of more than three only role 0 may take the ball here; in mode
        // 6 every possession, shot and state flag on both teams is cleared first so one holder
        // remains.
        if(Match.mode != 6)
        {
            System.out.println("6");
            if(match.teamSize > 3 && role != 0)
            {
                return;
            }
        } else
        {
            for(int l = 0; l < 6; l++)
            {
                match.homeTeam[l].hasBall = false;
                match.homeTeam[l].shooting = false;
                match.awayTeam[l].hasBall = false;
                match.awayTeam[l].shooting = false;
                match.homeTeam[l].state = 0;
                match.awayTeam[l].state = 0;
            }

        }
        hasBall = true;
        if(side == 0)
        {
            if(Match.mode == 6)
            {
                // Only one home athlete may be receiving at a time, because updateAi hands the
                // keys to whichever athlete carries the flag.
                for(byte idx = 0; idx < 6; idx++)
                {
                    match.homeTeam[idx].receiving = false;
                }

            }
            receiving = true;
            match.enemyHasBall = false;
            match.controlledRole = role;
        } else
        {
            match.enemyHasBall = true;
        }
        match.ball.state = 0;
        match.shotStarted = false;
    }

    // Maps an angle in degrees to one of the eight facing directions.
    static byte zoneOf(int angle)
    {
        byte zone = 6;
        // Each zone spans about 45 degrees, and zone numbers fall as the angle grows: 0 gives 6,
        // 45 gives 5, 90 gives 4, 180 gives 2, 270 gives 0 and 315 gives 7. Boundaries split
        // unevenly, e.g. 23 is zone 6 and 24 zone 5, 112 is 4 and 113 is 3. Exactly 338 matches no
        // branch and keeps the initial 6, as do negative angles and values above 338.
        if(angle <= 23 || angle > 338)
        {
            zone = 6;
        } else
        if(angle > 23 && angle <= 68)
        {
            zone = 5;
        } else
        if(angle > 68 && angle < 113)
        {
            zone = 4;
        } else
        if(angle >= 113 && angle < 158)
        {
            zone = 3;
        } else
        if(angle >= 158 && angle < 203)
        {
            zone = 2;
        } else
        if(angle >= 203 && angle < 248)
        {
            zone = 1;
        } else
        if(angle >= 248 && angle < 293)
        {
            zone = 0;
        } else
        if(angle >= 293 && angle < 338)
        {
            zone = 7;
        }
        return zone;
    }

    /**
     * Steers toward (x, y) by choosing a facing; the actual step is taken later in updateAi from
     * that facing. Within 12 units it stops, resets animState and faces +x on side 0 or -x on side
     * 1, or sets outOfBounds in training mode. Facing codes: 0 is +y, 2 is -x, 4 is -y, 6 is +x,
     * and the odd codes are the diagonals between them.
     */
    final void moveTo(int x, int y)
    {
        if(match.ball.distance(x, y, posX, posY) < 12)
        {
            moving = false;
            animState = 0;
            if(match.trainingMode)
            {
                outOfBounds = true;
            } else
            if(side == 0)
            {
                facing = 6;
            } else
            {
                facing = 2;
            }
            return;
        }
        // The aligned band is 3 units on y and on the low-x side but 4 on the high-x side: at posX
        // 100 a target x of 104 counts as aligned, so only y picks the facing, while 96 does not.
        moving = true;
        if(posX < x - 3)
        {
            if(posY < y - 3)
            {
                facing = 7;
            } else
            if(posY > y + 3)
            {
                facing = 5;
            } else
            {
                facing = 6;
            }
        } else
        if(posX > x + 4)
        {
            if(posY < y - 3)
            {
                facing = 1;
            } else
            if(posY > y + 3)
            {
                facing = 3;
            } else
            {
                facing = 2;
            }
        } else
        if(posY < y - 3)
        {
            facing = 0;
        } else
        if(posY > y + 3)
        {
            facing = 4;
        } else
        {
            moving = false;
        }
    }

    /**
     * Returns whether a draw below the computed chance occurred. Shot type 0: kind -1 uses 100
     * minus the keeper stat, kind -2 uses 100, other kinds 100 minus the shoot stat. Shot type 1:
     * kind -1 uses the keeper stat itself, -2 uses 100, others 100 minus the skill stat. Any other
     * shot type uses 100 - skill - 50 with no floor, so a skill above 50 gives a negative chance
     * that no non-negative roll beats. Example: type 0, kind -1, keeper stat 70 gives 30.
     */
    private boolean rollSuccess(int kind)
    {
        int chance;
        if(match.shotType == 0)
        {
            if(kind == -1)
            {
                chance = 100 - Match.teamStats[match.enemyTeam][Match.keeperStat];
            } else
            if(kind == -2)
            {
                chance = 100;
            } else
            {
                chance = 100 - Match.teamStats[match.enemyTeam][Match.shootStat];
            }
        } else
        if(match.shotType == 1)
        {
            if(kind == -1)
            {
                chance = Match.teamStats[match.enemyTeam][Match.keeperStat];
            } else
            if(kind == -2)
            {
                chance = 100;
            } else
            {
                chance = 100 - Match.teamStats[match.enemyTeam][Match.skillStat];
            }
        } else
        {
            chance = 100 - Match.teamStats[match.enemyTeam][Match.skillStat] - 50;
        }
        int roll = RandomUtil.nextInt(100);
        System.out.println((new StringBuffer()).append("ratio=").append(roll).append(" Max= ").append(chance).toString());
        if(roll < chance)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Runs the keeper state machine and then picks the keeper's pose. States: 0 walk back and
     * wait, 1 track and react, 2 beaten, 3 hold, 4 throw, 5 kick, 6 training catch, 7 dive after a
     * save, which is driven by sprite frames through outOfPlay. After the switch posY is clamped
     * to 60..120 and animState and animFrame come from movement, outOfPlay, catchTimer, throwTicks
     * and state, checked in that priority order.
     */
    private void updateKeeper()
    {
        if(lastState != state)
        {
            lastState = state;
        }
        moving = false;
        switch(state)
        {
        case 0: // '\0'
            // In training the side-0 keeper goes to the alert state as soon as the drawn ball
            // passes x 518.
            if(side == 0 && match.trainingMode && match.ball.drawX > 518)
            {
                state = 1;
            }
            // The keeper waits while the ball is far (side 0 beyond x 250, side 1 at or before
            // 518), walking 2 units per tick toward the y in defensePoints[1] and stopping within
            // 1 unit; the clamp at the end of the method still limits it to 120. A closer ball
            // switches to state 1.
            if((side != 0 || match.ball.drawX > 250) && (side != 1 || match.ball.drawX <= 518))
            {
                if(posY > defensePoints[1] + 1)
                {
                    posY -= 2;
                    moving = true;
                } else
                if(posY < defensePoints[1] - 1)
                {
                    posY += 2;
                    moving = true;
                }
            } else
            {
                state = 1;
            }
            break;

        case 1: // '\001'
            if(match.trainingMode)
            {
                // In training the keeper catches when activeTeam[0] has no charge level, the ball
                // is in state 4 and within 40 units: the ball stops, catchTimer starts at 1 and
                // the catch pose plays until frame 11 grants possession below.
                if(match.activeTeam[0].chargeLevel <= 0 && match.ball.state == 4 && distToBall < 40)
                {
                    state = 6;
                    match.ball.speed = 0;
                    hasBall = true;
                    animState = 6;
                    catchTimer = 1;
                    sprite.frame = 0;
                    moving = false;
                    match.ball.state = 0;
                    match.shotStarted = false;
                }
            } else
            if(!hasBall)
            {
                // The keeper follows the ball's y when it is at rest, still far out (side 0 beyond
                // x 150, side 1 before 618) or moving away (side 0 at angles up to 90 or from 270,
                // side 1 between 90 and 270). Otherwise a ball in flight states 2 to 5 triggers
                // the save logic.
                if(match.ball.state == 0 || side == 0 && match.ball.groundX > 150 || side == 1 && match.ball.groundX < 618 || side == 0 && (match.ball.angle <= 90 || match.ball.angle >= 270) || side == 1 && (match.ball.angle >= 90 && match.ball.angle <= 270))
                {
                    if(match.ball.groundY < posY - 2)
                    {
                        posY -= 2;
                        moving = true;
                    } else
                    if(match.ball.groundY > posY + 2)
                    {
                        posY += 2;
                        moving = true;
                    }
                    // A close ball (under 48 units) at rest or in state 1 is blocked: diveSide
                    // comes from the ball's y offset with a 10-unit band, so an offset of +15
                    // gives 2, -15 gives 0 and +5 gives 1, and attemptTackle decides the outcome.
                    if(distToBall < 48 && !outOfPlay && (match.ball.state == 0 || match.ball.state == 1))
                    {
                        int dy = match.ball.groundY - posY;
                        if(dy > 10)
                        {
                            diveSide = 2;
                        } else
                        if(dy < -10)
                        {
                            diveSide = 0;
                        } else
                        {
                            diveSide = 1;
                        }
                        attemptTackle(-2);
                        moving = false;
                        stateTimeMs = System.currentTimeMillis();
                    }
                } else
                if(match.ball.state == 2 || match.ball.state == 3 || match.ball.state == 4 || match.ball.state == 5)
                {
                    // A side-1 keeper raises keeperAlert when a state-4 ball is within 100 units;
                    // a save or a level-2 special shot clears it.
                    if(side == 1 && match.ball.state == 4 && distToBall < 100)
                    {
                        match.keeperAlert = true;
                    }
                    if(state != 7)
                    {
                        // steps is the number of ticks until the ball arrives, rounded up: 50
                        // units at speed 20 gives 2 with remainder 10, so 3. The keeper commits
                        // only at 3 or fewer. Ball speed must be non-zero here because it is the
                        // divisor.
                        int speed = match.ball.speed;
                        int steps = distToBall / speed;
                        if(distToBall % speed != 0)
                        {
                            steps++;
                        }
                        if(steps <= 3)
                        {
                            // Geometry.sideOf with tolerance 10 gives which side the ball passes;
                            // 1 and 2 map to dives 0 and 2 and anything else to the central dive
                            // 1. A side-0 keeper rolls with kind -1 and a side-1 keeper with kind
                            // 0.
                            int dir = Geometry.sideOf(posX, posY, match.ball.drawX, match.ball.drawY, 10);
                            boolean saved;
                            if(side == 0)
                            {
                                saved = rollSuccess(-1);
                            } else
                            {
                                saved = rollSuccess(0);
                            }
                            if(saved)
                            {
                                switch(dir)
                                {
                                default:
                                    state = 7;
                                    diveSide = 1;
                                    outOfPlay = true;
                                    match.shotType = 0;
                                    state = 7;
                                    break;

                                case 1: // '\001'
                                    diveSide = 0;
                                    outOfPlay = true;
                                    match.shotType = 0;
                                    state = 7;
                                    break;

                                case 2: // '\002'
                                    diveSide = 2;
                                    outOfPlay = true;
                                    match.shotType = 0;
                                    state = 7;
                                    break;
                                }
                                match.keeperAlert = false;
                            } else
                            {
                                // A failed roll leaves the keeper beaten in state 2, with subState
                                // counting ticks from 1.
                                state = 2;
                                subState = 1;
                            }
                            // The dive starts on frame 0, 2 or 3 by steps; because steps is at
                            // most 3 here, both tests hold and a save starts on frame 3, where the
                            // outOfPlay handling below stops the ball.
                            int frame = 0;
                            if(state == 7)
                            {
                                if(6 > steps - 2)
                                {
                                    frame = 2;
                                }
                                if(6 > steps - 3)
                                {
                                    frame = 3;
                                }
                            }
                            sprite.frame = frame;
                            moving = false;
                            stateTimeMs = System.currentTimeMillis();
                        }
                    }
                }
            }
            // This runs after the reaction above, so once the drawn ball leaves the keeper's area
            // (side 0 beyond x 230, side 1 below 538) it overrides any state set in this tick with
            // 0.
            if(!match.trainingMode && (side == 0 && match.ball.drawX > 230 || side == 1 && match.ball.drawX < 538))
            {
                state = 0;
            }
            break;

        case 2: // '\002'
            // Beaten keeper: it shifts 6 units per tick toward the side Geometry.sideOf reports
            // with tolerance 5 and records moveDir for drawSimple's pose. It returns to state 1
            // when the sprite reaches its last frame, 7 for side 0 and 6 for side 1, which depends
            // on the draw step advancing frames.
            int dir = Geometry.sideOf(posX, posY, match.ball.drawX, match.ball.drawY, 5);
            switch(dir)
            {
            case 2: // '\002'
                moveDir = 2;
                posY += 6;
                break;

            case 1: // '\001'
                moveDir = 0;
                posY -= 6;
                break;

            default:
                moveDir = 1;
                break;
            }
            subState++;
            int lastFrame;
            if(side == 0)
            {
                lastFrame = 7;
            } else
            {
                lastFrame = 6;
            }
            if(sprite.frame == lastFrame)
            {
                state = 1;
                subState = 0;
            }
            break;

        case 7: // '\007'
            // Nothing happens here; the dive after a save is advanced by the outOfPlay handling
            // after the switch.
            break;

        case 3: // '\003'
            // Holding: the keeper throws (state 4) when pass key 11 is pressed while receiving, or
            // after 2000 ms from stateTimeMs either way. Each tick the ball is pinned in front at
            // height 12.
            if(match.trainingMode)
            {
                animState = 3;
                return;
            }
            if(receiving)
            {
                if(Match.keys[11] > 0)
                {
                    Match.keys[11] = -1;
                    state = 4;
                    throwTicks = 0;
                }
                if(System.currentTimeMillis() - stateTimeMs > 2000L)
                {
                    state = 4;
                    throwTicks = 0;
                }
            } else
            if(System.currentTimeMillis() - stateTimeMs > 2000L)
            {
                state = 4;
                throwTicks = 0;
            }
            match.ball.state = 0;
            // side is 0 or 1, so the ball sits at posX + 7 for side 0 and posX - 7 for side 1, in
            // front of the keeper.
            match.ball.groundX = (posX + 7) - 14 * side;
            match.ball.groundY = posY;
            match.ball.height = 12;
            match.ball.drawX = match.ball.groundX;
            match.ball.drawY = match.ball.groundY - match.ball.height;
            break;

        case 4: // '\004'
            // Throw: throwTicks drives the pose and the release happens on sprite frame 4. Side 0
            // asks Match to prepare a pass and switch players, side 1 requests a computer pass
            // with its power capped at 20; the ball then leaves in state 6 with the chosen power
            // and angle.
            throwTicks++;
            if(sprite.frame == 4)
            {
                if(side == 0)
                {
                    match.preparePass(1);
                    match.switchPlayer(1);
                } else
                {
                    match.enemyPass(role, (byte)0);
                    if(match.passPower >= 20)
                    {
                        match.passPower = 20;
                    }
                }
                match.ball.state = 6;
                match.ball.kick(match.passPower, match.passAngle);
                hasBall = false;
                match.keeperHolding = false;
                state = 0;
                passing = false;
                throwTicks = 0;
            }
            break;

        case 5: // '\005'
            // Kick: after 5 ticks the ball leaves in state 7 at angle 0 for side 0 or 180 for side
            // 1, with power 50 plus nextInt(10); side 0 then switches control with code 2.
            waitTicks++;
            if(waitTicks > 4)
            {
                if(side == 0)
                {
                    match.kickAngle = 0;
                } else
                {
                    match.kickAngle = 180;
                }
                match.kickPower = 50 + RandomUtil.nextInt(10);
                match.ball.state = 7;
                match.ball.kick(match.kickPower, match.kickAngle);
                hasBall = false;
                state = 0;
                waitTicks = 0;
                if(side == 0)
                {
                    match.switchPlayer(2);
                }
            }
            break;

        case 6: // '\006'
            // The training catch holds this state while the catchTimer block below plays the
            // animation.
            state = 6;
            break;
        }
        // The keeper's y is kept within 60..120, and reaching a limit stops the walk pose.
        if(posY > 120)
        {
            posY = 120;
            moving = false;
        }
        if(posY < 60)
        {
            posY = 60;
            moving = false;
        }
        if(moving && !outOfPlay)
        {
            if(!hasBall)
            {
                animState = 0;
            } else
            {
                animState = 8;
            }
            // animFrame follows 0, 0, 1, 1 as match.tick counts, so each walk pose lasts two
            // ticks.
            animFrame = match.tick % 4 / 2;
            return;
        }
        // After a save the dive is driven by sprite frames. Before frame 3 only the pose is held.
        // On frame 3 the ball stops and, in mode 6, possession, charge, aim and shoot-key state
        // are cleared on both teams. On frame 7 the keeper takes the ball, gains receiving control
        // on side 0 or sets enemyHasBall on side 1, and moves to holding state 3 with a fresh
        // timer.
        if(outOfPlay)
        {
            if(sprite.frame < 3)
            {
                animState = 7;
                animFrame = 1;
                return;
            }
            if(sprite.frame == 3)
            {
                if(Match.mode == 6)
                {
                    for(int i = 0; i < 6; i++)
                    {
                        match.homeTeam[i].hasBall = false;
                        match.homeTeam[i].shooting = false;
                        if(match.homeTeam[i].charging)
                        {
                            match.homeTeam[i].charging = false;
                            match.homeTeam[i].sprite.frame = 0;
                        }
                        match.homeTeam[i].aiming = false;
                        match.awayTeam[i].hasBall = false;
                        match.awayTeam[i].shooting = false;
                        match.homeTeam[i].sprite.hold = 0;
                        match.homeTeam[i].state = 0;
                        match.awayTeam[i].state = 0;
                    }

                    Match.keys[6] = -1;
                    match.chargeMeter = 0;
                }
                match.ball.speed = 0;
                match.ball.state = 0;
                match.specialPause = 0;
            } else
            if(sprite.frame == 7)
            {
                outOfPlay = false;
                hasBall = true;
                if(side == 0)
                {
                    if(Match.mode == 6)
                    {
                        for(byte idx = 0; idx < 6; idx++)
                        {
                            match.homeTeam[idx].receiving = false;
                        }

                    }
                    receiving = true;
                    match.enemyHasBall = false;
                    match.controlledRole = role;
                } else
                {
                    match.enemyHasBall = true;
                }
                stateTimeMs = System.currentTimeMillis();
                match.shotStarted = false;
                state = 3;
            }
            animState = 7;
            animFrame = 1;
            return;
        }
        // A positive catchTimer means the catch pose is playing; on frame 11 possession is
        // granted. Outside mode 6 with more than five per side, a side-0 catch instead hands the
        // ball to activeTeam[0] and puts activeTeam[5] back in state 1, and the method returns
        // before the ball state is reset.
        if(catchTimer > 0)
        {
            catchTimer++;
            animState = 6;
            if(sprite.frame != 0 || Match.mode != 7)
            {
                if(sprite.frame == 11)
                {
                    hasBall = true;
                    catchTimer = 0;
                    if(side == 0)
                    {
                        if(Match.mode != 6)
                        {
                            if(match.teamSize > 5)
                            {
                                match.activeTeam[5].hasBall = false;
                                match.activeTeam[5].state = 1;
                                match.activeTeam[0].hasBall = true;
                                match.activeTeam[0].receiving = true;
                            }
                            return;
                        }
                        for(byte idx = 0; idx < 6; idx++)
                        {
                            match.homeTeam[idx].receiving = false;
                        }

                        receiving = true;
                        match.enemyHasBall = false;
                        match.controlledRole = role;
                    } else
                    {
                        match.enemyHasBall = true;
                    }
                    match.ball.state = 0;
                    match.shotStarted = false;
                    state = 3;
                    return;
                }
                if(sprite.frame == 13)
                {
                    return;
                }
            }
        } else
        {
            // Without a catch, the pose is chosen in order: throw with frame 2 plus a third of
            // throwTicks (tick 6 gives 4), kick, beaten, holding, then idle.
            if(throwTicks > 0)
            {
                animState = 4;
                animFrame = 2 + throwTicks / 3;
                return;
            }
            if(waitTicks > 0)
            {
                animState = 5;
                animFrame = 5 - throwTicks / 3;
                return;
            }
            if(state == 2)
            {
                if(moveDir == 0)
                {
                    animState = 2;
                    animFrame = 0;
                    return;
                }
                if(moveDir == 2)
                {
                    animState = 2;
                    animFrame = 0;
                    return;
                } else
                {
                    animState = 2;
                    animFrame = 0;
                    return;
                }
            }
            if(state == 3)
            {
                animState = 3;
                animFrame = 2;
                return;
            } else
            {
                animState = 0;
                return;
            }
        }
    }

    /**
     * Resets the athlete and puts it on its kickoff spot. The side with the ball uses
     * formationPoints and the other side startPoints, with side 1 mirrored as 768 - x: side-1 role
     * 4 with the ball starts at (384, 96). Role 4 of the side with the ball holds it facing 0 and
     * role 5 faces 4. The side-0 role 4 is made the receiving athlete whichever side has the ball,
     * so it takes the keys first.
     */
    final void placeInFormation()
    {
        reset();
        if(side == 0)
        {
            if(match.enemyHasBall)
            {
                posX = startPoints[role << 1];
                posY = startPoints[(role << 1) + 1];
            } else
            {
                posX = formationPoints[role << 1];
                posY = formationPoints[(role << 1) + 1];
            }
            facing = 6;
            if(role == 4)
            {
                receiving = true;
            }
            if(!match.enemyHasBall)
            {
                if(role == 4)
                {
                    hasBall = true;
                    facing = 0;
                } else
                if(role == 5)
                {
                    facing = 4;
                }
            }
        } else
        if(side == 1)
        {
            if(match.enemyHasBall)
            {
                posX = 768 - formationPoints[role << 1];
                posY = formationPoints[(role << 1) + 1];
            } else
            {
                posX = 768 - startPoints[role << 1];
                posY = startPoints[(role << 1) + 1];
            }
            facing = 2;
            if(match.enemyHasBall)
            {
                if(role == 4)
                {
                    hasBall = true;
                    facing = 0;
                } else
                if(role == 5)
                {
                    facing = 4;
                }
            }
        }
        // Keepers also go back to idle pose and state 0, since updateKeeper reads state on the
        // next tick.
        if(positionGroup == 0)
        {
            animState = 0;
            state = 0;
        }
    }

    /**
     * Aims 25 units behind the ball on the athlete's own side, left of it for side 0 and right for
     * side 1, so the chaser reaches it facing +x or -x respectively.
     */
    private void chaseBall()
    {
        if(side == 0)
        {
            moveTo(match.ball.groundX - 25, match.ball.groundY);
        } else
        {
            moveTo(match.ball.groundX + 25, match.ball.groundY);
        }
    }

    /**
     * Clears every action, possession and awareness flag and counter and rewinds the sprite;
     * facing and position are kept, and animFrame takes the current facing.
     */
    final void reset()
    {
        outOfPlay = false;
        stunned = false;
        tackling = false;
        tackleNow = false;
        passing = false;
        shooting = false;
        moving = false;
        hasBall = false;
        receiving = false;
        nearBall = false;
        ownsBall = false;
        teammateOpen = false;
        ballHeight = 0;
        state = 0;
        animState = 0;
        animFrame = facing;
        holdTicks = 0;
        stunTicks = 0;
        sprite.hold = 0;
        sprite.frame = 0;
    }

    /**
     * Sends a side-1 carrier toward a fixed spot by role, in absolute coordinates with no
     * mirroring. Role 2 also requests a pass on every call, in mode 0 when a teammate is open and
     * mode 1 otherwise, so reaching this method with role 2 ends its dribble. Roles outside 1 to 5
     * are not moved.
     */
    private void goToAttackPos()
    {
        if(role == 2)
        {
            moveTo(200, 128);
            if(teammateOpen)
            {
                match.enemyPass(role, (byte)0);
            } else
            {
                match.enemyPass(role, (byte)1);
            }
        } else
        if(role == 4 || role == 1)
        {
            moveTo(150, 96);
        } else
        if(role == 5 || role == 3)
        {
            moveTo(130, 160);
        }
    }

    /**
     * Only roles 4 and 5 move. Side 1 guards at x 160. Side 0 picks spots near x 580 to 620 from
     * the ball's y band, checked as up to 70, above 186, up to 128, then the rest: a ball at y 100
     * puts role 4 at (620, 65) and role 5 at (590, 180).
     */
    private void goToGuardPos()
    {
        if(side == 1)
        {
            if(role == 4)
            {
                moveTo(160, 96);
            }
            if(role == 5)
            {
                moveTo(160, 192);
            }
            return;
        }
        if(match.ball.groundY <= 70)
        {
            if(role == 4)
            {
                moveTo(590, 120);
            }
            if(role == 5)
            {
                moveTo(580, 200);
            }
            return;
        }
        if(match.ball.groundY > 186)
        {
            if(role == 4)
            {
                moveTo(610, 100);
            }
            if(role == 5)
            {
                moveTo(590, 180);
            }
            return;
        }
        if(match.ball.groundY <= 128)
        {
            if(role == 4)
            {
                moveTo(620, 65);
            }
            if(role == 5)
            {
                moveTo(590, 180);
            }
        } else
        {
            if(role == 4)
            {
                moveTo(580, 100);
            }
            if(role == 5)
            {
                moveTo(620, 190);
                return;
            }
        }
    }

    /**
     * Places a support athlete 70 units off the ball toward the other half of the 128 midline and
     * 30 units along x: side-0 roles 1 and 3 stay 30 on the +x side, other side-0 roles and all
     * side-1 athletes 30 on the -x side. A ball at (400, 150) sends side 1 to (370, 80).
     */
    private void moveAroundBall()
    {
        if(side == 0)
        {
            if(role == 1 || role == 3)
            {
                if(match.ball.groundY >= 128)
                {
                    moveTo(match.ball.groundX + 30, match.ball.groundY - 70);
                } else
                {
                    moveTo(match.ball.groundX + 30, match.ball.groundY + 70);
                }
            } else
            if(match.ball.groundY >= 128)
            {
                moveTo(match.ball.groundX - 30, match.ball.groundY - 70);
            } else
            {
                moveTo(match.ball.groundX - 30, match.ball.groundY + 70);
            }
        } else
        if(match.ball.groundY >= 128)
        {
            moveTo(match.ball.groundX - 30, match.ball.groundY - 70);
        } else
        {
            moveTo(match.ball.groundX - 30, match.ball.groundY + 70);
        }
    }

    /**
     * Per-tick update, in order: stun timing; then keys for the controlled athlete or the AI
     * machines for the rest; then clamping to the pitch and the distance to the ball; then, for
     * outfield athletes only, the step, pass, skill and shot sequences, ball carrying and pickup,
     * and the cooldown and boost timers.
     */
    final void updateAi()
    {
        // The stun pose uses animFrame 0 then 1 after three ticks, offset by facing * 2, so
        // stunTicks 4 with facing 2 gives 5. The stun ends when the sprite reaches its last frame,
        // which needs the draw step to keep advancing it.
        if(stunned)
        {
            animState = 11;
            animFrame = stunTicks / 3;
            if(animFrame > 1)
            {
                animFrame = 1;
            }
            animFrame += facing << 1;
            stunTicks++;
            if(side == 0 && sprite.frame >= sprite.frameCount - 1)
            {
                stunned = false;
            } else
            if(side == 1 && sprite.frame >= sprite.frameCount - 1)
            {
                stunned = false;
            }
        }
        // The human-controlled athlete is the receiving side-0 athlete other than the keeper, and
        // it claims controlledRole every tick.
        if(side == 0 && receiving && role != 0)
        {
            match.controlledRole = role;
            // In mode 6, while the away index-0 athlete holds the ball or is out of play, input is
            // ignored and the athlete walks to its defence spot.
            if(Match.mode == 6 && (match.awayTeam[0].hasBall || match.awayTeam[0].outOfPlay))
            {
                moveTo(defensePoints[role << 1], defensePoints[(role << 1) + 1]);
            } else
            if(side != 0 || !aiming || !(sprite.animation == 24 | sprite.animation == 25))
            {
                // Input is read unless the athlete is aiming while skill animation 24 or 25 plays.
                // Movement is on by default and cleared below when no direction key is held.
                if(!match.kickoffWait)
                {
                    moving = true;
                }
                if(Match.mode == 6 && (match.enemyScored || match.playerScored))
                {
                    moving = false;
                } else
                if(!tackleNow)
                {
                    // Pass keys 11 and 18: with the ball a pass starts, the sprite rewinds and
                    // actionPending is set so the ball is kicked once on the release frame.
                    // Without the ball, mode 6 switches to another athlete. Both keys are consumed
                    // by setting them to -1.
                    if(!shooting && (Match.keys[11] > 0 || Match.keys[18] > 0))
                    {
                        if(hasBall)
                        {
                            moving = false;
                            hasBall = false;
                            passing = true;
                            actionPending = true;
                            match.lastKicker = role;
                            ballTicks = 0;
                            sprite.frame = 0;
                            // Mode 7 picks a pass target only with a one-player team; otherwise
                            // Match.preparePass fills passPower, passAngle and passTarget for the
                            // release frame.
                            if(Match.mode == 7)
                            {
                                if(match.teamSize == 1)
                                {
                                    match.choosePassTarget(0, 1);
                                } else
                                {
                                    match.passTarget = -1;
                                }
                            } else
                            {
                                match.preparePass(-1);
                            }
                            match.kickoffWait = false;
                        } else
                        if(Match.mode == 6)
                        {
                            match.switchPlayer(-1);
                        } else
                        {
                            moving = false;
                        }
                        Match.keys[11] = -1;
                        Match.keys[18] = -1;
                    } else
                    if(Match.keys[6] > 0 && !match.kickoffWait)
                    {
                        // Shoot key 6 held with the ball charges a shot. The first held tick
                        // rewinds the sprite, stamps shotStartMs and sets a base power of 5 along
                        // the facing's angle; later ticks derive the charge from the elapsed time.
                        if(hasBall)
                        {
                            aiming = false;
                            moving = false;
                            shooting = true;
                            actionPending = true;
                            if(!match.shotStarted)
                            {
                                sprite.frame = 0;
                                sprite.nextFrame();
                                ballTicks = 0;
                                match.shotStarted = true;
                                match.shotStartMs = System.currentTimeMillis();
                                match.lastKicker = role;
                                match.shooterRole = role;
                                match.kickPower = 5;
                                match.kickAngle = Match.directionAngles[facing];
                                curve = true;
                            }
                            // A boosted athlete's shoot key is released at once, so it always
                            // shoots uncharged.
                            long elapsed = System.currentTimeMillis() - match.shotStartMs;
                            if(boosted)
                            {
                                Match.keys[6] = -1;
                            }
                            // Charge timeline: under 300 ms it is a plain shot; from 300 ms, with
                            // skill energy, the charge effect shows. Below superCost, up to 400 ms
                            // marks a quick shot and 400 to 500 ms raises level 1 (shot type 1
                            // except roles 1 and 3), with a 1000 ms window. With superCost, role 2
                            // pans the camera from 500 to 1100 ms and 1100 to 1200 ms gives level
                            // 2 to roles 2 and 5, and to role 4 only when superUnlocked. Without
                            // skill energy the window is 400 ms.
                            if(elapsed < 300L)
                            {
                                charging = false;
                                match.chargeMeter = 0;
                            } else
                            if(match.energy >= match.skillCost)
                            {
                                charging = true;
                                Match.specialActive = true;
                            }
                            if(match.energy < match.skillCost)
                            {
                                windowMs = 400L;
                            } else
                            if(match.energy < match.superCost)
                            {
                                if(elapsed <= 400L)
                                {
                                    shotReady = true;
                                } else
                                if(elapsed < 500L)
                                {
                                    shotReady = false;
                                    chargeLevel = 1;
                                    if(role != 1 && role != 3)
                                    {
                                        match.shotType = 1;
                                    }
                                    match.chargeEffect.setAnimation(3);
                                    match.chargeEffect.frameDelay = 1;
                                    match.chargeEffect.frame = 0;
                                }
                                windowMs = 1000L;
                            } else
                            {
                                if(elapsed > 400L && elapsed < 500L)
                                {
                                    shotReady = false;
                                    chargeLevel = 1;
                                    if(role != 1 && role != 3)
                                    {
                                        match.shotType = 1;
                                    }
                                    match.chargeEffect.setAnimation(3);
                                    match.chargeEffect.frameDelay = 1;
                                    match.chargeEffect.frame = 0;
                                } else
                                if(elapsed > 500L && elapsed < 1100L && role == 2)
                                {
                                    match.cameraX -= 2;
                                } else
                                if(elapsed > 1100L && elapsed < 1200L && (role == 2 || role == 5))
                                {
                                    chargeLevel = 2;
                                    match.shotType = 2;
                                    match.chargeEffect.setAnimation(3);
                                    match.chargeEffect.frameDelay = 1;
                                    match.chargeEffect.frame = 0;
                                } else
                                if(elapsed > 1100L && elapsed < 1200L && role == 4)
                                {
                                    if(match.superUnlocked)
                                    {
                                        chargeLevel = 2;
                                    } else
                                    {
                                        chargeLevel = 1;
                                    }
                                    match.shotType = (byte)chargeLevel;
                                    match.chargeEffect.setAnimation(3);
                                    match.chargeEffect.frameDelay = 1;
                                    match.chargeEffect.frame = 0;
                                }
                                if(role == 1 || role == 3)
                                {
                                    windowMs = 1000L;
                                } else
                                if(role == 4 && !match.superUnlocked)
                                {
                                    windowMs = 1000L;
                                } else
                                {
                                    windowMs = 1500L;
                                }
                            }
                            // The charge effect moves from its build-up animation 3 to animation 4
                            // once frame 3 of the build-up is shown.
                            if(match.chargeEffect.animation == 3 && match.chargeEffect.frame == 3)
                            {
                                match.chargeEffect.setAnimation(4);
                                match.chargeEffect.frameDelay = 1;
                                match.chargeEffect.frame = 0;
                            }
                            // Past the window the key is forced to -1, so the next tick's release
                            // branch fires the shot as if the key were let go.
                            if(elapsed > windowMs)
                            {
                                Match.keys[6] = -1;
                            }
                        } else
                        if(role == 1 || role == 3)
                        {
                            // Roles 1 and 3 without the ball use the shoot key for a skill move.
                            // Without skill energy holding just tackles. With energy, up to 300 ms
                            // keeps quickKick so a release tackles, 300 to 400 ms shows the
                            // charge, and 400 to 500 ms starts the fancy move, points effectSprite
                            // by facing and clears quickKick, so the release spends energy
                            // instead. The hold ends at 800 ms.
                            aiming = false;
                            moving = false;
                            if(!match.skillMoveActive)
                            {
                                sprite.frame = 0;
                                sprite.nextFrame();
                                ballTicks = 0;
                                match.skillMoveActive = true;
                                match.shotStartMs = System.currentTimeMillis();
                            } else
                            {
                                long elapsed = System.currentTimeMillis() - match.shotStartMs;
                                if(boosted)
                                {
                                    Match.keys[6] = -1;
                                }
                                if(match.energy < match.skillCost)
                                {
                                    if(cooldownTimer < 0)
                                    {
                                        tackleNow = true;
                                        quickKick = true;
                                        ballTicks = 0;
                                        cooldownTimer = 14;
                                    }
                                } else
                                if(match.energy >= match.skillCost)
                                {
                                    if(elapsed <= 300L)
                                    {
                                        quickKick = true;
                                    } else
                                    if(elapsed <= 400L)
                                    {
                                        charging = true;
                                        Match.specialActive = true;
                                    } else
                                    if(elapsed > 400L && elapsed < 500L)
                                    {
                                        fancyMove = true;
                                        animState = 19;
                                        quickKick = false;
                                        chargeLevel = 1;
                                        sprite.frame = 0;
                                        match.chargeEffect.setAnimation(3);
                                        match.chargeEffect.frameDelay = 1;
                                        match.chargeEffect.frame = 0;
                                        switch(facing)
                                        {
                                        case 1: // '\001'
                                        case 2: // '\002'
                                        case 3: // '\003'
                                            effectSprite.setAnimation(6);
                                            break;

                                        case 5: // '\005'
                                        case 6: // '\006'
                                        case 7: // '\007'
                                            effectSprite.setAnimation(5);
                                            break;
                                        }
                                    }
                                    windowMs = 800L;
                                    if(elapsed > windowMs)
                                    {
                                        Match.keys[6] = -1;
                                    }
                                }
                            }
                        } else
                        if(cooldownTimer < 0)
                        {
                            // Other roles tackle on the shoot key when the cooldown has run out.
                            tackleNow = true;
                            ballTicks = 0;
                            cooldownTimer = 14;
                        }
                    } else
                    if(Match.keys[6] < 0 && !match.kickoffWait)
                    {
                        // Shoot key released (negative) outside a kickoff. With the ball the
                        // athlete turns to facing 6 and the charge level becomes match.shotLevel
                        // before aiming starts, which lets the shot sequence below continue.
                        moving = false;
                        if(hasBall)
                        {
                            facing = 6;
                            match.shotLevel = chargeLevel;
                            // Roles 1 and 3 pay skillCost unless the shot was marked quick or
                            // energy is unlimited.
                            if(role == 1 || role == 3)
                            {
                                if(!shotReady && !match.unlimitedEnergy)
                                {
                                    match.energy -= match.skillCost;
                                }
                                charging = false;
                                match.chargeMeter = 0;
                                aiming = true;
                                sprite.hold = 0;
                            } else
                            {
                                // Other roles: a release before sprite frame 2 is a quick shot. Up
                                // to shootFrame, level 1 costs skillCost, and level 2 starts the
                                // role's special effect and cut-in, pauses frame advance with
                                // specialPause 1 and empties the energy. After shootFrame nothing
                                // is charged.
                                if(sprite.frame < 2)
                                {
                                    shotReady = true;
                                } else
                                if(sprite.frame < shootFrame + 1)
                                {
                                    if(chargeLevel == 1)
                                    {
                                        if(!match.unlimitedEnergy)
                                        {
                                            match.energy -= match.skillCost;
                                        }
                                    } else
                                    if(chargeLevel == 2)
                                    {
                                        match.specialShooter = role;
                                        switch(role)
                                        {
                                        case 2: // '\002'
                                            match.specialEffect.start(0);
                                            break;

                                        case 5: // '\005'
                                            match.specialEffect.start(2);
                                            break;

                                        case 4: // '\004'
                                            match.specialEffect.start(1);
                                            break;
                                        }
                                        match.specialPause = 1;
                                        match.specialCutIn.start(role);
                                        match.keeperAlert = false;
                                        if(!match.unlimitedEnergy)
                                        {
                                            match.energy = 0;
                                        }
                                    }
                                }
                                charging = false;
                                match.chargeMeter = 0;
                                aiming = true;
                                sprite.hold = 0;
                            }
                        } else
                        if(role == 1 || role == 3)
                        {
                            // Without the ball, roles 1 and 3 either tackle on a quick release or
                            // pay skillCost for the fancy move begun while holding.
                            if(quickKick)
                            {
                                if(cooldownTimer < 0)
                                {
                                    tackleNow = true;
                                    ballTicks = 0;
                                    cooldownTimer = 14;
                                }
                            } else
                            if(!match.unlimitedEnergy)
                            {
                                match.energy -= match.skillCost;
                            }
                            charging = false;
                            match.chargeMeter = 0;
                            aiming = true;
                            match.skillMoveActive = false;
                            sprite.hold = 0;
                        }
                    } else
                    if(!tackleNow && !shooting && !stunned && !passing && !match.kickoffWait && match.ball.state != 6 && match.ball.state != 2 && match.ball.state != 3)
                    {
                        // Direction keys set facing only when no action runs and the ball is not
                        // in flight states 2, 3 or 6; the old facing goes to prevFacing for
                        // drawPlayer's turn animations. Diagonal keys 7, 9, 13 and 15 are checked
                        // before the straight ones, and no key at all stops movement.
                        if(Match.keys[7] > 0)
                        {
                            prevFacing = facing;
                            facing = 3;
                        } else
                        if(Match.keys[9] > 0)
                        {
                            prevFacing = facing;
                            facing = 5;
                        } else
                        if(Match.keys[13] > 0)
                        {
                            prevFacing = facing;
                            facing = 1;
                        } else
                        if(Match.keys[15] > 0)
                        {
                            prevFacing = facing;
                            facing = 7;
                        } else
                        if(Match.keys[4] > 0 || Match.keys[10] > 0)
                        {
                            prevFacing = facing;
                            facing = 2;
                        } else
                        if(Match.keys[5] > 0 || Match.keys[12] > 0)
                        {
                            prevFacing = facing;
                            facing = 6;
                        } else
                        if(Match.keys[2] > 0 || Match.keys[8] > 0)
                        {
                            prevFacing = facing;
                            facing = 4;
                        } else
                        if(Match.keys[3] > 0 || Match.keys[14] > 0)
                        {
                            prevFacing = facing;
                            facing = 0;
                        } else
                        {
                            moving = false;
                        }
                    }
                    // idleTicks counts ticks spent standing with the ball; drawPlayer switches to
                    // an idle animation after 40.
                    if(animState == 0 && hasBall)
                    {
                        idleTicks++;
                    } else
                    {
                        idleTicks = 0;
                    }
                    // When the controlled athlete leaves the view, an edge marker is placed: left
                    // edge when more than 10 units left of cameraX, right edge at screenWidth - 26
                    // when past screenWidth - 20, with y 40 above the athlete on screen, kept
                    // within 0..426.
                    onScreen = true;
                    if(posX - match.cameraX < -10)
                    {
                        onScreen = false;
                        overlaySide = 1;
                        overlayX = 0;
                        overlayY = posY - match.cameraY - 40;
                        if(overlayY < 0)
                        {
                            overlayY = 0;
                        } else
                        if(overlayY > 426)
                        {
                            overlayY = 426;
                        }
                    } else
                    if(posX - match.cameraX > Match.screenWidth - 20)
                    {
                        onScreen = false;
                        overlaySide = 2;
                        overlayX = Match.screenWidth - 26;
                        overlayY = posY - match.cameraY - 40;
                        if(overlayY < 0)
                        {
                            overlayY = 0;
                        } else
                        if(overlayY > 426)
                        {
                            overlayY = 426;
                        }
                    }
                }
            }
        } else
        if(!match.kickoffWait)
        {
            // Every other athlete is driven by its AI machine, which is skipped during a kickoff
            // wait.
            if(positionGroup == 0)
            {
                updateKeeper();
            } else
            {
                updateOutfield();
            }
        }
        // Pitch clamp: the x limits widen by 1 unit per 3 of y. With the ball at y 90, x stays
        // within 65..685 and y within 10..241.
        if(hasBall)
        {
            int minX = 100 - posY / 3 - 5;
            int maxX = 660 + posY / 3 - 5;
            if(posX <= minX)
            {
                posX = minX;
            }
            if(posX >= maxX)
            {
                posX = maxX;
            }
            if(posY <= 10)
            {
                posY = 10;
            }
            if(posY >= 241)
            {
                posY = 241;
            }
        } else
        {
            // Without the ball the limits are wider: at y 90, x stays within 50..710 and y within
            // 0..251; x exactly 800 is left untouched by the right limit.
            int minX = 80 - posY / 3;
            int maxX = 680 + posY / 3;
            if(posX <= minX)
            {
                posX = minX;
            } else
            if(posX != 800 && posX >= maxX)
            {
                posX = maxX;
            }
            if(posY <= 0)
            {
                posY = 0;
            } else
            if(posY >= 251)
            {
                posY = 251;
            }
        }
        // Refreshed after clamping, so the AI machines above worked with the value from the
        // previous tick.
        distToBall = match.ball.distance(posX, posY, match.ball.groundX, match.ball.groundY);
        // Keepers stop here because updateKeeper already moved them and set their pose.
        if(positionGroup == 0)
        {
            return;
        }
        if(!passing && !shooting && !stunned && !fancyMove)
        {
            // A tackle shows animation 10 and ends on sprite frame 7 for side 0 or 6 for side 1;
            // walking uses animState 1 + facing with animFrame cycling 0 to 3, each for two ticks.
            if(moving || tackleNow)
            {
                int dx = 0;
                int dy = 0;
                if(tackleNow)
                {
                    animState = 10;
                    animFrame = facing;
                    if(animFrame < 0)
                    {
                        animFrame += 8;
                    }
                    ballTicks++;
                    if(side == 0 && sprite.frame == 7)
                    {
                        tackleNow = false;
                        match.skillMoveActive = false;
                    } else
                    if(side == 1 && sprite.frame == 6)
                    {
                        tackleNow = false;
                    }
                } else
                {
                    pendingAnim = true;
                    animState = (byte)(1 + facing);
                    animFrame = match.tick % 8 / 2;
                }
                // Step per facing: side 0 moves 5 straight and 4 on each axis diagonally, side 1
                // moves 3 either way; a boost doubles the step, so boosted side 0 facing 7 moves
                // (8, 8).
                if(side == 0)
                {
                    if(facing == 2)
                    {
                        dx = -5;
                    } else
                    if(facing == 6)
                    {
                        dx = 5;
                    } else
                    if(facing == 4)
                    {
                        dy = -5;
                    } else
                    if(facing == 0)
                    {
                        dy = 5;
                    } else
                    if(facing == 5)
                    {
                        dx = 4;
                        dy = -4;
                    } else
                    if(facing == 7)
                    {
                        dx = 4;
                        dy = 4;
                    } else
                    if(facing == 3)
                    {
                        dx = -4;
                        dy = -4;
                    } else
                    if(facing == 1)
                    {
                        dx = -4;
                        dy = 4;
                    }
                } else
                if(facing == 2)
                {
                    dx = -3;
                } else
                if(facing == 6)
                {
                    dx = 3;
                } else
                if(facing == 4)
                {
                    dy = -3;
                } else
                if(facing == 0)
                {
                    dy = 3;
                } else
                if(facing == 5)
                {
                    dx = 3;
                    dy = -3;
                } else
                if(facing == 7)
                {
                    dx = 3;
                    dy = 3;
                } else
                if(facing == 3)
                {
                    dx = -3;
                    dy = -3;
                } else
                if(facing == 1)
                {
                    dx = -3;
                    dy = 3;
                }
                if(boosted)
                {
                    switch(facing)
                    {
                    case 1: // '\001'
                    case 2: // '\002'
                    case 3: // '\003'
                        effectSprite.setAnimation(6);
                        break;

                    case 5: // '\005'
                    case 6: // '\006'
                    case 7: // '\007'
                        effectSprite.setAnimation(5);
                        break;
                    }
                }
                if(boosted)
                {
                    posX += dx << 1;
                    posY += dy << 1;
                } else
                {
                    posX += dx;
                    posY += dy;
                }
                // While carrying, the step is published as the dribble offset, and between y 76
                // and 180 the camera's y follows.
                if(hasBall)
                {
                    if(boosted)
                    {
                        match.dribbleDx = dx << 1;
                        match.dribbleDy = dy << 1;
                    } else
                    {
                        match.dribbleDx = dx;
                        match.dribbleDy = dy;
                    }
                    // Downward steps move the camera 1.5 times when the athlete is in the second
                    // quarter of the screen, upward steps in the third quarter, else by the step:
                    // dy 4 adds 6 and dy -5 adds -7 with integer division.
                    if(posY <= 180 && posY >= 76)
                    {
                        if(dy > 0)
                        {
                            if(posY - match.cameraY > Match.screenHeight / 4)
                            {
                                if(posY - match.cameraY <= 2 * (Match.screenHeight / 4))
                                {
                                    match.cameraY += (dy * 3) / 2;
                                } else
                                {
                                    match.cameraY += dy;
                                }
                            } else
                            {
                                match.cameraY += dy;
                            }
                        } else
                        if(dy < 0)
                        {
                            if(posY - match.cameraY >= 3 * (Match.screenHeight / 4) || posY - match.cameraY < 2 * (Match.screenHeight / 4))
                            {
                                match.cameraY += dy;
                            } else
                            {
                                match.cameraY += (dy * 3) / 2;
                            }
                        }
                    }
                }
            } else
            {
                animState = 0;
                animFrame = facing;
            }
        } else
        if(passing)
        {
            // Pass sequencing driven by sprite frames. The six-player training variant aims at
            // activeTeam[0] on frame 3 and ends on frame 5; power is a fifth of the distance,
            // capped at 30 with ball state 2 under 350 units and at 40 with state 3 beyond.
            animState = 12;
            if(match.trainingMode && match.teamSize == 6)
            {
                ballTicks++;
                passTarget = 1;
                if(sprite.frame == 3)
                {
                    if(passTarget >= 0)
                    {
                        match.passAngle = match.ball.angleTo(posX, posY, match.activeTeam[0].posX, match.activeTeam[0].posY);
                        match.passDistance = match.ball.distance(posX, posY, match.activeTeam[0].posX, match.activeTeam[0].posY);
                        match.passPower = match.passDistance / 5;
                        if(distance < 350)
                        {
                            if(match.passPower >= 30)
                            {
                                match.passPower = 30;
                            }
                            match.ball.state = 2;
                        } else
                        {
                            if(match.passPower >= 40)
                            {
                                match.passPower = 40;
                            }
                            match.ball.state = 3;
                        }
                        match.ball.kick(match.passPower, match.passAngle);
                    } else
                    {
                        match.ball.state = 2;
                        match.ball.kick(25, Match.directionAngles[facing]);
                    }
                } else
                if(sprite.frame == 5)
                {
                    passing = false;
                }
            } else
            if(side == 1)
            {
                // Computer pass: on frame 3, once thanks to actionPending, the ball leaves toward
                // awayTeam[passTarget] with power distance / 5, so 200 units gives 40, capped to
                // 30. A negative passTarget kicks 25 along the facing. Frame 4 ends the pass and
                // resets state to 0.
                ballTicks++;
                System.out.println((new StringBuffer()).append(role).append("\u4F20\u7403\u6B65\u9AA4-").append(sprite.frame).toString());
                if(sprite.frame == 3 && actionPending)
                {
                    System.out.println("\u4EBA\u7403\u5206\u79BB");
                    actionPending = false;
                    hasBall = false;
                    if(passTarget >= 0)
                    {
                        match.passAngle = match.ball.angleTo(posX, posY, match.awayTeam[passTarget].posX, match.awayTeam[passTarget].posY);
                        match.passPower = distance / 5;
                        if(distance < 350)
                        {
                            if(match.passPower >= 30)
                            {
                                match.passPower = 30;
                            }
                            match.ball.state = 2;
                        } else
                        {
                            if(match.passPower >= 40)
                            {
                                match.passPower = 40;
                            }
                            match.ball.state = 3;
                        }
                        match.ball.kick(match.passPower, match.passAngle);
                    } else
                    {
                        match.ball.state = 2;
                        match.ball.kick(25, Match.directionAngles[facing]);
                    }
                } else
                if(sprite.frame == 4)
                {
                    System.out.println("cpu\u4F20\u7403\u7ED3\u675F");
                    passing = false;
                    state = 0;
                }
            } else
            {
                // Human pass: on frame 4 it uses the passPower, passAngle and passTarget Match
                // prepared, capped at 25 under 350 units and at 40 beyond; with no target it rolls
                // 15 along the facing. Frame 5 ends the pass.
                ballTicks++;
                if(sprite.frame == 4 && actionPending)
                {
                    actionPending = false;
                    System.out.println("pass");
                    if(match.passTarget >= 0)
                    {
                        if(match.passDistance < 350)
                        {
                            if(match.passPower >= 25)
                            {
                                match.passPower = 25;
                            }
                            match.ball.state = 2;
                        } else
                        {
                            if(match.passPower >= 40)
                            {
                                match.passPower = 40;
                            }
                            match.ball.state = 3;
                        }
                        match.ball.kick(match.passPower, match.passAngle);
                    } else
                    {
                        match.ball.state = 2;
                        match.ball.kick(15, Match.directionAngles[facing]);
                    }
                } else
                if(sprite.frame == 5)
                {
                    passing = false;
                }
            }
        } else
        if(fancyMove)
        {
            // Skill move for roles 1 and 3. Before aiming the sprite holds at shootFrame; once
            // aiming, frames 5 to 8 shake the camera by -4, +4, -2, +2, a net of zero, and frame
            // 18 finishes the move.
            if(!aiming)
            {
                if(sprite.frame == shootFrame)
                {
                    // hold = 1 freezes the sprite on the wind-up frame, and the return skips the
                    // rest of the tick, the cooldown countdown included.
                    sprite.hold = 1;
                    return;
                }
            } else
            {
                animState = 19;
                if(sprite.frame == 5)
                {
                    match.cameraY -= 4;
                } else
                if(sprite.frame == 6)
                {
                    match.cameraY += 4;
                }
                if(sprite.frame == 7)
                {
                    match.cameraY -= 2;
                } else
                if(sprite.frame == 8)
                {
                    match.cameraY += 2;
                } else
                if(sprite.frame == 18)
                {
                    // Finishing the move switches on the boost for boostMs and clears the charge,
                    // special and skill flags so the next press starts fresh.
                    boostStartMs = System.currentTimeMillis();
                    tackleNow = false;
                    animState = 0;
                    fancyMove = false;
                    boosted = true;
                    moving = false;
                    match.specialPause = 0;
                    chargeLevel = 0;
                    aiming = false;
                    sprite.hold = 0;
                    Match.specialActive = false;
                    match.skillMoveActive = false;
                }
            }
        } else
        if(shooting)
        {
            // Shot sequencing. For side 0 each role has its own wind-up, release and end frames;
            // role 0 and other roles keep 0.
            animState = 13;
            match.dribbleDx = 0;
            match.dribbleDy = 0;
            if(side == 0)
            {
                shootFrame = 0;
                releaseFrame = 0;
                endFrame = 0;
                switch(role)
                {
                default:
                    break;

                case 5: // '\005'
                    shootFrame = 4;
                    releaseFrame = 16;
                    endFrame = 21;
                    break;

                case 4: // '\004'
                    shootFrame = 3;
                    releaseFrame = 17;
                    endFrame = 21;
                    break;

                case 3: // '\003'
                case 1: // '\001'
                    shootFrame = 1;
                    endFrame = 18;
                    break;

                case 2: // '\002'
                    shootFrame = 6;
                    releaseFrame = 13;
                    endFrame = 18;
                    break;

                case 0: // '\0'
                    shootFrame = 0;
                    break;
                }
                // Until the key is released the sprite freezes on the wind-up frame.
                if(!aiming)
                {
                    if(sprite.frame == shootFrame)
                    {
                        sprite.hold = 1;
                        return;
                    }
                } else
                if(shotReady)
                {
                    // A quick shot sets ball state 4 on frame 5 and calls playerShoot once per
                    // shot through actionPending, and ends on frame 8.
                    if(sprite.frame == 5)
                    {
                        match.ball.state = 4;
                        System.out.println("\u6211\u65B9\u5C04\u95E8 ");
                        if(actionPending)
                        {
                            match.playerShoot(role, 0);
                            actionPending = false;
                        }
                        hasBall = false;
                    } else
                    if(sprite.frame == 8)
                    {
                        shooting = false;
                        System.out.println("shoot-stop");
                        animState = 0;
                        moving = false;
                        shotReady = false;
                        aiming = false;
                        sprite.hold = 0;
                        match.shotStarted = false;
                    }
                } else
                if(role == 1 || role == 3)
                {
                    // Roles 1 and 3 with a charged shot play the skill-move camera shake and, on
                    // endFrame 18, switch on the boost rather than kicking the ball.
                    if(sprite.frame == 5)
                    {
                        match.cameraY -= 4;
                    } else
                    if(sprite.frame == 6)
                    {
                        match.cameraY += 4;
                    }
                    if(sprite.frame == 7)
                    {
                        match.cameraY -= 2;
                    } else
                    if(sprite.frame == 8)
                    {
                        match.cameraY += 2;
                    } else
                    if(sprite.frame == endFrame)
                    {
                        boostStartMs = System.currentTimeMillis();
                        shooting = false;
                        animState = 0;
                        boosted = true;
                        moving = false;
                        match.specialPause = 0;
                        chargeLevel = 0;
                        aiming = false;
                        sprite.hold = 0;
                        Match.specialActive = false;
                        match.shotStarted = false;
                    }
                } else
                if(sprite.frame == releaseFrame - 1 && chargeLevel > 1)
                {
                    // For roles 4 and 5 at level 2, the frame before release starts a 5-draw pause
                    // in drawPlayer.
                    if(role == 4 | role == 5)
                    {
                        pausing = true;
                    }
                } else
                if(sprite.frame == releaseFrame)
                {
                    // Charged release: on releaseFrame the ball goes to state 4, keeperAlert is
                    // cleared and playerShoot runs with 1; endFrame then clears every shot and
                    // special flag.
                    match.ball.state = 4;
                    match.keeperAlert = false;
                    match.playerShoot(role, 1);
                    hasBall = false;
                } else
                if(sprite.frame == endFrame)
                {
                    shooting = false;
                    animState = 0;
                    state = 0;
                    moving = false;
                    match.specialPause = 0;
                    chargeLevel = 0;
                    aiming = false;
                    sprite.hold = 0;
                    Match.specialActive = false;
                    match.shotStarted = false;
                }
            } else
            {
                // Computer shots release on frame 4, calling releaseEnemyShot once, and finish on
                // frame 7.
                if(sprite.frame == 4)
                {
                    match.ball.state = 4;
                    hasBall = false;
                    if(actionPending)
                    {
                        match.releaseEnemyShot(role);
                        actionPending = false;
                    }
                }
                if(sprite.frame == 7)
                {
                    shooting = false;
                    animState = 0;
                    state = 0;
                }
            }
            animFrame = facing;
            if(animFrame < 0)
            {
                animFrame += 8;
            }
        }
        // Carrying: the ball is pinned at an offset that depends on facing, such as facing 6
        // putting it 15 units along +x and 3 along +y, and is drawn raised by ballHeight.
        if(hasBall)
        {
            int offX = 0;
            int offY = 0;
            switch(facing)
            {
            case 0: // '\0'
                offX = 0;
                offY = 14;
                break;

            case 1: // '\001'
                offX = -9;
                offY = 12;
                break;

            case 2: // '\002'
                offX = -12;
                offY = 3;
                break;

            case 3: // '\003'
                offX = -10;
                offY = -2;
                break;

            case 4: // '\004'
                offX = 0;
                offY = -3;
                break;

            case 5: // '\005'
                offX = 9;
                offY = -4;
                break;

            case 6: // '\006'
                offX = 15;
                offY = 3;
                break;

            case 7: // '\007'
                offX = 8;
                offY = 10;
                break;
            }
            match.ball.state = 0;
            match.ball.groundX = posX + offX;
            match.ball.height = ballHeight;
            match.ball.groundY = posY + offY;
            match.ball.drawX = posX + offX;
            match.ball.drawY = (posY + offY) - ballHeight;
            // During a kickoff wait a side-1 carrier holds the ball for 16 ticks and then passes
            // in mode 1, ending the wait.
            if(side == 1 && match.kickoffWait)
            {
                holdTicks++;
                if(holdTicks > 15)
                {
                    match.enemyPass(role, (byte)1);
                    match.kickoffWait = false;
                }
            }
        } else
        if(distToBall < 15 && !passing)
        {
            // Pickup within 15 units when not passing. Unboosted athletes may not be stunned, need
            // a catchable ball unless tackling, and in mode 6 cannot take it while an index-0
            // athlete holds it or is out of play; boosted athletes use takeBallBoosted.
            if(!boosted)
            {
                if(stunned || !match.ball.catchable && !tackleNow)
                {
                    return;
                }
                if(Match.mode == 6 && (match.homeTeam[0].outOfPlay || match.awayTeam[0].outOfPlay || match.homeTeam[0].hasBall || match.awayTeam[0].hasBall))
                {
                    return;
                }
                takeBall();
            } else
            {
                takeBallBoosted();
            }
        }
        // Standing still with the ball clears the dribble offset.
        if(!moving && hasBall)
        {
            match.dribbleDx = 0;
            match.dribbleDy = 0;
        }
        // The cooldown keeps falling past zero; set to 14 during a tick, it first reads below 0
        // fifteen ticks later.
        cooldownTimer--;
        // The boost ends once more than boostMs (5000) have passed since boostStartMs.
        if(boosted)
        {
            long elapsed = System.currentTimeMillis() - boostStartMs;
            if(elapsed > boostMs)
            {
                boosted = false;
            }
        }
    }

    /**
     * Picks the sprite animation from animState, facing, side, charge and the match phase, then
     * draws it raised by the ball height (y - z), adds the boost and charge effects and advances
     * frames. In phase 4 rows 6, 7 and 8 of the animation tables are chosen by who scored; phase 5
     * keeps the current animation. Drawing changes game state too: the dribble touch moves posX
     * and resets facing, and an uncharged side-0 shot sets shotReady.
     */
    final void drawPlayer(Graphics g, int x, int y, int z)
    {
        if(match.phase == 4)
        {
            sprite.frameDelay = 3;
            if(side == 0)
            {
                if(match.lastKicker == role && match.playerScored)
                {
                    sprite.setAnimation(Match.playerAnims[6][facing]);
                } else
                if(match.playerScored)
                {
                    sprite.setAnimation(Match.playerAnims[7][facing]);

                } else
                {
                    sprite.setAnimation(Match.playerAnims[8][facing]);
                }
            } else
            if(match.lastKicker == role && match.enemyScored)
            {
                sprite.setAnimation(29);
            } else
            if(match.enemyScored)
            {
                sprite.setAnimation(Match.enemyAnims[7][facing]);
            } else
            {
                sprite.setAnimation(Match.enemyAnims[8][facing]);
            }
        } else
        if(match.phase != 5)
        {
            switch(animState)
            {
            case 0: // '\0'
                switch(side)
                {
                case 0: // '\0'
                    // Side 0 with the ball and a pending step plays dribble row 15 at delay 2,
                    // moving 1 unit per frame along x on its first 3 frames outside phase 2. On
                    // frame 4 the touch ends and, outside training and kickoff, any facing without
                    // a -x component (0, 4, 5, 6, 7) turns back to 6.
                    if(hasBall && pendingAnim)
                    {
                        sprite.frameDelay = 2;
                        sprite.setAnimation(Match.playerAnims[15][facing]);
                        if(sprite.frame < 3 && match.phase != 2)
                        {
                            if(facing == 2 || facing == 1 || facing == 3)
                            {
                                posX--;
                            } else
                            if(facing == 5 || facing == 6 || facing == 7)
                            {
                                posX++;
                            }
                        }
                        if(sprite.frame == 4)
                        {
                            pendingAnim = false;
                            if(!match.trainingMode && (facing <= 0 || facing > 3) && !match.kickoffWait)
                            {
                                facing = 6;
                            }
                        }
                    } else
                    if(idleTicks > 40 && hasBall && !match.kickoffWait)
                    {
                        // After 40 idle ticks with the ball, animation 20 plays for facings below
                        // 4 and 21 for the rest.
                        if(facing < 4)
                        {
                            sprite.setAnimation(20);
                        } else
                        {
                            sprite.setAnimation(21);
                        }
                        if(sprite.frame == 3)
                        {
                            sprite.frameDelay = 4;
                        } else
                        {
                            sprite.frameDelay = 4;
                        }
                    } else
                    if(hasBall)
                    {
                        sprite.setAnimation(Match.playerAnims[0][facing]);
                    } else
                    {
                        sprite.setAnimation(Match.playerAnims[2][facing]);
                    }
                    break;

                case 1: // '\001'
                    if(hasBall)
                    {
                        sprite.setAnimation(Match.enemyAnims[0][facing]);
                    } else
                    {
                        sprite.setAnimation(Match.enemyAnims[2][facing]);
                    }
                    break;
                }
                break;

            case 8: // '\b'
            case 1: // '\001'
            case 2: // '\002'
            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
                // Running on side 0: a switch between two of the axis facings 0, 2, 4 and 6 plays
                // a turn animation, with ball and without-ball variants, for two draws while
                // receiving. prevFacing is cleared so the same turn is not detected again.
                if(side == 0)
                {
                    sprite.frameDelay = 2;
                    if((prevFacing == 4 && facing == 6) || (prevFacing == 6 && facing == 4))
                    {
                        turnAnim = (byte)(hasBall ? 9 : 35);
                        turnFrames = 2;
                    } else
                    if((prevFacing == 4 && facing == 2) || (prevFacing == 2 && facing == 4))
                    {
                        turnAnim = (byte)(hasBall ? 8 : 34);
                        turnFrames = 2;
                    } else
                    if((prevFacing == 0 && facing == 6) || (prevFacing == 6 && facing == 0))
                    {
                        turnAnim = (byte)(hasBall ? 11 : 37);
                        turnFrames = 2;
                    } else
                    if((prevFacing == 0 && facing == 2) || (prevFacing == 2 && facing == 0))
                    {
                        turnAnim = (byte)(hasBall ? 10 : 36);
                        turnFrames = 2;
                    } else
                    if((prevFacing == 0 && facing == 4) || (prevFacing == 4 && facing == 0))
                    {
                        turnAnim = (byte)(hasBall ? 11 : 37);
                        turnFrames = 2;
                    } else
                    if((prevFacing == 2 && facing == 6) || (prevFacing == 6 && facing == 2))
                    {
                        turnAnim = (byte)(hasBall ? 10 : 36);
                        turnFrames = 2;
                    }
                    if(turnFrames > 0 && receiving)
                    {
                        sprite.setAnimation(turnAnim);
                        prevFacing = -1;
                        turnFrames--;
                        if(turnFrames <= 1)
                        {
                            prevFacing = -1;
                        }
                    } else
                    if(hasBall)
                    {
                        sprite.setAnimation(Match.playerAnims[1][facing]);
                    } else
                    {
                        sprite.setAnimation(Match.playerAnims[3][facing]);
                    }
                } else
                {
                    sprite.frameDelay = 2;
                    if(hasBall)
                    {
                        sprite.setAnimation(Match.enemyAnims[1][facing]);
                    } else
                    {
                        sprite.setAnimation(Match.enemyAnims[3][facing]);
                    }
                }
                break;

            case 9: // '\t'
            default:
                break;

            // Tackle and stun use row 10 and row 9 of the animation tables, with delays of 1 and
            // 2.
            case 10: // '\n'
                sprite.frameDelay = 1;
                if(side == 0)
                {
                    sprite.setAnimation(Match.playerAnims[10][facing]);
                } else
                {
                    sprite.setAnimation(Match.enemyAnims[10][facing]);
                }
                break;

            case 11: // '\013'
                sprite.frameDelay = 2;
                if(side == 0)
                {
                    sprite.setAnimation(Match.playerAnims[9][facing]);
                } else
                {
                    sprite.setAnimation(Match.enemyAnims[9][facing]);
                }
                break;

            case 12: // '\f'
                sprite.frameDelay = 1;
                if(side == 0)
                {
                    sprite.setAnimation(Match.playerAnims[12][facing]);
                } else
                {
                    sprite.setAnimation(Match.enemyAnims[12][facing]);
                }
                break;

            // The fancy move plays animation 24 whichever way the athlete faces.
            case 19: // '\023'
                sprite.frameDelay = 2;
                sprite.setAnimation(24);
                break;

            case 14: // '\016'
                sprite.frameDelay = 4;
                sprite.setAnimation(Match.playerAnims[14][facing]);
                break;

            case 15: // '\017'
                sprite.frameDelay = 1;
                if(side == 0)
                {
                    sprite.setAnimation(Match.playerAnims[5][facing]);
                } else
                {
                    sprite.setAnimation(Match.enemyAnims[9][facing]);
                }
                break;

            case 16: // '\020'
                sprite.frameDelay = 2;
                if(side == 0)
                {
                    sprite.setAnimation(Match.playerAnims[9][facing]);
                } else
                {
                    sprite.setAnimation(Match.enemyAnims[9][facing]);
                }
                break;

            case 17: // '\021'
                sprite.frameDelay = 4;
                if(side == 0)
                {
                    sprite.setAnimation(Match.playerAnims[9][facing]);
                } else
                {
                    sprite.setAnimation(Match.enemyAnims[9][facing]);
                }
                break;

            case 18: // '\022'
                sprite.frameDelay = 2;
                if(side == 0)
                {
                    sprite.setAnimation(Match.playerAnims[9][facing]);
                } else
                {
                    sprite.setAnimation(Match.enemyAnims[9][facing]);
                }
                break;

            // Quick shots use row 5. Side-0 charged shots use animation 24 for level 1 and 25 for
            // level 2; an uncharged side-0 shot is marked quick here, which decides how the shot
            // sequence in updateAi runs. Side 1 uses animation 13.
            case 13: 
                sprite.frameDelay = 2;
                if(shotReady)
                {
                    sprite.setAnimation(Match.playerAnims[5][facing]);
                } else
                if(side == 0)
                {
                    if(chargeLevel == 1)
                    {
                        sprite.setAnimation(24);
                    } else
                    if(chargeLevel >= 2)
                    {
                        sprite.setAnimation(25);
                    } else
                    {
                        shotReady = true;
                        sprite.setAnimation(Match.playerAnims[5][facing]);
                    }
                } else
                {
                    sprite.setAnimation(13);
                }
                break;
            }
        }
        // The boost effect is drawn 10 units above the raised position, shifted 10 left for
        // animation 5 or 10 right for 6, except when facing straight along y.
        if(boosted)
        {
            if(effectSprite.animation == 5)
            {
                if(facing == 0 || facing == 4)
                {
                    effectSprite.draw(g, x, y - z - 10);
                } else
                {
                    effectSprite.draw(g, x - 10, y - z - 10);
                }
            } else
            if(effectSprite.animation == 6)
            {
                if(facing == 0 || facing == 4)
                {
                    effectSprite.draw(g, x, y - z - 10);
                } else
                {
                    effectSprite.draw(g, x + 10, y - z - 10);
                }
            }
            effectSprite.nextFrame();
        }
        // A pause holds the current frame for 5 draws and then steps one frame by hand instead of
        // calling nextFrame.
        if(pausing)
        {
            pauseTicks++;
            if(pauseTicks == 5)
            {
                pausing = false;
                pauseTicks = 0;
                sprite.frame++;
            }
            sprite.draw(g, x, y - z);
        } else
        {
            sprite.draw(g, x, y - z);
            // While specialPause is 1 frames do not advance, which also stalls every frame-driven
            // step in updateAi for all athletes.
            if(match.specialPause != 1)
            {
                sprite.nextFrame();
            }
        }
        // The charge effect is drawn 7 left and 9 above the raised position and advances with each
        // draw.
        if(charging)
        {
            match.chargeEffect.draw(g, x - 7, y - z - 9);
            match.chargeEffect.nextFrame();
        }
        g.setClip(0, 0, Match.screenWidth, Match.screenHeight);
    }

    /**
     * Draws using the animState codes updateKeeper assigns: 0 idle (animation 1), 3 holding (0), 4
     * throwing (9), 6 catching (10), 8 walking with the ball (2), 2 beaten chosen by moveDir (7,
     * 8, or 11 for a centred side-0 keeper), 7 diving chosen by diveSide (4, 6 or 5). Codes 5 and
     * 10 keep the current animation, and phase 4 shows animation 1.
     */
    final void drawSimple(Graphics g, int x, int y, int z)
    {
        if(match.phase == 4)
        {
            sprite.setAnimation(1);
        } else
        {
            switch(animState)
            {
            case 0: // '\0'
                sprite.frameDelay = 4;
                sprite.setAnimation(1);
                break;

            case 10: // '\n'
                break;

            case 6: // '\006'
                sprite.frameDelay = 4;
                sprite.setAnimation(10);
                break;

            case 5: // '\005'
                break;

            case 3: // '\003'
                sprite.frameDelay = 2;
                sprite.setAnimation(0);
                break;

            case 4: // '\004'
                sprite.frameDelay = 1;
                sprite.setAnimation(9);
                break;

            case 1: // '\001'
                sprite.setAnimation(1);
                break;

            case 2: // '\002'
                sprite.frameDelay = 2;
                switch(moveDir)
                {
                default:
                    break;

                case 0: // '\0'
                    sprite.setAnimation(7);
                    break;

                case 1: // '\001'
                    if(side == 0)
                    {
                        sprite.setAnimation(11);
                    } else
                    {
                        sprite.setAnimation(7);
                    }
                    break;

                case 2: // '\002'
                    sprite.setAnimation(8);
                    break;
                }
                break;

            case 7: // '\007'
                sprite.frameDelay = 1;
                switch(diveSide)
                {
                default:
                    break;

                case 0: // '\0'
                    sprite.setAnimation(4);
                    break;

                case 1: // '\001'
                    sprite.setAnimation(6);
                    break;

                case 2: // '\002'
                    sprite.setAnimation(5);
                    break;
                }
                break;

            case 8: // '\b'
                sprite.setAnimation(2);
                break;
            }
        }
        // The sprite is drawn raised by z and advanced unless specialPause is 1, matching
        // drawPlayer.
        sprite.draw(g, x, y - z);
        if(match.specialPause != 1)
        {
            sprite.nextFrame();
        }
    }

    /**
     * Built only for side-0 roles 1 and 3 and null for every other athlete; the fancy move and the
     * boost that use it start only from those roles' branches.
     */
    Sprite effectSprite;
    private int idleTicks;
    Sprite sprite;
    private byte turnAnim;
    int turnFrames;
    boolean shooting;
    boolean receiving;
    /**
     * Read by the chase, defence and tackle states and cleared by reset.
     */
    boolean ownsBall;
    private byte nextState;
    /**
     * Read by the AI states to decide whether to chase a loose ball; cleared by reset.
     */
    boolean nearBall;
    boolean hasBall;
    /**
     * Set by an opponent's tackle; while set the athlete cannot pick up the ball and its stun pose
     * plays until the sprite's last frame.
     */
    private boolean stunned;
    boolean onScreen;
    private int cooldownTimer;
    int overlaySide;
    private boolean quickKick;
    int overlayY;
    boolean passing;
    int overlayX;
    /**
     * Set by a successful keeper save or block and cleared on dive frame 7; mode 6 also reads it
     * on the index-0 athletes.
     */
    public boolean outOfPlay;
    private boolean aiming;
    /**
     * Zero when no catch is running; a catch sets it to 1 and it counts up until frame 11 grants
     * possession.
     */
    public int catchTimer;
    /**
     * Outfield codes: 0 idle, 1 to 8 running (1 + facing), 10 tackle, 11 stun, 12 pass, 13 shot,
     * 19 skill move; keeper codes are read by drawSimple.
     */
    byte animState;
    private byte delayTicks;
    private int prevFacing;
    private byte moveDir;
    private boolean tackleNow;
    private boolean curve;
    public boolean outOfBounds;
    /**
     * Time the keeper entered its current reaction or holding phase; holding throws 2000 ms after
     * it.
     */
    long stateTimeMs;
    private int releaseFrame;
    private int endFrame;
    /**
     * True while the charge effect should be drawn; a release or a takeaway clears it.
     */
    public boolean charging;
    public int chargeLevel;
    int shootFrame;
    private int frameCounter;
    /**
     * Current AI state; its meaning depends on positionGroup, which selects updateKeeper or
     * updateOutfield.
     */
    byte state;
    private boolean fancyMove;
    /**
     * True for a quick, uncharged shot that releases on frame 5 instead of at releaseFrame.
     */
    private boolean shotReady;
    private long windowMs;
    /**
     * While true, steps double, pickup goes through takeBallBoosted and the shoot key releases at
     * once.
     */
    public boolean boosted;
    private long boostStartMs;
    private long boostMs;
    private int pauseTicks;
    private boolean pausing;
    private static byte speedSteps[] = {
        10, 8, 6
    };
    public byte passTarget;
    /**
     * Dive or block direction, 0, 1 or 2, chosen from which side the ball passes; drawSimple maps
     * it to the dive animations.
     */
    private int diveSide;
    private int animFrame;
    /**
     * Eight-way direction code: 0 is +y, 2 is -x, 4 is -y, 6 is +x and the odd codes are the
     * diagonals between; it indexes the animation rows and Match.directionAngles.
     */
    byte facing;
    /**
     * Counts ticks of the current pass or tackle; each starts it from 0.
     */
    byte ballTicks;
    private byte waitTicks;
    /**
     * Role grouping fixed in initRole: 0 keeper, 1 for roles 1 and 3, 2 for role 2, 3 for roles 4
     * and 5.
     */
    private byte positionGroup;
    private byte subState;
    /**
     * 0 for the home side in homeTeam, 1 for the computer side in awayTeam; also used as the 0 or
     * 1 factor in ball placement.
     */
    private int side;
    private byte curveStep;
    private byte holdTicks;
    private byte stunTicks;
    private byte throwTicks;
    /**
     * Attack spots as (x, y) pairs indexed by role << 1 in side-0 coordinates; the first pair
     * belongs to role 0.
     */
    private static int attackPoints[] = {
        32, 128, 268, 94, 448, 128, 296, 162, 608, 34, 630, 192
    };
    private static int defensePoints[] = {
        32, 128, 100, 64, 320, 192, 85, 200, 480, 64, 512, 192
    };
    private static int formationPoints[] = {
        32, 128, 160, 64, 320, 192, 128, 192, 384, 96, 384, 160
    };
    private static int startPoints[] = {
        32, 128, 160, 64, 240, 128, 148, 192, 320, 64, 320, 196
    };
    /**
     * Set when a pass or shot starts and cleared on its release frame, so the ball is kicked once
     * even if the release frame is seen on several ticks.
     */
    public boolean actionPending;
    private int nextDelay;
    private boolean pendingAnim;
    boolean teammateOpen;
    private boolean tackling;
    private byte actionTicks;
    /**
     * Height of the carried ball; the carry code copies it to the ball and subtracts it from the
     * drawn y.
     */
    int ballHeight;
    boolean moving;
    private int lastState;
    int posX;
    int posY;
    private byte role;
    /**
     * Distance to the ball's ground position, refreshed each tick after clamping and read by the
     * AI on the following tick.
     */
    int distToBall;
    /**
     * Distance to the nearest opponent as read by the side-1 decision states; 50 is the usual
     * pressure limit.
     */
    int opponentDistance;
    private Match match;
    /**
     * Pass length used as the base for computer and six-player training pass power (a fifth of it)
     * and for the 350-unit choice between ball states 2 and 3.
     */
    public int distance;
}
