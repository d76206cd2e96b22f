// Stand-in for the cocos2d-android engine's CallFunc: calls the target's public method of that name.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.Action;

public class CallFunc extends Action {
    protected final Object receiver;
    protected final String method;

    protected CallFunc(Object receiver, String method) {
        super(0);
        this.receiver = receiver;
        this.method = method;
    }

    public static CallFunc action(Object receiver, String method) { return new CallFunc(receiver, method); }

    @Override
    protected void update(float t) {
        try {
            // Failures throw here; cocos2d-android's CallFunc only prints them.
            receiver.getClass().getMethod(method).invoke(receiver);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(method, e);
        }
    }
}
