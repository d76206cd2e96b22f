/*
 * Settings screen with three toggles for music, sound and vibration, set against a rotating,
 * pulsing sun and two pulsing clouds. Each toggle is a circle, a check mark whose visibility
 * starts from the current MainActivity flag, and a caption; only the check marks are registered
 * for hit-testing. Touch down on a check mark enlarges it, and a release on it plays a sound,
 * vibrates and calls the MainActivity method chosen by the tag. The check mark then shows or hides
 * according to the boolean that method returns.
 */
package com.talvavik.fruitbubble;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.interval.RotateBy;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

public class SettingsLayer extends Layer {
	MainActivity mContext;
	
	CocosNode parent;
	CCSize winSize;
	
	Sprite sp_sun;
	Sprite sp_cloud;
	
	Sprite btn_pressed;
	float btn_pressedX, btn_pressedY;
	ArrayList<Sprite> Buttons = new ArrayList<Sprite>();

	
	protected SettingsLayer (MainActivity _cnt) {
		mContext = _cnt;
		setIsTouchEnabled(true);		
		util.layerFadeIn(this);

		Sprite fon = Sprite.sprite("bg_settings.jpg");
		// Centres the background on its own size so its bottom-left corner sits at the origin.
		fon.setPosition(fon.getWidth()/2, fon.getHeight()/2);
		addChild(fon);
		
		sp_sun = Sprite.sprite("sun.png");
		sp_sun.setPosition(util.GAME_SCREEN_WIDTH - sp_sun.getWidth()/2-10, util.GAME_SCREEN_HEIGHT - sp_sun.getHeight()/2-10);
		addChild(sp_sun);

		// The two forever actions run together: a 30-degree turn every half second (60 degrees per
		// second) and a one-second pulse from 1 to 1.1 and back.
		sp_sun.runAction(RepeatForever.action(RotateBy.action(0.5f, 30)));
		sp_sun.runAction(RepeatForever.action(Sequence.actions( ScaleTo.action(0.5f, 1.1f), ScaleTo.action(0.5f, 1f))));		
		
		float t = 1.0f;
		float sc = 0.7f;
		// Cloud y is given from the top edge; addCloud converts it.
		addCloud("cloud1.png", 180, 110, t, sc, 255);
		
		t = 1.05f;
		sc = 1f;
		addCloud("cloud2.png", 450, 200, t, sc, 230);
		
		// Tags 100, 101 and 102 are matched in ccTouchesEnded to pick which setting to toggle.
		createButton(mContext.getString(R.string.str_settings_mus), 70, 420, 100, mContext.FG_mus);
		createButton(mContext.getString(R.string.str_settings_snd), 70, 310, 101, mContext.FG_snd);
		createButton(mContext.getString(R.string.str_settings_vib), 70, 200, 102, mContext.FG_vibe);
	}
	
	// adds a checkbox (circle, check mark and caption); only the check mark is registered as a button
	public Sprite createButton( String sp_name, int _x, int _y, int _tg, boolean vis){
		Sprite _sp = Sprite.sprite("btn_circle.png");
		_sp.setPosition(_x, _y);
		_sp.setTag(_tg);
		addChild (_sp);
		
		_sp = Sprite.sprite("btn_checked.png");
		_sp.setPosition(_x, _y);
		_sp.setTag(_tg);
		_sp.setVisible(vis);
		addChild (_sp);
		
		Label lb = Label.label(sp_name, "default", util.TEXT_SIZE50);
		lb.setPosition(_x+_sp.getWidth()+lb.getWidth()/2, _y);
		lb.setColor(new CCColor3B(0,0,0));
		addChild(lb);
		
		Buttons.add(_sp);
		return null;
	}
	

	/**
	 * Each pulse half lasts 4*t seconds (4.2 s for t = 1.05) and scales relative to sc, so cloud1
	 * moves between 0.7 and 0.77.
	 */
	void addCloud (String name, float x, float y, float t, float sc, int alpha) {
		Sprite sp = Sprite.sprite(name);
		sp.setPosition(x, util.GAME_SCREEN_HEIGHT - y);
		sp.scale(sc);
		sp.setOpacity (alpha);
		addChild(sp);
		
		sp.runAction(RepeatForever.action(Sequence.actions(ScaleTo.action(4*t, 1.1f*sc), ScaleTo.action(4*t, sc))));		
	}
	
	public void replaceScene() {
		Director.sharedDirector().replaceScene(mContext.scene);
	}

	// scales the layer from the design resolution to the actual window size
	void scaleToScreen(CocosNode _node){
		float scX = winSize.width/util.GAME_SCREEN_WIDTH;
		float scY = winSize.height/util.GAME_SCREEN_HEIGHT;
		
		_node.setPosition((winSize.width-util.GAME_SCREEN_WIDTH)/2*scX, (winSize.height-util.GAME_SCREEN_HEIGHT)/2*scY);
		_node.setScaleX(scX);
		_node.setScaleY(scY);
	}
	
	@Override
    public void onExit() {
		stopAllActions();
		removeAllChildren(true);
        super.onExit();
    }
	
	@Override
    public void onEnter() {
        super.onEnter();
        
    	// Must be set before scaleToScreen and before any touch reaches convertToWorld.
    	winSize = Director.sharedDirector().winSize();
    	parent = getParent();
    	
    	scaleToScreen(this);
    }
	
	CCPoint convertToWorld (float x, float y) {
		// Same conversion as the score screen: y is flipped from the top-origin touch space, and
		// both axes are divided by the layer scale.
		return CCPoint.ccp(x/getScaleX(), (winSize.height-y)/getScaleY());
	}
	
	boolean pointOnSprite(Sprite _sp, CCPoint _p)
	{
		float _w2 = _sp.getWidth()/2;
		float _h2 = _sp.getHeight()/2;
		float _x = _sp.getPositionX();
		float _y = _sp.getPositionY();
		return ((_p.x>_x-_w2)&&(_p.x<_x+_w2)&&(_p.y>_y-_h2)&&(_p.y<_y+_h2));	//touch on(at) the sprite!
	}
	
	boolean buttonDOWN(CCPoint _p)
	{
		btn_pressed = null;
		for (int i = 0; i < Buttons.size(); i++) {
			Sprite _btn = Buttons.get(i);
			if(pointOnSprite(_btn, _p))
			{
				btn_pressed = _btn;
				return true;			
			}
		}
		return false;	// touch not on (at) any button
	}
	
	
	@Override
    public boolean ccTouchesBegan(MotionEvent event) {	
		CCPoint pt = convertToWorld (event.getX(), event.getY());
		if(buttonDOWN(pt)){
			btn_pressedX = btn_pressed.getPositionX();
			btn_pressedY = btn_pressed.getPositionY();
			// Enlarges the check mark as pressed feedback; ccTouchesEnded restores scale 1.
			btn_pressed.scale(1.2f);
		}
        return true;
    }
	
	@Override
    public boolean ccTouchesEnded(MotionEvent event){
		CCPoint pt = convertToWorld (event.getX(), event.getY());		
		if (btn_pressed != null) {
			// The tag is read before the hit test and is used only when the release lands on the
			// same sprite.
			int TG = btn_pressed.getTag();
			
			if (pointOnSprite(btn_pressed, pt)) {
				
				mContext.playSND(5, 0);
				mContext.doVibre(0);
				
				if (TG ==100) btn_pressed.setVisible(mContext.musicBTN());
				if (TG ==101) btn_pressed.setVisible(mContext.soundBTN());
				if (TG ==102) btn_pressed.setVisible(mContext.vibeBTN());
			}
			// Scale is reset wherever the finger lifts; btn_pressed stays set until buttonDOWN
			// clears it on the next touch.
			btn_pressed.scale(1);
		}
		return true;
	}
}
