// Stand-in for the cocos2d-android engine's FadeIn: carries the node's opacity up to 255.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class FadeIn extends Action {
    private FadeIn(float t) { super(t); }

    public static FadeIn action(float t) { return new FadeIn(t); }

    @Override
    protected void update(float t) { target.setOpacity((int) (255 * t)); }
}
