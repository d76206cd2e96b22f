// Stand-in for the cocos2d-android engine's GL view: a plain View that draws nothing and hands its
// touches to the running scene's touch-enabled layers.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) { super(context); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Scene scene = Director.sharedDirector().runningScene();
        if (scene == null) return false;
        for (CocosNode node : scene.getChildren()) {
            if (!(node instanceof Layer) || !((Layer) node).isTouchEnabled()) continue;
            if (event.getAction() == MotionEvent.ACTION_DOWN) ((Layer) node).ccTouchesBegan(event);
            if (event.getAction() == MotionEvent.ACTION_UP) ((Layer) node).ccTouchesEnded(event);
        }
        return true;
    }
}
