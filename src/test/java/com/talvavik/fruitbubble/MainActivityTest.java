/*
 * Drives the app end to end through AppHarness. Each test begins on the home layer, moves between
 * scenes by tapping buttons or pressing back, and idles Robolectric's main looper so fades and
 * game timers can pass. Assertions read stored preferences, the media player and fields of the
 * running layers. The hall of fame tests point scores.url either at a local score server on a free
 * port or at the harness's dead port.
 */
package com.talvavik.fruitbubble;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.cocos2d.nodes.Sprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** What the game offers, each through MainActivity as Robolectric starts it. */
public class MainActivityTest extends AppHarness {

    @Test
    public void startShowsHomeStoresDefaultsAndPlaysMusic() {
        assertTrue(layer() instanceof HomeLayer);
        // With no name saved yet, the default Bubble007 is stored at start, and the best score key
        // is written as 0 rather than left absent.
        assertEquals("Bubble007", app.getStringParam(util.KEY_DEVICE_NAME));
        assertTrue(app.mPreferences.contains(util.KEY_DEVICE_SCORE));
        assertEquals(0, app.getIntParam(util.KEY_DEVICE_SCORE));
        // The ad holder must be its parent's last child, so it is drawn above the game view, and
        // it must hold the AdView.
        ViewGroup root = (ViewGroup) app.adRL.getParent();
        assertSame(app.adRL, root.getChildAt(root.getChildCount() - 1));
        assertTrue(app.adRL.getChildAt(0) instanceof AdView);
        assertTrue(app.mMediaPlayer.isPlaying());
    }

    @Test
    public void homeButtonsLeadToTheirScenes() {
        // Tags: 100 is settings, 101 the normal game (gameType 0), 103 the hard game (gameType 1)
        // and 104 the hall of fame; 102 stays home and opens the name dialog. Each back press
        // needs a second of frames to fade home before the next tap.
        assertTrue(fromHome(100) instanceof SettingsLayer);
        app.onBackPressed();
        frames(1);
        assertTrue(fromHome(101) instanceof GameLayer);
        assertEquals(0, util.gameType);
        app.onBackPressed();
        frames(1);
        assertTrue(fromHome(103) instanceof GameLayer);
        assertEquals(1, util.gameType);
        app.onBackPressed();
        frames(1);
        assertTrue(fromHome(104) instanceof ScoreLayer);
        app.onBackPressed();
        frames(1);
        assertTrue(fromHome(102) instanceof HomeLayer);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void releaseOffTheButtonDoesNothing() {
        Sprite play = button(((HomeLayer) layer()).Buttons, 101);
        touch(MotionEvent.ACTION_DOWN, play.getPositionX(), play.getPositionY());
        assertEquals(1.15f, play.scale(), 0.001f);
        touch(MotionEvent.ACTION_UP, 10, 10);
        frames(1);
        assertTrue(layer() instanceof HomeLayer);
        assertEquals(1f, play.scale(), 0.001f);
    }

    @Test
    public void normalGamePopsScoresAndEndsInTheHallOfFame() {
        GameLayer game = (GameLayer) fromHome(101);
        assertTrue(game.labelTime.getString().startsWith("Time "));
        assertEquals("Score 0", game.labelScore.getString());
        frames(0.5);
        Balloon b = game.Balloons.get(0);
        float y = b.y;
        frames(0.1);
        assertTrue(b.y > y);
        // Type 0 makes it a plain balloon worth one point; 1.2 s later it falls (dy below 0) and
        // the label reads Score 1.
        b.type = 0;
        tap(b.sp);
        frames(1.2);
        assertTrue(b.dy < 0);
        assertEquals(1, game.score);
        assertEquals("Score 1", game.labelScore.getString());
        // With one second left, the game ends within 1.5 s and saves 1 as the best; 3.5 s later it
        // shows the hall of fame.
        game.gameTime = 1;
        frames(1.5);
        assertEquals(1, app.getIntParam(util.KEY_DEVICE_SCORE));
        frames(3.5);
        assertTrue(layer() instanceof ScoreLayer);
    }

    @Test
    public void hardGameHasSmallBalloonsOnlyBoomsAndNoClock() {
        GameLayer game = (GameLayer) fromHome(103);
        assertNull(game.labelTime);
        assertNull(game.labelScore);
        assertEquals(0.6f, game.Balloons.get(0).sp.scale(), 0.001f);
        boolean boom = false;
        // Each of 300 new balloons must be plain (0) or boom (1), with at least one boom;
        // haveBonus is cleared before each draw.
        for (int i = 0; i < 300; i++) {
            util.haveBonus = false;
            Balloon b = new Balloon(game);
            assertTrue(b.type == 0 || b.type == 1);
            boom |= b.type == 1;
        }
        assertTrue(boom);
        app.onBackPressed();
        frames(1);
        assertTrue(layer() instanceof HomeLayer);
    }

    @Test
    public void settingsToggleApplyAndPersist() {
        SettingsLayer settings = (SettingsLayer) fromHome(100);
        // Tags 100, 101 and 102 are music, sound and vibration. Music off hides its sprite and
        // drops the player; music on creates a new one that plays.
        Sprite music = button(settings.Buttons, 100);
        tap(music);
        assertFalse(music.isVisible());
        assertNull(app.mMediaPlayer);
        tap(button(settings.Buttons, 101));
        tap(button(settings.Buttons, 102));
        assertFalse(app.FG_snd || app.FG_vibe);
        tap(music);
        assertTrue(music.isVisible());
        assertTrue(app.mMediaPlayer.isPlaying());
        // Music ends off, so an activity built afresh from the saved preferences reads all three
        // switches off and starts no player.
        tap(music);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.FG_mus || again.FG_snd || again.FG_vibe);
        assertNull(again.mMediaPlayer);
    }

    @Test
    public void nameDialogSavesTheNameOrTheDefault() {
        for (String typed : new String[] {"Ann", ""}) {
            fromHome(102);
            Dialog dlg = ShadowDialog.getLatestDialog();
            EditText ed = dlg.findViewById(R.id.edName);
            assertEquals(app.devName, ed.getText().toString());
            ed.setText(typed);
            dlg.findViewById(R.id.btn_save).performClick();
            assertFalse(dlg.isShowing());
            assertEquals(typed.isEmpty() ? "Bubble007" : typed, app.getStringParam(util.KEY_DEVICE_NAME));
        }
    }

    @Test
    public void hallOfFameShowsTopTenPlaceAndPlayers() throws Exception {
        HttpServer server = scoreserver.ScoreServer.start(0);
        try {
            System.setProperty("scores.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/get.php?");
            // Players p1 to p11 score 10 to 110 and are sent synchronously through run. Our own
            // score of 5 then ranks last, place 12 of 12.
            for (int i = 1; i <= 11; i++) new zScoreRunnable(app, r -> { }, "id=p" + i + "&name=P" + i + "&sc=" + (10 * i)).run();
            app.setIntParam(util.KEY_DEVICE_SCORE, 5);
            fromHome(104);
            ScoreLayer scores = awaitScores();
            assertEquals(12, app.getIntParam(util.KEY_DEVICE_POSITION));
            // The top ten runs from P11 (110) at ' 1.' to P2 at '10.', so P1 is left out; our own
            // row follows with place 12 and score 5.
            assertTrue(texts(scores).containsAll(java.util.Arrays.asList(" 1.", "P11", "110", "10.", "P2", "12", "Bubble007", "5", "Players: 12")));
            assertFalse(texts(scores).contains("P1"));
        } finally {
            server.stop(0);
        }
        tap(((ScoreLayer) layer()).Buttons.get(0));
        frames(1);
        assertTrue(layer() instanceof GameLayer);
    }

    @Test
    public void hallOfFameWithoutServerShowsErrorAndOwnRow() throws Exception {
        // Port 1 refuses the download, so the error text shows with our own row (name and score 7)
        // and only one button.
        app.setIntParam(util.KEY_DEVICE_SCORE, 7);
        fromHome(104);
        ScoreLayer scores = awaitScores();
        assertTrue(texts(scores).containsAll(java.util.Arrays.asList(
                app.getString(R.string.lan_error), "1", "Bubble007", "7")));
        assertEquals(1, scores.Buttons.size());
    }

    @Test
    public void backReturnsHomeOrLeaves() {
        fromHome(100);
        app.onBackPressed();
        // Back only starts the fade; home arrives after frames pass, and back pressed there
        // finishes the activity.
        assertTrue(layer() instanceof SettingsLayer);
        frames(1);
        assertTrue(layer() instanceof HomeLayer);
        assertFalse(app.isFinishing());
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void pauseStopsFramesAndMusicResumeRestarts() {
        GameLayer game = (GameLayer) fromHome(101);
        // While paused, a second of looper time leaves game.time unchanged and the music stopped;
        // resume restarts both.
        controller.pause();
        float t = game.time;
        frames(1);
        assertEquals(t, game.time, 0f);
        assertNull(app.mMediaPlayer);
        controller.resume();
        frames(1);
        assertTrue(game.time > t);
        assertTrue(app.mMediaPlayer.isPlaying());
    }
}
