// Stand-in for the cocos2d-android engine's solid colour layer: it draws nothing and keeps only
// its opacity, which starts at the colour's alpha.
package org.cocos2d.layers;

import org.cocos2d.types.CCColor4B;

public class ColorLayer extends Layer {
    public static ColorLayer node(CCColor4B color, float w, float h) {
        ColorLayer l = new ColorLayer();
        l.setOpacity(color.a);
        return l;
    }
}
