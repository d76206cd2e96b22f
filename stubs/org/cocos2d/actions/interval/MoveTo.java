// Stand-in for the cocos2d-android engine's MoveTo: carries the node's position to its end.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class MoveTo extends Action {
    private final float endX, endY;
    private float startX, startY;

    private MoveTo(float t, float x, float y) {
        super(t);
        endX = x;
        endY = y;
    }

    public static MoveTo action(float t, float x, float y) { return new MoveTo(t, x, y); }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        startX = node.getPositionX();
        startY = node.getPositionY();
    }

    @Override
    protected void update(float t) {
        target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
    }
}
