/*
 * Builds the home menu layer: a background, a rotating and pulsing sun, seven pulsing clouds and
 * five tagged button sprites. A touch-down converts the screen point to layer coordinates, finds
 * the first visible button under it and enlarges it. A touch-up restores that button's scale; only
 * if the finger is still on it does it click, vibrate and dispatch on the tag. Tags 100, 101, 103
 * and 104 fade out and switch scenes after a delay, and tag 102 opens the name dialog. onEnter
 * must run before any touch, since it sets winSize, which scaleToScreen and convertToWorld read.
 */
package com.talvavik.fruitbubble;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.RotateBy;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

public class HomeLayer extends Layer {
	 /**
	  * Set in onEnter from the node this layer was added to.
	  */
	 CocosNode parent;
	 CCSize winSize;
	 MainActivity mContext;
	 Sprite sp_sun, btn_pressed;
	 Sprite sp_cloud;
	 /**
	  * Hit-test order: buttonDOWN takes the first match in this list, so where buttons overlap the
	  * one created earlier wins.
	  */
	 ArrayList<Sprite> Buttons = new ArrayList<Sprite>();
     
	 float btn_pressedX;
	 float btn_pressedY;
	 
     //Sprites for turn off/on
	 Sprite btn_mus_on,btn_mus_off,
				 btn_snd_on,btn_snd_off,
				 btn_vibe_on,btn_vibe_off;
	 
	 /**
	  * Fades the layer in, then adds children in drawing order: background first, then sun, clouds
	  * and buttons on top.
	  */
	 protected HomeLayer(MainActivity _cnt) {
		     mContext=_cnt;
		     this.setIsTouchEnabled(true);
			 util.layerFadeIn(HomeLayer.this);
			 
		     //FON
		     Sprite fon = Sprite.sprite("bg_home.jpg");
	         // Placing the sprite at half its size puts its lower-left corner at the origin,
	         // because the position is the sprite's centre.
	         fon.setPosition(fon.getWidth() / 2, fon.getHeight() / 2);
	         this.addChild(fon);
	         
	         sp_sun = Sprite.sprite("sun.png");
	         // Centres the sun 10 units in from the top-right corner of the game area.
	         sp_sun.setPosition(util.GAME_SCREEN_WIDTH-sp_sun.getWidth()/2-10,
	     			   util.GAME_SCREEN_HEIGHT-sp_sun.getHeight()/2-10);
		     this.addChild(sp_sun);
		     // Both repeating actions run at once: 30 degrees every 0.5 s is 60 degrees per
		     // second, while the scale goes 1.0 to 1.1 and back once per second.
		     sp_sun.runAction(RepeatForever.action( RotateBy.action(0.5f, 30) ));
		     sp_sun.runAction(RepeatForever.action( Sequence.actions(
				     ScaleTo.action(0.5f, 1.1f),
				     ScaleTo.action(0.5f, 1.0f)
				      ))
		     );
		     
		     //Clouds
		     addCloud("cloud1.png", 232, 80, 1.0f, 0.6f, 255);
		     addCloud("cloud2.png", 40, 150, 1.05f, 0.7f, 230);
		     addCloud("cloud2.png", 450, 190, 1.1f, 1.0f, 230);
		     addCloud("cloud1.png", 165, 265, 1.15f, 0.8f, 190);
		     addCloud("cloud2.png", 85, 360, 1.2f, 0.4f, 150);
		     addCloud("cloud2.png", 420, 300, 0.96f, 0.5f, 170);
		     addCloud("cloud1.png", 305, 360, 0.9f, 0.35f, 130);
		     
		     
		     createButton("btn_1.png", 65, 252, 100);//SETTINGS
		     createButton("btn_2.png", 212, 372, 101);//PLAY NORMAL
		     createButton("btn_3.png", 420, 253, 103);//PLAY HARD
		     createButton("btn_4.png", 360, 317, 102);//PLAYER NAME
		     createButton("btn_5.png", 420, 378, 104);//HALL OF FAME 
		     

		     
     }
	 
	 public Sprite createButton(String sp_name, int _x,int _y,int _tg) {
		 	// Picks the language-specific image, e.g. lf "ru" and "btn_2.png" give
		 	// "btn/ru_btn_2.png".
		 	Sprite _sp = Sprite.sprite("btn/"+mContext.lf+"_"+sp_name); 
		 	_sp.setPosition(_x, _y);
		 	// The tag is what ccTouchesEnded switches on to choose the action.
		 	_sp.setTag(_tg);
		 	this.addChild(_sp);
		 	Buttons.add(_sp);
		 	return null;
	  }
	 
	 
     /**
      * y is measured down from the top edge and a is an opacity from 0 to 255; e.g. y=80 is placed
      * at GAME_SCREEN_HEIGHT-80.
      */
     void addCloud(String name, float x,float y, float t,float sc, int a) 
         {
    	 	//CLOUDS------------------------------------
    	 	Sprite sp = Sprite.sprite(name);
    	 	sp.setPosition(x,util.GAME_SCREEN_HEIGHT-y);
    	 	sp.scale(sc);
    	 	sp.setOpacity(a);
    	    this.addChild(sp);
    	    // Each half of the pulse lasts t*4 seconds, e.g. t=1.0, sc=0.6 grows 0.6 to 0.66 over
    	    // 4 s and shrinks back over 4 s.
    	    sp.runAction(RepeatForever.action( Sequence.actions(
    			 	    ScaleTo.action(t*4, 1.1f*sc),
    			 	    ScaleTo.action(t*4, sc)	))
    	    );
         }
     
     public void replaceScene() {
		// Shows whatever mContext.scene holds when the delayed CallFunc fires.
		Director.sharedDirector().replaceScene(mContext.scene);
     }

     /**
      * Stretches the layer independently on each axis to fill the window and offsets it by half
      * the size difference times the scale; e.g. a window twice the game width gives scX=2 and an
      * x offset of half the game width times 2.
      */
     void scaleToScreen(CocosNode _node) {
	   float scX = winSize.width/util.GAME_SCREEN_WIDTH;
	   float scY = winSize.height/util.GAME_SCREEN_HEIGHT;
	   _node.setPosition(
	    		(winSize.width-util.GAME_SCREEN_WIDTH)/2*scX, 
	    		(winSize.height-util.GAME_SCREEN_HEIGHT)/2*scY
	   );
	   _node.setScaleX(scX);
	   _node.setScaleY(scY);
	 }
	 
	 @Override
	    public void onExit() {
		 // Stops actions and removes children with cleanup before the base exit runs, so the
		 // repeating sun and cloud actions end with the layer.
		 this.stopAllActions();
		 this.removeAllChildren(true);
	     super.onExit();
	    }
	 
	 
	 @Override
	  public void onEnter() {
	    super.onEnter();
	    // winSize must be set before scaleToScreen, which divides it by the game size.
	    winSize = Director.sharedDirector().winSize();
	  	parent = this.getParent();
	    scaleToScreen(this);
	  }
	 
  // Converts a screen touch point to layer coordinates (y axis flipped)
  CCPoint convertToWorld(float x,float y) {
	   // e.g. scale 2 and window height 1600: a touch at (100, 100) becomes (50, 750).
	   return CCPoint.ccp( x / this.getScaleX(), (winSize.height-y) / this.getScaleY());
  }
	 
  /**
   * Treats the sprite position as its centre and uses strict bounds, so a point exactly on an edge
   * is a miss; e.g. width 100 at x=212 accepts x from 162 to 262 exclusive.
   */
  boolean pointOnSprite(Sprite _sp, CCPoint _p) {
	   boolean OK=false;
	   float _w2=_sp.getWidth()/2;
	   float _h2=_sp.getHeight()/2;
	   float _x=_sp.getPositionX();
	   float _y=_sp.getPositionY();
       if(_p.x>_x-_w2 && _p.x<_x+_w2 && _p.y>_y-_h2 && _p.y<_y+_h2) OK=true;
       return OK;
  } 
 
  
  boolean buttonDOWN(CCPoint _p) {
	    // Clearing btn_pressed first means a touch on empty space leaves it null, and the matching
	    // touch-up then does nothing.
	    boolean OK=false;btn_pressed=null;
   	    for(int i=0;i< Buttons.size();i++) {
	      Sprite _btn=Buttons.get(i);
	      if(_btn.isVisible()) {
              if(pointOnSprite(_btn, _p)) { 
                 OK=true;
                 btn_pressed=_btn;
                 break;
              }
	      }
        }
	  return OK;
   }
  
  
  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
		    CCPoint pt = convertToWorld(event.getX(),event.getY()) ;
		    if(buttonDOWN(pt)) {
			      // Records where the pressed button sits when it is enlarged.
			      btn_pressedX=btn_pressed.getPositionX();
			      btn_pressedY=btn_pressed.getPositionY();
			      btn_pressed.scale(1.15f);
		    }
		
 		// Always claims the touch, whether or not a button was hit.
 		return true;
  }
 
  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
	    CCPoint pt = convertToWorld(event.getX(),event.getY()) ;
		if(btn_pressed!=null) {  
		   int TG=btn_pressed.getTag();
		   if(pointOnSprite(btn_pressed, pt)) {
		        // Sound 5 is the menu click; length 0 is the short 10 ms vibration.
		        mContext.playSND(5, 0);mContext.doVibre(0);
				// util.createLayer runs as the sequence is built, not after the fade; its result
				// is only the delay before replaceScene.
				if(TG==101) {util.gameType=0;
				               util.layerFadeOut(HomeLayer.this);
							   runAction(Sequence.actions(
		 	         		              DelayTime.action(util.createLayer(util.TG_GameScene)),
					                      CallFunc.action(this, "replaceScene")
							  ));	
				}
				if(TG==103) {util.gameType=1;
		                       util.layerFadeOut(HomeLayer.this);
							   runAction(Sequence.actions(
		 	         		              DelayTime.action(util.createLayer(util.TG_GameScene)),
					                      CallFunc.action(this, "replaceScene")
							   ));
				}
				if(TG==104) {
							   util.layerFadeOut(HomeLayer.this);
							   runAction(Sequence.actions(
		 	         		              DelayTime.action(util.createLayer(util.TG_ScoreScene)),
					                      CallFunc.action(this, "replaceScene")
							   ));
				}
				if(TG==100) {
							   util.layerFadeOut(HomeLayer.this);
							   runAction(Sequence.actions(
		 	         		              DelayTime.action(util.createLayer(util.TG_SettingsScene)),
					                      CallFunc.action(this, "replaceScene")
							   ));
				}
				// The name dialog opens without leaving this scene.
				if(TG==102) mContext.saveMenu();
			}
		// Runs whether or not the touch ended on the button, so a press dragged off is cancelled
		// but still shrinks back.
		btn_pressed.scale(1.0f);
		}
    return true;
  }
	
}
