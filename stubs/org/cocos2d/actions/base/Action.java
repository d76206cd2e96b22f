// Stand-in for the cocos2d-android engine's action: runs over its duration on the Director's
// frames, each frame updating its node with the part of the duration that has passed.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CocosNode;

public abstract class Action {
    protected CocosNode target;
    protected final float duration;
    private float elapsed;

    protected Action(float duration) { this.duration = duration; }

    public void start(CocosNode node) {
        target = node;
        elapsed = 0;
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    public boolean isDone() { return elapsed >= duration; }

    /** t runs from 0 to 1 over the duration. */
    protected abstract void update(float t);
}
