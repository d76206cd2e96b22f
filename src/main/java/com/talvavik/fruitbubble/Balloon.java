/*
 * Models one balloon: a prize or bonus sprite with a half-transparent balloon sprite attached as
 * its child, moved each tick by its dx/dy velocity. GameLayer builds it, sets its start position
 * and speed, calls doMove every frame, and calls makePrize once it pops to turn it into a falling
 * prize.
 */
package com.talvavik.fruitbubble;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.utils.CCFormatter;

public class Balloon {
	int type;
	int param;
	boolean canMove;
	boolean isTouched;
	
	Sprite sp;
	Sprite sp2;
	float dx,dy,x,y;
	/**
	 * 0- обычный шарик
	 * 1- лопнул, приз падает вниз
	 * 2- улетает вверх (ракета)
	 * */
	int state;
	CocosNode parent;
	public Balloon (CocosNode _parent) {
		this.parent = _parent;
		type = 0;
		state = 0;
		// util.haveBonus limits bonus balloons to one at a time; removeBalloon clears it when a
		// non-zero type leaves. When gameType is not 0, only the boom bonus is chosen.
		if (util.rnd(util.ballonBonusCnt)==0) {
			if (!util.haveBonus) {
				util.haveBonus = true;
				int bonus_type = util.rnd(3);
				if (util.gameType!=0) { bonus_type = 0; }
				if (bonus_type == 0) {	sp = Sprite.sprite("boom.png");		type = 1; }
				if (bonus_type == 1) {	sp = Sprite.sprite("rocket.png");	type = 2; }
				if (bonus_type == 2) {
					int rn = util.rnd(3)+1;
					// param is the score multiplier that goes with bonus image b1, b2 or b3.
					if (rn == 1) { param = 2; }
					if (rn == 2) { param = 3; }
					if (rn == 3) { param = 5; }
					sp = Sprite.sprite(new CCFormatter().format("bonus/b%d.png", rn));
					type = 3;
				}
			}
		}
		if (type == 0) {
			sp = Sprite.sprite(new CCFormatter().format("priz/%d.png", util.rnd(util.GAME_PRIZE_CNT)+1));
		}
		sp.setScale(util.ballonStartSize);
		parent.addChild(sp,1);
		
		sp2 = Sprite.sprite(new CCFormatter().format("balloons/p%d.png", util.rnd(9)+1));
		sp2.setOpacity(128);
		sp2.setPosition(sp.getWidth()/2, sp.getHeight()/2);
		sp.addChild(sp2, 1);
		canMove = true;
		isTouched = false;
	}
	
	public void startMove() {
		x = this.sp.getPositionX();
		y = this.sp.getPositionY();
		canMove = true;
	}
	
	public void makePrize() {
		sp.removeChild(sp2, true);
		dy = -1;
		dx = 0;
	}
	
	public void setPosition(float _x, float _y) {
		x=_x;
		y=_y;
		sp.setPosition(x, y);
	}
	
	public void doMove(float dt) {
		if (this.canMove) {
			// Once makePrize sets dy below zero, every tick adds 30 more downward speed, so the
			// prize speeds up: -1, -31, -61.
			if (dy<0) {	dy -= 30;	}
			if (this.state == 2) {	dy += 30;	}
			// Velocity is scaled by a fixed 0.02 step, so dy 350 lifts y by 7 per call.
			x+=dx*0.02f;
			y+=dy*0.02f;			
			sp.setPosition(x, y);
		}
	}

}
