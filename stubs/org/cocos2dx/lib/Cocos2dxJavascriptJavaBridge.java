// Stand-in for the Cocos2d-x engine's JS bridge (not served by any registry, not rebuilt here):
// there is no JS engine to hand the script to, so it is written to the Android log under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
