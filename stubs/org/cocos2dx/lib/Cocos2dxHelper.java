// Stand-in for the Cocos2d-x engine's helper (not served by any registry, not rebuilt here):
// only the members that this project calls.
package org.cocos2dx.lib;

import android.os.Build;

import java.util.Locale;

public class Cocos2dxHelper {
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
