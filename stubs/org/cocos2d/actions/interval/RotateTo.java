// Stand-in for the cocos2d-android engine's RotateTo: carries the node's rotation to its end.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class RotateTo extends Action {
    protected float begin, end;

    protected RotateTo(float t, float angle) {
        super(t);
        end = angle;
    }

    public static RotateTo action(float t, float angle) { return new RotateTo(t, angle); }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        begin = node.getRotation();
    }

    @Override
    protected void update(float t) { target.setRotation(begin + (end - begin) * t); }
}
