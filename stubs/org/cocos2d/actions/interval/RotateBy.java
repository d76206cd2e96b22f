// Stand-in for the cocos2d-android engine's RotateBy: turns the node by an angle over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class RotateBy extends RotateTo {
    private final float angle;

    private RotateBy(float t, float angle) {
        super(t, 0);
        this.angle = angle;
    }

    public static RotateBy action(float t, float angle) { return new RotateBy(t, angle); }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        end = begin + angle;
    }
}
