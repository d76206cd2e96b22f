/*
 * Shows the online score table: the constructor draws the background and a single Play button,
 * then sends the device id, URL-encoded name and stored score to a background zScoreRunnable while
 * a rotating indicator spins. When the runnable calls onReciveData, the indicator is removed and
 * createTable parses the '##'/'#' separated response into ranked rows and highlights or appends
 * the device's own row. Touches are mapped from screen pixels into design coordinates by
 * convertToWorld, which needs winSize from onEnter. Pressing the button shifts it left; releasing
 * on it fades the layer and replaces the scene after a delay.
 */
package com.talvavik.fruitbubble;

import android.view.MotionEvent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.Blink;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.RotateTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

/**
 * Implements zScoreListener so the background runnable can hand its response back through
 * onReciveData.
 */
public class ScoreLayer extends Layer implements zScoreListener {
	MainActivity mContext;
	
	/**
	 * Rotating loading indicator; removed and set to null once data arrives.
	 */
	Sprite load;
	
	CocosNode parent;
	CCSize winSize;
	
	boolean pressed = false;
	Sprite btn_pressed;
	float btn_pressedX, btn_pressedY;
	/**
	 * Hit-test list for touches; buttonDOWN takes the first entry that contains the point.
	 */
	ArrayList<Sprite> Buttons = new ArrayList<Sprite>();
	
	/**
	 * Raw server response, stored before createTable(true) parses it.
	 */
	String score_str;
	String devLevel;
	String devScore;
	protected ScoreLayer (MainActivity _cnt) {
		mContext = _cnt;
		setIsTouchEnabled(true);		
		util.layerFadeIn(this);

		Sprite fon = Sprite.sprite("bg_score.jpg");
		fon.setPosition(util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_HEIGHT/2);
		addChild(fon);
		
		// The one button, Play, at the right edge between the table and the own row.
		Sprite btn = createBtn(mContext.lf+"_btn_2.png", 0, util.GAME_SCREEN_AD_SHIFT+util.SCORELAYER_PLACE_Y+util.SCORELAYER_SHIFT_Y*3/2, 101);
		btn.setPosition(util.GAME_SCREEN_WIDTH-btn.getWidth()/2, btn.getPositionY());
		
		devScore = ""+mContext.getIntParam(util.KEY_DEVICE_SCORE);
		if (devScore=="") devScore="0";
		// Query string with id, name and sc; for example a name "Ann Lee" is encoded as "Ann+Lee".
		// If encoding throws, the name falls back to the literal in tmp.
		String get_params = "id="+mContext.devID;
		String tmp = "Bubble007";
		try {
			tmp = URLEncoder.encode(mContext.devName,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		get_params += "&name="+tmp;
		get_params += "&sc="+devScore;
		
		// rotating loading indicator shown until the score data arrives
		load = Sprite.sprite("plus.png");
		load.setPosition(util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_HEIGHT/2);
		addChild(load, 25);
		// 10000 degrees over 25 seconds gives about 400 degrees per second, so it keeps spinning
		// while the request runs.
		load.runAction(RotateTo.action(25f, 10000));
		
		// The request runs off the calling thread, so the constructor returns at once and the
		// table is built later in onReciveData.
		Thread thread = new Thread(new zScoreRunnable(mContext, ScoreLayer.this, get_params));
        thread.start();
	}
	
	/**
	 * With fg true, tokens[0] is the device's own record (position#name#score#total) and
	 * tokens[1..] are table rows whose fields 1 and 2 are name and score. Row i sits
	 * (i-1)*SCORELAYER_SHIFT_Y below SCORELAYER_START_Y, so row 3 is two steps below row 1.
	 */
	void createTable(boolean fg){
		CCColor3B txtColor = new CCColor3B(0,0,0);
		
		String data[];
		
		String[] tokens;
		
		if (fg) {
			tokens = score_str.split("##");
			for (int i=1; i<tokens.length; i++) {	        		
        		data = tokens[i].split("#");
        		
        		// Single-digit ranks get a leading space (3 becomes " 3.") so they line up with
        		// "10.".
        		String str = " "+i+".";
        		if (i==10) str = "10.";
        		
        		String font = "Roboto-Light.ttf";
        		Label lb = Label.label(str, font, util.TEXT_SIZE25);
        		lb.setPosition(util.SCORELAYER_CELL_X1-lb.getWidth()/2, util.GAME_SCREEN_HEIGHT-util.SCORELAYER_START_Y-(i-1)*util.SCORELAYER_SHIFT_Y);
        		lb.setColor(txtColor);
        		addChild(lb, 2);
        		
        		// Names shorter than 18 characters are kept whole; longer ones are cut to their
        		// first 19 characters, so a 25-character name shows 19.
        		int add_symb=data[1].length();
        		if (add_symb<18) {
        			str = data[1];
        		} else {
        			str = data[1].substring(0, Math.min(19, add_symb));
        		}
        		
        		lb = Label.label(str, font, util.TEXT_SIZE20);
        		lb.setPosition(util.SCORELAYER_CELL_X2+lb.getWidth()/2, util.GAME_SCREEN_HEIGHT-util.SCORELAYER_START_Y-(i-1)*util.SCORELAYER_SHIFT_Y);
        		lb.setColor(txtColor);
        		addChild(lb, 2);
        		
        		lb = Label.label(data[2], font, util.TEXT_SIZE30);
        		lb.setPosition(util.SCORELAYER_CELL_X3-lb.getWidth()/2, util.GAME_SCREEN_HEIGHT-util.SCORELAYER_START_Y-(i-1)*util.SCORELAYER_SHIFT_Y);
        		lb.setColor(txtColor);
        		addChild(lb, 2);
        		
        	}
			// After the loop, data holds the own record, whose fourth field is read below as the
			// player total.
			data = tokens[0].split("#");
		} else {
			String error_str = mContext.getString(R.string.lan_error);
			Label lb = Label.label(error_str, "Roboto-Medium.ttf", util.TEXT_SIZE20);
			lb.setPosition(util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_HEIGHT/2 );
			lb.setColor(txtColor);
			addChild(lb, 2);
			
			lb.runAction(Blink.action(2f, 5));
			
			// position#name#score
			data = ("1#"+mContext.devName+"#"+devScore).split("#");
		}
		
		Sprite line = Sprite.sprite("bg_score_table.png");
		// A non-numeric position throws NumberFormatException, which onReciveData catches, leaving
		// the table partly built.
		int pos = Integer.parseInt(data[0]);
		if (fg) mContext.setIntParam(util.KEY_DEVICE_POSITION, pos);
		
		// When the server places the device in the top ten, the highlight bar goes behind that row
		// (position 4 is three steps down); otherwise, including every failure case, the bar and a
		// separate own row go to the bottom place.
		if ((pos<=10)&&(fg)){
			line.setPosition(util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_HEIGHT-util.SCORELAYER_START_Y-(pos-1)*util.SCORELAYER_SHIFT_Y);
			addChild(line);
		} else {
			line.setPosition(util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_AD_SHIFT+util.SCORELAYER_PLACE_Y);
			addChild(line);
			
			String font = "Roboto-Medium.ttf";
			Label lb = Label.label(""+pos, font, util.TEXT_SIZE30);
			lb.setPosition(util.SCORELAYER_CELL_X1-lb.getWidth()/2, util.GAME_SCREEN_AD_SHIFT+util.SCORELAYER_PLACE_Y);
    		lb.setColor(txtColor);
    		addChild(lb, 2);
    		
    		String str;
    		int add_symb=data[1].length();
    		if (add_symb<18) {
    			str = data[1];
    		} else {
    			str = data[1].substring(0, Math.min(19, add_symb));
    		}
    		
    		lb = Label.label(str, font, util.TEXT_SIZE30);
    		lb.setPosition(util.SCORELAYER_CELL_X2+lb.getWidth()/2, util.GAME_SCREEN_AD_SHIFT+util.SCORELAYER_PLACE_Y);
    		lb.setColor(txtColor);
    		addChild(lb, 2);
    		
    		lb = Label.label(data[2], font, util.TEXT_SIZE30);
    		lb.setPosition(util.SCORELAYER_CELL_X3-lb.getWidth()/2, util.GAME_SCREEN_AD_SHIFT+util.SCORELAYER_PLACE_Y);
    		lb.setColor(txtColor);
    		addChild(lb, 2);
        		
		}
		
		if (fg){
			// Total number of players, formatted into the str_all text.
			int num = Integer.parseInt(data[3]);
			String str = String.format(mContext.getString(R.string.str_all), num);
			Label lb = Label.label(str, "Roboto-Medium.ttf", util.TEXT_SIZE25);
			lb.setPosition(util.SCORELAYER_ALL_X, util.GAME_SCREEN_AD_SHIFT+util.SCORELAYER_ALL_Y);
    		lb.setColor(txtColor);
    		addChild(lb, 2);
		}
		
	}
	
	/**
	 * Loads the image from the btn/ folder, tags it, adds it at z-order 1 and registers it for
	 * hit-testing.
	 */
	public Sprite createBtn( String sp_name, int _x, int _y, int _tg){
		Sprite _sp = Sprite.sprite("btn/"+sp_name);
		_sp.setPosition(_x, _y);
		_sp.setTag(_tg);
		addChild (_sp, 1);
		
		Buttons.add(_sp);
		return _sp;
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
        
    	// Must be set here: scaleToScreen and convertToWorld both read winSize.
    	winSize = Director.sharedDirector().winSize();
    	parent = getParent();
    	
    	scaleToScreen(this);
    	
    	mContext.startMusic();
    }
	
	/**
	 * Flips y because touch coordinates start at the top while cocos2d starts at the bottom, then
	 * divides by the layer scale; with window height 960 and scale 2, touch (100,160) maps to
	 * (50,400).
	 */
	CCPoint convertToWorld (float x, float y) {
		return CCPoint.ccp(x/getScaleX(), (winSize.height-y)/getScaleY());
	}
	
	/**
	 * Assumes a centred anchor; edge points count as outside because the comparisons are strict.
	 */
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
		// Cleared first so a miss leaves null, which ccTouchesEnded checks.
		btn_pressed = null;
		for (int i = 0; i < Buttons.size(); i++) {
			Sprite _btn = Buttons.get(i);
			if(pointOnSprite(_btn, _p))
			{
				btn_pressed = _btn;
				return true;			
			}
		}
		return false;	//touch not on (at) any button
	}
	
	
	@Override
    public boolean ccTouchesBegan(MotionEvent event) {
		CCPoint pt = convertToWorld (event.getX(), event.getY());			
		
		if(buttonDOWN(pt)){
			// Original position is saved so the button can be restored or slid away from it.
			btn_pressedX = btn_pressed.getPositionX();
			btn_pressedY = btn_pressed.getPositionY();
			btn_pressed.setPosition(btn_pressedX - util.BTN_SHIFT, btn_pressedY);
		}
		
		pressed = true;
        return true;
    }
	
	@Override
    public boolean ccTouchesEnded(MotionEvent event){
		
		CCPoint p = convertToWorld (event.getX(), event.getY());
		
		// A release over the pressed button plays a sound, fades the layer, slides the button left
		// by its own width and schedules replaceScene; a release elsewhere puts the button back.
		if (btn_pressed != null) {
			if (pointOnSprite(btn_pressed, p)) {
				mContext.playSND(1, 0);
	        	util.layerFadeOut(this);
	        	btn_pressed.runAction(MoveTo.action(util.BTN_TIME_HIDE, btn_pressedX-btn_pressed.getWidth(), btn_pressedY));
	        	
				// The delay is the value returned by util.createLayer; CallFunc looks up
				// replaceScene by its name, so that method must keep this name and stay public.
				runAction(Sequence.actions(DelayTime.action(util.createLayer(util.TG_GameScene)), CallFunc.action(this, "replaceScene")));                      
			} else {
    			btn_pressed.setPosition(btn_pressedX, btn_pressedY);
    		}
		}
		pressed = false;		
		return true;
		
	}	
	 
	public void replaceScene() {
		Director.sharedDirector().replaceScene(mContext.scene);
	}

	@Override
	public void onReciveData(String str) {
		removeChild(load, true);
		load = null;
		try {
			if (str=="") {
				createTable(false);
			} else {
				score_str = str;
				createTable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
