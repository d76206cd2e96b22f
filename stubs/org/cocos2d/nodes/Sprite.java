// Stand-in for the cocos2d-android engine's sprite: a node sized by its image from the assets.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

public class Sprite extends CocosNode {
    private final Bitmap texture;

    private Sprite(Bitmap texture) { this.texture = texture; }

    public static Sprite sprite(String path) {
        return new Sprite(TextureManager.sharedTextureManager().addImage(path));
    }

    public float getWidth() { return texture.getWidth(); }
    public float getHeight() { return texture.getHeight(); }
}
