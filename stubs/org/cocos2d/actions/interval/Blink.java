// Stand-in for the cocos2d-android engine's Blink: toggles the node's visibility that many times
// over its duration and ends as it began.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class Blink extends Action {
    private final int times;
    private boolean begin;

    private Blink(float t, int times) {
        super(t);
        this.times = times;
    }

    public static Blink action(float t, int times) { return new Blink(t, times); }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        begin = node.isVisible();
    }

    @Override
    protected void update(float t) {
        target.setVisible(t >= 1 || (t * times) % 1 >= 0.5f ? begin : !begin);
    }
}
