// Stand-in for the cocos2d-android engine's ScaleTo: carries the node's scale to its end.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class ScaleTo extends Action {
    private final float end;
    private float begin;

    private ScaleTo(float t, float s) {
        super(t);
        end = s;
    }

    public static ScaleTo action(float t, float s) { return new ScaleTo(t, s); }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        begin = node.scale();
    }

    @Override
    protected void update(float t) { target.setScale(begin + (end - begin) * t); }
}
