/*
 * Stand-in for the ad service's SDK. The ad service is not rebuilt here: initializing it and
 * showing an ad do nothing.
 */
package com.tapcontext;

import android.content.Context;

public class TapContextSDK {

    public TapContextSDK(Context context) {
    }

    public void initialize() {
    }

    public void showAd() {
    }
}
