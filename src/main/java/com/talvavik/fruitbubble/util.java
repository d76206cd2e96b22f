/*
 * Holds the game's shared static state and helpers: layout and timing constants in a 512-unit-wide
 * virtual screen, scene tags, tuning values for the game, a shared random source and the activity
 * reference. setActivity must run before setCorrectSize, createLayer or convertDpToPixel, because
 * each of them dereferences mContext. createLayer swaps in a new scene and layer chosen by tag and
 * returns how long the caller still has to wait. The fade helpers place a black overlay above a
 * layer and animate its opacity to hide or reveal it.
 */
package com.talvavik.fruitbubble;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Random;

import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.ColorLayer;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.types.CCColor4B;

public class util {
	/**
	 * Set by setActivity. createLayer writes the activity's scene, layer and last_TG fields
	 * through it, and the resource helpers read the display through it.
	 */
	static MainActivity mContext;
	
	/**
	 * Fade length in seconds. The delayed fade-out subtracts it from the total time so that the
	 * overlay turns fully black exactly at the end.
	 */
	static final float LAYER_FADE = 0.5f;
	
	static int GAME_PRIZE_CNT = 29;
	
	static int gameType = 0;
	static float ballonSize = 270.0f; 
	static float ballonStartScale = 0.125f;
	static float ballonStartSize = 1.0f;
	static float ballonDelta;
	static float ballonMinSpeed;
	static int ballonBonusCnt = 15;
	static int ballonBonus = 1;
	static float ballonBonusTime = 0.0f;
	static boolean haveBonus = false;
	
	static float scale = 1.0f;
	
	static String KEY_DEVICE_NAME = "devName";
	static String KEY_DEVICE_SCORE = "devScore";
	static String KEY_DEVICE_POSITION = "devPos";	
	static String KEY_FG_MUS = "mus";	
	static String KEY_FG_SND = "snd";	
	static String KEY_FG_VIBE = "vibe";	
	
	static int BTN_SHIFT = 20;
	static float BTN_TIME_HIDE = 0.3f;
	static float BTN_TIME_APEAR = 0.3f;
	static float BTN_TIME_APEAR_SHIFT = 0.15f;
	
	static int TEXT_SIZE15 = 15;
	static int TEXT_SIZE20 = 20;	
	static int TEXT_SIZE25 = 25;
	static int TEXT_SIZE30 = 30;
	static int TEXT_SIZE35 = 35;
	static int TEXT_SIZE40 = 40;
	static int TEXT_SIZE50 = 50;
	static int TEXT_SIZE150 = 150;
	
	static int SCORELAYER_START_Y = 50;
	static int SCORELAYER_CELL_X1 = 90;
	static int SCORELAYER_CELL_X2 = 115;
	static int SCORELAYER_CELL_X3 = 450;
	static int SCORELAYER_CELL_X4 = 450;
	static int SCORELAYER_CELL_X5 = 405;
	static int SCORELAYER_SHIFT_Y = 44;
	static int SCORELAYER_LABEL_Y = 810;
	static int SCORELAYER_ALL_X = 350;
	static int SCORELAYER_ALL_Y = 50;
	static int SCORELAYER_PLACE_Y = 100;

	

	/**
	 * createLayer stores this tag on the new scene and picks the layer from it. Any value other
	 * than the settings, game or score tags, TG_HomeScene included, gives a HomeLayer.
	 */
	static int TG_HomeScene = 1;
	static int TG_SettingsScene = 3;
	static int TG_GameScene = 5;
	static int TG_ScoreScene = 12;
	
	/**
	 * The virtual width stays 512. setCorrectSize recomputes the height from the device's aspect
	 * ratio, so 1024 holds only until it runs.
	 */
	static int GAME_SCREEN_WIDTH = 512;
	static int GAME_SCREEN_HEIGHT = 1024;
	static int GAME_SCREEN_AD_SHIFT = 50;
	static int GAME_SCREEN_SHIFT = 165;
	static int GAME_TOUCH_SHIFT = 50;
	static int GAME_TIME_Y = 930;
	static int GAME_BTN_PAUSE_X = 585;
	static int GAME_BTN_PAUSE_Y = 905;
	static int GAME_STAR_Y = 893;
	static int GAME_STAR1_X = 120;
	static int GAME_STAR2_X = 150;
	static int GAME_STAR3_X = 180;
	static float GAME_STAR_DELAY1 = 1.0f;
	static float GAME_STAR_DELAY2 = 0.5f;
	static int GAME_BTN_SWITCH_X = 92;
	static int GAME_BTN_HELP_Y = 530;
	static int GAME_BTN_MUS_Y = 430;
	static int GAME_BTN_SND_Y = 330;
	static int GAME_BTN_VIBE_Y = 230;
	
	
	static Random rn = new Random();
	
	static void setActivity(MainActivity _act) {
		mContext = _act;
	}
	
	/**
	 * Returns a value from 0 to mx-1. Random.nextInt throws IllegalArgumentException when mx is
	 * zero or negative.
	 */
	static int rnd(int mx) {
		return rn.nextInt(mx);
	}	
	
	static void setCorrectSize()
	{
		Resources r = mContext.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
	
        // Example: a 1080x1920 display gives sc ≈ 1.778, so the height becomes (int)(512 × 1.778)
        // = 910.
        float sc = (float) metrics.heightPixels/metrics.widthPixels;
        util.GAME_SCREEN_HEIGHT = (int) (util.GAME_SCREEN_WIDTH*sc);
        
        // 50dp ad banner height, expressed in 512-wide game units
        util.GAME_SCREEN_AD_SHIFT = (int)Math.ceil(50 * (metrics.densityDpi / 160f) * util.GAME_SCREEN_WIDTH / metrics.widthPixels);
	}	
	
	/**
	 * Records the outgoing scene's tag in last_TG before replacing the activity's scene and layer.
	 * It then either shows the new scene at once or returns the delay in seconds, leaving the
	 * scene unshown.
	 */
	static float createLayer(int layer_type) {
		// Targets half a second after entry. The time the layer constructors take counts against
		// this wait.
		long tk = System.currentTimeMillis()+500;
		
		
		if (mContext.scene!=null) {
			mContext.last_TG = mContext.scene.getTag();
		}
		mContext.scene = Scene.node();
		mContext.scene.setTag(layer_type);
		
		mContext.layer = null;
		if (layer_type == TG_SettingsScene) mContext.layer = new SettingsLayer(mContext);
		if (layer_type == TG_GameScene) mContext.layer = new GameLayer(mContext);
		if (layer_type == TG_ScoreScene) mContext.layer = new ScoreLayer(mContext);
		
		if (mContext.layer==null) mContext.layer = new HomeLayer(mContext);		
		
		mContext.scene.addChild(mContext.layer);
		
		float dl = 0;
		
		// remaining time until the scene should be shown; switch now if almost none is left
		long df = tk - System.currentTimeMillis();
		// Example: if building the layer took 470 ms, df is 30 and the scene is shown now with 0
		// returned. If it took 100 ms, df is 400, replaceScene is not called, and 0.4 is returned.
		if (df<50) {
			Director.sharedDirector().replaceScene(mContext.scene);
		}
		else {
			dl = df/1000f;
		}
		
		return dl;
	}
	
	/**
	 * The overlay starts transparent at z-order 10, so it draws over children with a lower z. It
	 * becomes opaque over LAYER_FADE seconds.
	 */
	static void layerFadeOut(Layer _lr) { // fades a black overlay in over the layer
		// The overlay covers the virtual screen as sized at this moment, so it spans the full
		// height only after setCorrectSize.
		ColorLayer cl = ColorLayer.node( new CCColor4B(0,0,0,255) ,  util.GAME_SCREEN_WIDTH, util.GAME_SCREEN_HEIGHT);
		cl.setOpacity(0);
		_lr.addChild(cl,10);
		
		cl.runAction(FadeIn.action(util.LAYER_FADE));
	}				
	
	static void layerFadeOut(Layer _lr, float _dl) { // fades a black overlay in, finishing after _dl seconds
		ColorLayer cl = ColorLayer.node( new CCColor4B(0,0,0,255) ,  util.GAME_SCREEN_WIDTH, util.GAME_SCREEN_HEIGHT);
		cl.setOpacity(0);
		_lr.addChild(cl,10);
		
		// Example: with _dl = 1.2 the overlay waits 0.7 s and then fades for 0.5 s, so it is black
		// at 1.2 s.
		cl.runAction(Sequence.actions(
                DelayTime.action(_dl - util.LAYER_FADE),
                FadeIn.action(util.LAYER_FADE)
                ));	
		
	}			
	
	/**
	 * No opacity is set, so the overlay starts fully opaque and fades to transparent over
	 * LAYER_FADE seconds.
	 */
	static void layerFadeIn(Layer _lr) { // fades a black overlay out to reveal the layer
		ColorLayer cl = ColorLayer.node( new CCColor4B(0,0,0,255) ,  util.GAME_SCREEN_WIDTH, util.GAME_SCREEN_HEIGHT);

		_lr.addChild(cl,10);
		
		cl.runAction(FadeOut.action(util.LAYER_FADE));
	}				
	
	static void layerFadeIn(Layer _lr, float _dl) { // fades a black overlay out over _dl seconds
		ColorLayer cl = ColorLayer.node( new CCColor4B(0,0,0,255) ,  util.GAME_SCREEN_WIDTH, util.GAME_SCREEN_HEIGHT);

		_lr.addChild(cl,10);
		
		// Unlike the delayed fade-out, the whole fade here lasts _dl seconds and has no wait
		// before it.
		cl.runAction(FadeOut.action(_dl));
	}
	
	
	
	
	/**
	 * Scales by densityDpi/160. For example, 10 dp on a 320 dpi screen gives 20 px.
	 */
	static float convertDpToPixel(float dp){
	    Resources resources = mContext.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    return dp * (metrics.densityDpi / 160f);
	}	
}
