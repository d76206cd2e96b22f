// Stand-in for the cocos2d-android engine's Director. With no GL it renders nothing: it runs the
// frames on the main thread's Handler at the animation interval, each frame calling the running
// scene's scheduled methods and advancing its actions by the time elapsed.
package org.cocos2d.nodes;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.types.CCSize;

public class Director {
    private static final Director shared = new Director();
    private View view;
    private Handler handler;
    private Scene runningScene;
    private Typeface defaultTypeface = Typeface.DEFAULT;
    private long intervalMs = 16, lastFrame;

    private final Runnable frame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            if (runningScene != null) runningScene.tick(dt);
            handler.postDelayed(this, intervalMs);
        }
    };

    public static Director sharedDirector() { return shared; }

    public void attachInView(View v) {
        view = v;
        handler = new Handler(Looper.getMainLooper());
    }

    public Context getContext() { return view.getContext(); }

    public void setLandscape(boolean landscape) {}

    public void setDisplayFPS(boolean show) {}

    public void setAnimationInterval(double seconds) { intervalMs = Math.max(1, Math.round(seconds * 1000)); }

    public void setDefaultTypeface(Typeface tf) { defaultTypeface = tf; }

    public Typeface getDefaultTypeface() { return defaultTypeface; }

    public void runWithScene(Scene scene) {
        replaceScene(scene);
        startFrames();
    }

    public void replaceScene(Scene scene) {
        if (runningScene != null) runningScene.onExit();
        runningScene = scene;
        scene.onEnter();
    }

    public Scene runningScene() { return runningScene; }

    /** The attached view's size in pixels; the display's while the view is not laid out. */
    public CCSize winSize() {
        if (view.getWidth() > 0 && view.getHeight() > 0) return new CCSize(view.getWidth(), view.getHeight());
        DisplayMetrics m = view.getResources().getDisplayMetrics();
        return new CCSize(m.widthPixels, m.heightPixels);
    }

    public void pause() {
        handler.removeCallbacks(frame);
    }

    public void resume() {
        startFrames();
    }

    public void end() {
        handler.removeCallbacks(frame);
        if (runningScene != null) runningScene.onExit();
        runningScene = null;
    }

    private void startFrames() {
        handler.removeCallbacks(frame);
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, intervalMs);
    }
}
