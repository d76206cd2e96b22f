// Stand-in for the cocos2d-android engine's RotateBy: turns the node by an angle over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class RotateBy extends Action {
    private final float angle;
    private float begin;

    private RotateBy(float t, float angle) {
        super(t);
        this.angle = angle;
    }

    public static RotateBy action(float t, float angle) { return new RotateBy(t, angle); }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        begin = node.getRotation();
    }

    @Override
    protected void update(float t) { target.setRotation(begin + angle * t); }
}
