package com.talvavik.fruitbubble;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity under Robolectric and hands touches in through the game view. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    ActivityController<MainActivity> controller;
    MainActivity app;

    @Before
    public void launch() {
        // Nothing listens on port 1: the hall of fame fails at once unless a test points it elsewhere.
        System.setProperty("scores.url", "http://127.0.0.1:1/get.php?");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get();
    }

    static void frames(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    static Layer layer() {
        return (Layer) Director.sharedDirector().runningScene().getChildren().get(0);
    }

    /** A touch at a point of the running layer's 512-wide game space. */
    void touch(int action, float x, float y) {
        Layer l = layer();
        float screenY = Director.sharedDirector().winSize().height - y * l.getScaleY();
        ((ViewGroup) app.findViewById(R.id.mainRL)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * l.getScaleX(), screenY, 0));
    }

    void tap(CocosNode node) {
        touch(MotionEvent.ACTION_DOWN, node.getPositionX(), node.getPositionY());
        touch(MotionEvent.ACTION_UP, node.getPositionX(), node.getPositionY());
    }

    static Sprite button(List<Sprite> buttons, int tag) {
        for (Sprite b : buttons) if (b.getTag() == tag) return b;
        throw new AssertionError("no button " + tag);
    }

    /** Taps a home button and lets its fade pass. */
    Layer fromHome(int tag) {
        tap(button(((HomeLayer) layer()).Buttons, tag));
        frames(1);
        return layer();
    }

    static List<String> texts(CocosNode node) {
        List<String> out = new ArrayList<String>();
        for (CocosNode c : node.getChildren()) if (c instanceof Label) out.add(((Label) c).getString());
        return out;
    }

    /** Frames, with pauses for the hall of fame's download thread, until its spinner is gone. */
    static ScoreLayer awaitScores() throws InterruptedException {
        ScoreLayer s = (ScoreLayer) layer();
        for (int i = 0; i < 100 && s.load != null; i++) {
            Thread.sleep(50);
            frames(0.05);
        }
        Thread.sleep(300); // onReciveData drops the spinner before it builds the table
        return s;
    }
}
