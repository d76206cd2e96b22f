// Stand-in for the cocos2d-android engine's RepeatForever: restarts its action for ever.
package org.cocos2d.actions.base;

public class RepeatForever extends Action {
    private final Action action;

    private RepeatForever(Action a) {
        super(Float.POSITIVE_INFINITY);
        action = a;
    }

    public static RepeatForever action(Action a) { return new RepeatForever(a); }

    @Override
    public void start(org.cocos2d.nodes.CocosNode node) {
        super.start(node);
        action.start(node);
    }

    @Override
    public void step(float dt) {
        action.step(dt);
        if (action.isDone()) action.start(target);
    }

    @Override
    protected void update(float t) {}
}
