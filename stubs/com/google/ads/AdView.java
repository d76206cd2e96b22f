// Stand-in for the Google AdMob SDK's banner view: a View that fills the banner area it is added
// to and shows nothing; it asks no network for ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AdSize size, String adUnitId) { super(activity); }

    public void loadAd(AdRequest request) {}
}
