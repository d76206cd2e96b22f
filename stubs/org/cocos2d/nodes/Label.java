// Stand-in for the cocos2d-android engine's text label: keeps and measures its text, draws nothing.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CCColor3B;

public class Label extends CocosNode {
    private final Paint paint = new Paint();
    private String text;

    /** "default" takes the Director's default typeface; another name is a font in the assets. */
    public static Label label(String text, String fontName, float size) {
        Label l = new Label();
        l.paint.setTypeface("default".equals(fontName) ? Director.sharedDirector().getDefaultTypeface()
                : Typeface.createFromAsset(Director.sharedDirector().getContext().getAssets(), fontName));
        l.paint.setTextSize(size);
        l.text = text;
        return l;
    }

    public void setString(String s) { text = s; }
    public String getString() { return text; }
    /** Nothing is drawn, so the colour is not kept. */
    public void setColor(CCColor3B c) {}
    public float getWidth() { return paint.measureText(text); }
    public float getHeight() { return paint.getFontMetrics(null); }
}
