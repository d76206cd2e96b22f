/*
 * Checks game rules by setting GameLayer and util fields directly instead of waiting for them by
 * chance. balloon plants a balloon of a chosen kind where a tap will hit it, and tick forces one
 * clock second through update. The score table test feeds onReciveData by hand once the real load
 * is over, so the rows, highlight bar and stored position follow from that input alone.
 */
package com.talvavik.fruitbubble;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules the game rests on: bonuses, the clock, the speed-up and the hall of fame's table. */
public class RulesTest extends AppHarness {

    /** A balloon of the given kind put in front of the others, so a tap on it finds it first. */
    static Balloon balloon(GameLayer game, int type, int param, float x, float y) {
        Balloon b = new Balloon(game);
        b.type = type;
        b.param = param;
        b.setPosition(x, y);
        game.Balloons.add(0, b);
        return b;
    }

    /** One tick of the game's clock, as update does once a second. */
    static void tick(GameLayer game) {
        // Setting acc_time two seconds behind time makes the next update count a clock second as
        // passed, whatever the tiny dt.
        game.acc_time = game.time - 2;
        game.update(0.001f);
    }

    @Test
    public void multipliersStackAndRunOut() {
        GameLayer game = (GameLayer) fromHome(101);
        tap(balloon(game, 3, 2, 100, 300).sp);
        // A type 3 balloon with param 2 sets the multiplier to 2 and shows '2x'; a second one with
        // param 3 multiplies it to 6.
        assertEquals(2, util.ballonBonus);
        assertEquals("2x", game.labelBonus.getString());
        tap(balloon(game, 3, 3, 400, 300).sp);
        tap(balloon(game, 0, 0, 250, 600).sp);
        assertEquals(6, util.ballonBonus);
        frames(1.2);
        // All three pops are scored at the multiplier then in force, 6, so 3 × 6 = 18; five
        // seconds later the multiplier is back to 1.
        assertEquals("each pop scores the multiplier in force", 18, game.score);
        frames(5);
        assertEquals(1, util.ballonBonus);
        assertFalse(game.labelBonus.isVisible());
    }

    @Test
    public void boomPopsAllButRocketsAndRocketSendsAllUp() {
        GameLayer game = (GameLayer) fromHome(101);
        Balloon plain = balloon(game, 0, 0, 100, 300);
        Balloon rocket = balloon(game, 2, 0, 400, 650);
        tap(balloon(game, 1, 0, 250, 450).sp);
        // A boom pops the plain balloon (state 1) but leaves the rocket alone (state 0).
        assertEquals(1, plain.state);
        assertEquals(0, rocket.state);

        Balloon other = balloon(game, 0, 0, 100, 500);
        tap(rocket.sp);
        // Popping the rocket puts the other balloons in state 2, takes sp2 off its sprite, and
        // adds 30 to their dy on each update, even with a dt of 0.001.
        assertEquals(2, other.state);
        assertFalse(rocket.sp.getChildren().contains(rocket.sp2));
        float dy = other.dy;
        game.update(0.001f);
        assertEquals(dy + 30, other.dy, 0.001f);
        assertTrue(rocket.isTouched);
    }

    @Test
    public void clockGainsOnPopLosesOnEscapeAndGainsOnUntouchedRocket() {
        GameLayer game = (GameLayer) fromHome(101);
        game.gameTime = 30;
        game.addScore();
        // A pop adds ballonDelta to the clock, and the label drops the fraction, so 30 plus
        // ballonDelta still reads Time 30.
        assertEquals(30 + util.ballonDelta, game.gameTime, 0.001f);
        assertEquals("Time 30", game.labelTime.getString());

        game.gameTime = 30;
        // With acc_time equal to time, this update ticks no second, so the lost second comes from
        // the escape alone.
        game.acc_time = game.time;
        Balloon escaped = balloon(game, 0, 0, 256, util.GAME_SCREEN_HEIGHT);
        game.update(0.001f);
        assertEquals(29, game.gameTime, 0.001f);
        assertFalse(game.Balloons.contains(escaped));

        // A rocket that leaves untouched gives five seconds back (29 + 5 = 34) and clears
        // haveBonus.
        balloon(game, 2, 0, 256, util.GAME_SCREEN_HEIGHT);
        game.update(0.001f);
        assertEquals(34, game.gameTime, 0.001f);
        assertFalse(util.haveBonus);
    }

    @Test
    public void finishKeepsTheBestScoreAndStopsPlay() {
        GameLayer game = (GameLayer) fromHome(101);
        app.setIntParam(util.KEY_DEVICE_SCORE, 100);
        // The lower score of 5 must not replace the stored best of 100, and once play stops
        // addScore changes nothing.
        game.score = 5;
        game.gameTime = 1;
        tick(game);
        assertFalse(game.play_fg);
        assertEquals(100, app.getIntParam(util.KEY_DEVICE_SCORE));
        game.addScore();
        assertEquals(5, game.score);
    }

    @Test
    public void gameSpeedsUpToItsLimits() {
        GameLayer game = (GameLayer) fromHome(101);
        game.gameTime = 1000;
        tick(game);
        assertEquals(0.725f, util.ballonDelta, 0.001f);
        assertEquals(101f, util.ballonMinSpeed, 0.001f);
        for (int i = 0; i < 120; i++) tick(game);
        assertEquals(0.2f, util.ballonDelta, 0.026f);
        assertEquals(0.35f, util.ballonStartSize, 0.011f);
        assertEquals(200f, util.ballonMinSpeed, 0.001f);
        game.addBalloon();
        assertEquals(util.ballonStartSize, game.Balloons.get(0).sp.scale(), 0.001f);
        assertTrue(game.Balloons.get(0).dy >= 200 || game.Balloons.get(0).type != 0);
    }

    static Sprite bar(ScoreLayer s) {
        for (CocosNode c : s.getChildren()) if (c instanceof Sprite) return (Sprite) c;
        return null;
    }

    @Test
    public void scoreTableHighlightsOwnRowOrDrawsItBelow() throws Exception {
        fromHome(104);
        ScoreLayer s = awaitScores();
        s.removeAllChildren(true);
        // The reply is own place#name#score#players, then rows joined by '##', each
        // place#name#score. Place 3 is in the table, so the bar sits on the third row, two shifts
        // below the first; 3 rows of 3 labels plus Players: 20 make 10 labels.
        s.onReciveData("3#Me#50#20##1#A#90##2#B#70##3#Me#50");
        assertEquals(util.GAME_SCREEN_HEIGHT - util.SCORELAYER_START_Y - 2 * util.SCORELAYER_SHIFT_Y, bar(s).getPositionY(), 0.001f);
        assertEquals(10, texts(s).size());
        assertEquals(3, app.getIntParam(util.KEY_DEVICE_POSITION));

        s.removeAllChildren(true);
        // Place 15 is off the table, so the bar drops to the own-row line, and the 25-letter own
        // name is cut to its first 19.
        s.onReciveData("15#ABCDEFGHIJKLMNOPQRSTUVWXY#5#20##1#ABCDEFGHIJKLMNOPQR#90");
        assertEquals(util.GAME_SCREEN_AD_SHIFT + util.SCORELAYER_PLACE_Y, bar(s).getPositionY(), 0.001f);
        assertTrue(texts(s).containsAll(java.util.Arrays.asList("ABCDEFGHIJKLMNOPQR", "15", "ABCDEFGHIJKLMNOPQRS", "5", "Players: 20")));

        s.removeAllChildren(true);
        // Unparsable input draws no player count and keeps the position stored before, 15.
        s.onReciveData("garbage");
        assertFalse(texts(s).stream().anyMatch(t -> t.startsWith("Players")));
        assertEquals(15, app.getIntParam(util.KEY_DEVICE_POSITION));
    }
}
