/*
 * Checks under Robolectric that starting AppActivity makes it the engine's static context and the
 * package's launch target, and that GeneralInfo reports the expected app and device values.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Build;

import org.cocos2dx.javascript.natives.general_info.GeneralInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherStartsAppActivityAsTheEngineContext() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Cocos2dxActivity.onCreate stores the activity as the static context, so this holds only
        // once setup has run onCreate.
        assertSame(activity, Cocos2dxActivity.getContext());
        Context context = activity.getApplicationContext();
        assertEquals(AppActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
    }

    @Test
    public void generalInfoReportsAppAndDevice() {
        // Only the started activity matters here, so the controller is not kept.
        Robolectric.buildActivity(AppActivity.class).setup();
        // These expected strings follow the app's manifest and the runner's SDK level and default
        // locale; changing either changes them.
        assertEquals("Puzzle Game", GeneralInfo.getAppName());
        assertEquals("1.0.0", GeneralInfo.getVersionName());
        assertEquals("6", GeneralInfo.getVersionCode());
        assertEquals("API: 35", GeneralInfo.getOSVersion());
        assertEquals("United States", GeneralInfo.getCountry());
        // Name and model are both expected to equal Build.MODEL.
        assertEquals(Build.MODEL, GeneralInfo.getDeviceName());
        assertEquals(Build.MODEL, GeneralInfo.getDeviceModel());
        assertEquals("en", GeneralInfo.getSystemLanguage());
    }
}
