// Stand-in for the cocos2d-android engine's FadeOut: carries the node's opacity down to 0.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;

public class FadeOut extends Action {
    private FadeOut(float t) { super(t); }

    public static FadeOut action(float t) { return new FadeOut(t); }

    @Override
    protected void update(float t) { target.setOpacity((int) (255 * (1 - t))); }
}
