// Stand-in for the cocos2d-android engine's layer: a node that may take touches from the game view.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CocosNode;

public class Layer extends CocosNode {
    private boolean touchEnabled;

    public void setIsTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }

    public boolean ccTouchesBegan(MotionEvent event) { return false; }
    public boolean ccTouchesEnded(MotionEvent event) { return false; }
}
