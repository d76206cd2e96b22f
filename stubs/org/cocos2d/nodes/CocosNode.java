// Stand-in for the cocos2d-android engine's node: a tree of nodes with position, scale, actions
// and scheduled methods. It draws nothing; the Director runs its actions and schedules each frame.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.actions.base.Action;

public class CocosNode {
    // Copy-on-write lists: the game changes nodes from its download thread while frames run.
    private final List<CocosNode> children = new CopyOnWriteArrayList<CocosNode>();
    private final List<Action> actions = new CopyOnWriteArrayList<Action>();
    private final List<Method> scheduled = new CopyOnWriteArrayList<Method>();
    private CocosNode parent;
    private int zOrder, tag, opacity = 255;
    private float x, y, rotation, scaleX = 1, scaleY = 1;
    private boolean visible = true, running;

    public void addChild(CocosNode node) {
        addChild(node, 0);
    }

    public synchronized void addChild(CocosNode node, int z) {
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) i++;
        node.zOrder = z;
        node.parent = this;
        children.add(i, node);
        if (running) node.onEnter();
    }

    public synchronized void removeChild(CocosNode node, boolean cleanup) {
        if (node == null || !children.remove(node)) return;
        if (running) node.onExit();
        if (cleanup) node.cleanup();
        node.parent = null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (CocosNode c : children) removeChild(c, cleanup);
    }

    public CocosNode getParent() { return parent; }
    public List<CocosNode> getChildren() { return children; }

    public void setPosition(float _x, float _y) { x = _x; y = _y; }
    public float getPositionX() { return x; }
    public float getPositionY() { return y; }

    public void setScale(float s) { scaleX = scaleY = s; }
    public void scale(float s) { setScale(s); }
    public float scale() { return scaleX; }
    public void setScaleX(float s) { scaleX = s; }
    public void setScaleY(float s) { scaleY = s; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }

    public void setRotation(float r) { rotation = r; }
    public float getRotation() { return rotation; }
    public void setOpacity(int a) { opacity = a; }
    public int getOpacity() { return opacity; }

    public void setVisible(boolean v) { visible = v; }
    public boolean isVisible() { return visible; }
    public void setTag(int t) { tag = t; }
    public int getTag() { return tag; }

    public void runAction(Action action) {
        action.start(this);
        actions.add(action);
    }

    public void stopAllActions() { actions.clear(); }

    /** Calls the public method of that name, taking the frame's float dt, every frame. */
    public void schedule(String name) {
        try {
            scheduled.add(getClass().getMethod(name, float.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    public void unschedule(String name) {
        for (Method m : scheduled) if (m.getName().equals(name)) scheduled.remove(m);
    }

    /**
     * Unlike cocos2d's cleanup, this does not clean the children.
     */
    void cleanup() {
        stopAllActions();
        scheduled.clear();
    }

    public void onEnter() {
        running = true;
        for (CocosNode c : children) c.onEnter();
    }

    public void onExit() {
        running = false;
        for (CocosNode c : children) c.onExit();
    }

    /** One frame: scheduled methods, then actions, then the children, while the node runs. */
    void tick(float dt) {
        try {
            for (Method m : scheduled) if (running) m.invoke(this, dt);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        for (Action a : actions) {
            if (!running) return;
            a.step(dt);
            if (a.isDone()) actions.remove(a);
        }
        for (CocosNode c : children) if (c.running) c.tick(dt);
    }
}
