// Stand-in for the cocos2d-android engine's DelayTime: waits its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class DelayTime extends Action {
    private DelayTime(float t) { super(t); }

    public static DelayTime action(float t) { return new DelayTime(t); }

    @Override
    protected void update(float t) {}
}
