/*
 * Stand-in for the push service's client library, which no registry serves. The push service is
 * not rebuilt here: registering the device and starting push handling do nothing.
 */
package com.arellomobile.android.push;

import android.content.Context;

public class PushManager {

    public PushManager(Context context, String appId, String projectNumber) {
    }

    public void onStartup(Context context) {
    }
}
