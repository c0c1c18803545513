/*
 * Shares a log tag and a static ads flag that startup sets to true.
 */
package com.melrevik.nature.AndroidAntivirusSecurity;

public final class CommonUtilities {

    // Tag di lettura dei log
    static final String TAG = "PlayGoogleAds";

    // Permette alla app di avviarsi con gli annunci pubblicitari
    static boolean MOSTRAADS = true;
}
