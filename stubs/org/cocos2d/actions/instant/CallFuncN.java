// Stand-in for the cocos2d-android engine's CallFuncN: calls the named public method with the node
// that runs the action.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CocosNode;

public class CallFuncN extends CallFunc {
    private CallFuncN(Object receiver, String method) { super(receiver, method); }

    public static CallFuncN action(Object receiver, String method) { return new CallFuncN(receiver, method); }

    @Override
    protected void update(float t) {
        try {
            receiver.getClass().getMethod(method, CocosNode.class).invoke(receiver, target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(method, e);
        }
    }
}
