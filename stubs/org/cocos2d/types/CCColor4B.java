// Stand-in for the cocos2d-android engine's RGBA colour.
package org.cocos2d.types;

public class CCColor4B {
    public int r, g, b, a;

    public CCColor4B(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
