// Stand-in for the cocos2d-android engine's Sequence: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

public class Sequence extends Action {
    private final Action[] actions;
    private int current;

    private Sequence(Action[] actions) {
        super(0);
        this.actions = actions;
    }

    public static Sequence actions(Action... actions) { return new Sequence(actions); }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        current = 0;
        actions[0].start(node);
    }

    @Override
    public void step(float dt) {
        while (current < actions.length) {
            actions[current].step(dt);
            // Leftover time is dropped here; cocos2d's Sequence passes it on to the next action.
            dt = 0;
            if (!actions[current].isDone()) return;
            if (++current < actions.length) actions[current].start(target);
        }
    }

    @Override
    public boolean isDone() { return current >= actions.length; }

    @Override
    protected void update(float t) {}
}
