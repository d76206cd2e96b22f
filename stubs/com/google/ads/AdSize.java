// Stand-in for the Google AdMob SDK's banner size.
package com.google.ads;

public class AdSize {
    public AdSize(int width, int height) {}
}
