/*
 * Runs one round of balloon popping. The constructor resets the shared difficulty values in util
 * for the game type and builds the labels. onEnter scales the layer and schedules update, which
 * moves the balloons, spawns new ones, runs the once-a-second clock and difficulty step, turns
 * popped balloons into prizes and removes balloons that leave the screen. Touches only set balloon
 * state, and update acts on that state in the next frame. doFinish saves the best score and
 * replaces the scene after the fade.
 */
package com.talvavik.fruitbubble;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.instant.CallFuncN;
import org.cocos2d.actions.interval.Blink;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Animation;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.types.CCColor3B;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;
import org.cocos2d.utils.CCFormatter;

public class GameLayer extends Layer {
	MainActivity mContext;
	/**
	 * New balloons are inserted at index 0, so touch handling tests the newest overlapping balloon
	 * first.
	 */
	ArrayList<Balloon> Balloons = new ArrayList<Balloon>();
	CCSize winSize;
	Label labelTime;
	Label labelTime2;
	Label labelScore;
	Label labelScore2;
	Label labelBonus;
	Label labelBonus2;
	
	Animation exp_anim;
	
	/**
	 * gameTime is the seconds left in the round. time adds up dt, and acc_time and add_time hold
	 * the value of time at the last clock step and at the last spawn.
	 */
	float gameTime;
	float time;
	float acc_time;
	int score;
	float add_time;
	
	CocosNode parent;
	
	
	protected GameLayer(MainActivity _cnt) {
		this.mContext = _cnt;
		setIsTouchEnabled(true);
		util.layerFadeIn(this);
	
		Sprite fon = Sprite.sprite("bg_game.jpg");
		fon.setPosition(fon.getWidth()/2, fon.getHeight()/2);
		addChild(fon);
		
		// While play_fg is false, addScore and touches do nothing.
		play_fg = true;
		if (util.gameType==0) {
			// These util values are shared and are changed by update during a round, so each new
			// layer resets them.
			util.ballonDelta 	= 0.75f;
			util.ballonMinSpeed = 100f;
			util.ballonStartSize= 1.0f;
			util.haveBonus 		= false;
			util.ballonBonus	= 1; 
			
			gameTime = 60f;
			// Each label has a black twin and a yellow twin set 3 pixels up and right, which draws
			// yellow text with a shadow.
			labelTime = Label.label(" ","default", util.TEXT_SIZE25);
			labelTime.setColor(new CCColor3B(0, 0, 0));
			addChild(labelTime,5);
			
			labelTime2 = Label.label(" ","default", util.TEXT_SIZE25);
			labelTime2.setColor(new CCColor3B(253, 251, 120));
			addChild(labelTime2,5);
			
			labelScore = Label.label(" ","default", util.TEXT_SIZE50);
			labelScore.setScale(0.5f);
			labelScore.setColor(new CCColor3B(0, 0, 0));
			addChild(labelScore,5);
			
			labelScore2= Label.label(" ","default", util.TEXT_SIZE50);
			labelScore2.setScale(0.5f);
			labelScore2.setColor(new CCColor3B(253, 251, 120));
			addChild(labelScore2,5);
			
			// Passing false only draws the score and time labels; nothing is added.
			addScore(false);
			

			
		
			labelBonus = Label.label(" ","default", util.TEXT_SIZE40);
			labelBonus.setColor(new CCColor3B(0, 0, 0));
			labelBonus.setPosition(util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_HEIGHT-labelScore.getHeight()-labelBonus.getHeight()/2-10);
			addChild(labelBonus,5);
			labelBonus2= Label.label(" ","default", util.TEXT_SIZE40);
			labelBonus2.setColor(new CCColor3B(253, 251, 120));
			labelBonus2.setPosition(labelBonus.getPositionX()+3, labelBonus.getPositionY()+3);
			addChild(labelBonus2,5);
		} else {
			util.ballonDelta 	= 0.35f;
			util.ballonMinSpeed = 100f;
			util.ballonStartSize= 0.6f;
			util.haveBonus 		= false;
		}
		// Textures are preloaded into the shared texture manager, so balloons created during play
		// find them already loaded.
		for (int i=1;i<=util.GAME_PRIZE_CNT;i++){
			TextureManager.sharedTextureManager().addImage(new CCFormatter().format("priz/%d.png", i));
		}	
		for (int i=1;i<=9;i++){
			TextureManager.sharedTextureManager().addImage(new CCFormatter().format("balloons/p%d.png", i));
		}
	}
	
	boolean play_fg;
	void doFinish(int type) {
		// The clock is zeroed and update is unscheduled so that no further clock step or spawn
		// runs. The score replaces the stored device best only if it is higher. After that the
		// score moves to the centre, and replaceScene runs once the createLayer delay plus 3
		// seconds has passed.
		gameTime = 0;
		setTime();
		play_fg = false;
		unschedule("update");
		int max = mContext.getIntParam(util.KEY_DEVICE_SCORE);
		if (score>max) {
			mContext.setIntParam(util.KEY_DEVICE_SCORE, score);
		}
		labelScore.runAction(MoveTo.action(0.5f, util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_HEIGHT/2));
		labelScore.runAction(ScaleTo.action(0.5f, 1));
		labelScore2.runAction(MoveTo.action(0.5f, util.GAME_SCREEN_WIDTH/2+6, util.GAME_SCREEN_HEIGHT/2+6));
		labelScore2.runAction(ScaleTo.action(0.5f, 1));
		util.layerFadeOut(this, 3);
		runAction(Sequence.actions(DelayTime.action(util.createLayer(util.TG_ScoreScene)+3),CallFunc.action(this, "replaceScene")));
	}
	
	void setBonus(int bonus) {
		// A bonus of 1 means the multiplier has run out, so it is reset and hidden. Any other
		// value shows, for example, "6x" and blinks once per second for ballonBonusTime seconds.
		if (bonus!=1) {
			labelBonus.setString(""+bonus+"x");
			labelBonus2.setString(""+bonus+"x");
			labelBonus.setVisible(true);
			labelBonus2.setVisible(true);
			int d = (int) util.ballonBonusTime;
			labelBonus.runAction(Blink.action(d, d));
			labelBonus2.runAction(Blink.action(d, d));
		} else {
			util.ballonBonus = 1;
			labelBonus.setVisible(false);
			labelBonus2.setVisible(false);			
		}
	}
	
	void setTime() {
		int tm = (int) gameTime;
		labelTime.setString(mContext.getString(R.string.str_label_time)+" "+tm);
		labelTime.setPosition(5+labelTime.getWidth()/2, util.GAME_SCREEN_HEIGHT-labelTime.getHeight()/2-8);
		labelTime2.setString(mContext.getString(R.string.str_label_time)+" "+tm);
		labelTime2.setPosition(labelTime.getPositionX()+3, labelTime.getPositionY()+3);
	}
	
	/**
	 * This no-argument public overload lets CallFunc call addScore by name after the delay in
	 * update.
	 */
	public void addScore() {
		addScore(true);
	}
	void addScore(boolean add) {
		if (this.play_fg) {
			if (add) {
				// Each prize adds the current multiplier to the score and extends the clock by
				// ballonDelta.
				score += util.ballonBonus;
				gameTime += util.ballonDelta;
			}
			labelScore.setString(mContext.getString(R.string.str_label_score)+" "+score);
			// The label is scaled to 0.5, so a quarter of its width is half of its drawn width.
			labelScore.setPosition(util.GAME_SCREEN_WIDTH-5-labelScore.getWidth()/4, util.GAME_SCREEN_HEIGHT-labelScore.getHeight()/4-8);
			labelScore2.setString(mContext.getString(R.string.str_label_score)+" "+score);
			labelScore2.setPosition(labelScore.getPositionX()+3, labelScore.getPositionY()+3);
			
			setTime();
			
		}
	}
	
	void addAnimate(Balloon b, boolean plus) {
		Sprite sp;
		// A plus sprite fades in while it flies to the score label. A minus sprite fades out while
		// it flies to the screen centre. Both are removed by removeSprite after one second.
		if (plus) {
			sp = Sprite.sprite("plus.png");
		} else {
			sp = Sprite.sprite("minus.png");
		}
		addChild(sp);
		if (plus) {
			sp.setPosition(b.x, b.y);
			sp.runAction(FadeIn.action(1f));
			sp.runAction(Sequence.actions(MoveTo.action(1f, labelScore.getPositionX(), labelScore.getPositionY()),CallFuncN.action(this, "removeSprite")));
		} else {
			sp.setPosition(b.x, b.y);
			sp.runAction(FadeOut.action(1f));
			sp.runAction(Sequence.actions(MoveTo.action(1f, util.GAME_SCREEN_WIDTH/2, util.GAME_SCREEN_HEIGHT/2),CallFuncN.action(this, "removeSprite")));
		}
	}
	
	
	public void update(float dt) {
		time += dt;
		
		for (int i=0;i<Balloons.size();i++) {
			Balloon b = Balloons.get(i);
			b.doMove(dt);
		}
		
		if (util.gameType == 0) {
	        // Runs once for each second that passes. Bonus time counts down, and at 1 or less the
	        // multiplier ends. Balloons shrink by 0.01 down to 0.35, the spawn interval drops by
	        // 0.025 from 0.75 toward 0.2, the minimum speed rises by 1 up to 200, and the clock
	        // loses a second.
	        if (Math.abs(acc_time - time)>1) {
	        	if (util.ballonBonusTime>1) {
	        		util.ballonBonusTime -= 1.0f;
	        	} else {
	        		util.ballonBonusTime = 0;
	        		setBonus(1);
	        	}
	        	if (util.ballonStartSize>0.35f) {	util.ballonStartSize-=0.01f;		}
	        	if (util.ballonDelta>0.2f) {		util.ballonDelta 	-=0.025f;		}
	        	acc_time = time;
	        	if (util.ballonMinSpeed<200) {	util.ballonMinSpeed += 1.0f; }
	        	gameTime -= 1;
		        if (gameTime<=0) { 
		        	doFinish(0);
		        } else { 
		        	setTime();
		        }
	        }
		}
        
        // A balloon spawns when more than ballonDelta has passed since the last one. At that point
        // every balloon gets a new drift of -20, -10, +10 or +20, or 0 when rnd returns 4.
        if (Math.abs(add_time - time)> util.ballonDelta) {
        	add_time = time;
        	addBalloon();
        	for (int i=0;i<Balloons.size();i++) {
                Balloon b = Balloons.get(i);
                int sw = util.rnd(5);
                int dx = 0;
                switch (sw) {
				case 0:	dx = -20; break;
				case 1:	dx = -10; break;
				case 2:	dx = +10; break;
				case 3:	dx = +20; break;
				}
                b.dx = dx;
        	}
        }
        
        for (int i=0;i<Balloons.size();i++) {
        	Balloon b = Balloons.get(i);
        	// isTouched makes each popped balloon's prize, animation and delayed score run only
        	// once. A state-2 balloon is only marked as touched, which stops it from earning the
        	// rocket's time bonus.
        	if (b.state == 1) {
        		if (!b.isTouched) {
	        		b.isTouched = true;
	        		b.makePrize();
	        		if (util.gameType==0) {
	        			addAnimate(b, true);
	        			runAction(Sequence.actions(DelayTime.action(1.0f),CallFunc.action(this, "addScore")));
	        		}
        		}
        	}
        	if (b.state == 2) {
        		if (!b.isTouched) {
        			b.isTouched = true;
        		}
        	}
        }
        
        
        for (int i=0;i<Balloons.size();i++) {
        	Balloon b = Balloons.get(i);
        	// A balloon is removed when it reaches the top or when its falling prize drops below
        	// the bottom.
        	if (b.y>=util.GAME_SCREEN_HEIGHT || (b.dy<0 && b.y<0)) { 	
        		removeBalloon(b);
        		if (util.gameType == 0) {   // шарик улетел за верх экрана
        			if (b.y>=util.GAME_SCREEN_HEIGHT) {
		        		if (b.type!=2) {
		                	gameTime -= 1;
		                	addAnimate(b, false);
		        		}
		        		if (b.type==2 && !b.isTouched) {	gameTime += 5f;		} // время получено
        			}
        		}
        	}
        }
	}
	
	
	public void addBalloon() {
        Balloon b = new Balloon(this);
        // The balloon starts just below the bottom edge at a random x. Bonus balloons rise at a
        // fixed 350, and the others rise at ballonMinSpeed plus a random extra.
        b.setPosition(util.rnd(util.GAME_SCREEN_WIDTH), -b.sp.getHeight()/2);
        if (b.type != 0) {	b.dy = 350; } else { b.dy = util.ballonMinSpeed+util.rnd(100);		}
        Balloons.add(0, b);
    }
	
	/** Function to remove a balloon from the layer and the list */
	public void removeBalloon(Balloon b) {
		// Clearing haveBonus lets the Balloon constructor create another bonus.
		if (b.type!=0) {	util.haveBonus = false; }
	    removeChild(b.sp, true);
	    Balloons.remove(b);
	}
	
	/** Function to remove a sprite from the layer */
	public void removeSprite(CocosNode sp) {
	    removeChild(sp, true);
	}
	
	public void replaceScene() {
		Director.sharedDirector().replaceScene(mContext.scene);
	}
	
	void scaleToScreen(CocosNode _node) {
        // The layer is stretched by the window-to-game size ratio. If the window matches the game
        // size, the scale is 1 and the position is 0.
        float scX = winSize.width  / util.GAME_SCREEN_WIDTH;
        float scY = winSize.height / util.GAME_SCREEN_HEIGHT;
        _node.setPosition((winSize.width-util.GAME_SCREEN_WIDTH)/2*scX, (winSize.height-util.GAME_SCREEN_HEIGHT)/2*scY);
        _node.setScaleX(scX);
        _node.setScaleY(scY);
	}

	
	@Override
	public void onExit() {
        unschedule("update");
        stopAllActions();
        removeAllChildren(true);
		super.onExit();
	}
	
	@Override
	public void onEnter() {
	    super.onEnter();
	    
	    // winSize must be set before scaleToScreen and before any touch is converted.
	    winSize = Director.sharedDirector().winSize();
	    parent  = this.getParent();
	    scaleToScreen(this);
	    schedule("update");
	}

	CCPoint convertToWorld(float x, float y) { 
		// Android y grows downward and cocos y grows upward, so y is flipped and then divided by
		// the layer scale. With a window height of 800 and a scale of 1, touch y 100 becomes 700.
		return CCPoint.ccp(x/this.getScaleX(), (winSize.height-y)/this.getScaleY());
	}
	
	boolean pointOnSprite(Sprite _sp, CCPoint _p) {
		// The hit box is a square of ballonSize times the sprite scale, so it shrinks as
		// ballonStartSize drops. Points on its edges do not count.
		float _w2 = util.ballonSize/2*_sp.scale();
		float _h2 = util.ballonSize/2*_sp.scale();
		float _x = _sp.getPositionX();
		float _y = _sp.getPositionY();
		return 	(_p.x>_x-_w2) && (_p.x<_x+_w2) && 
				(_p.y>_y-_h2) && (_p.y<_y+_h2);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (play_fg) {
			CCPoint pt = convertToWorld(event.getX(), event.getY());
			for (int i=0;i<Balloons.size();i++) {
				
	            Balloon b = Balloons.get(i);
	            // Falling prizes have a negative dy and are skipped, so they cannot be popped
	            // again.
	            if (b.dy<0) { continue; }
	            if (pointOnSprite(b.sp, pt)) {
	            	// Type 0 pops only this balloon.
	            	if (b.type == 0) {
	            		mContext.playSND(1, 0);
	            		mContext.doVibre(0);
	            		b.state = 1;
	            		break;
	            	}
	            	// Boom pops every moving balloon that is not a rocket, itself included.
	            	if (b.type == 1) {
	            		mContext.playSND(2, 0);
	            		mContext.doVibre(1);
	            		for (int j=0;j<Balloons.size();j++) {
	            			b = Balloons.get(j);
	            			if (b.type != 2) {
		            			if (b.canMove) {
		            				b.state = 1;
		            			}
	            			}
	            		}
	            		break;
	            	}
	            	// Rocket sets every moving balloon to state 2, which adds 30 upward speed each
	            	// tick.
	            	if (b.type == 2) {
	            		b.sp.removeChild(b.sp2, true);
	            		mContext.playSND(3, 0);
	            		mContext.doVibre(1);
	            		for (int j=0;j<Balloons.size();j++) {
	            			b = Balloons.get(j);
	            			if (b.canMove) {
	            				b.state = 2;
	            			}
	            		}
	            		break;
	            	}
	            	// The multiplier stacks: a 2 followed by a 3 gives 6x, with 5 seconds of bonus
	            	// time.
	            	if (b.type == 3) {
	            		mContext.playSND(4, 0);
	            		mContext.doVibre(1);
	            		b.state = 1;
	            		util.ballonBonus *= b.param;
	            		util.ballonBonusTime = 5;
	            		setBonus(util.ballonBonus);
	            		
	            		break;
	            	}
	            	// Each touch handles only the first balloon it hits.
	            	break;
	            }
			}
		}
		return true;
	}

}
