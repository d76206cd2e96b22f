// Stand-in for the cocos2d-android engine's texture cache: images from the app's assets, kept by path.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextureManager {
    private static final TextureManager shared = new TextureManager();
    private final Map<String, Bitmap> textures = new ConcurrentHashMap<String, Bitmap>();

    public static TextureManager sharedTextureManager() { return shared; }

    /** Loads the image once and keeps it; a missing image fails. */
    public Bitmap addImage(String path) {
        Bitmap b = textures.get(path);
        if (b != null) return b;
        try (InputStream in = Director.sharedDirector().getContext().getAssets().open(path)) {
            b = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new RuntimeException("cannot load image " + path, e);
        }
        if (b == null) throw new RuntimeException("cannot decode image " + path);
        textures.put(path, b);
        return b;
    }

    public void removeAllTextures() { textures.clear(); }
}
