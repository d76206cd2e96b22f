package com.talvavik.fruitbubble;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.cocos2d.nodes.Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the score server stand-in on a free local port, then MainActivity under Robolectric
 * (the Android host here) through its lifecycle, with the Director running frames for a few
 * seconds. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        HttpServer scores = scoreserver.ScoreServer.start(0);
        System.setProperty("scores.url", "http://127.0.0.1:" + scores.getAddress().getPort() + "/get.php?");
        // The host's part: Robolectric's media player learns the game's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("running: " + Director.sharedDirector().runningScene().getChildren().get(0).getClass().getSimpleName());
        app.pause().stop().destroy();
        scores.stop(0);
    }
}
