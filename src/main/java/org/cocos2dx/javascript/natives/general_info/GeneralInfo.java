/*
 * Static getters that report app and device details as strings. The app name and country come from
 * the running Cocos2dx activity's context, and device model and language come from Cocos2dxHelper.
 * The version name and code are fixed literals returned as written.
 */
package org.cocos2dx.javascript.natives.general_info;

import android.annotation.SuppressLint;
import android.os.Build;

import game.puzzle.line.dots.hashi.puzzle.connectdoku.string.brigde.flow.oneline.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GeneralInfo {
    public static String getAppName()
    {
        return Cocos2dxActivity.getContext().getString(R.string.app_name);
    }

    public static String getVersionName()
    {
        return "1.0.0";
    }

    public static String getVersionCode()
    {
        return "6";
    }

    @SuppressLint("DefaultLocale")
    public static String getOSVersion()
    {
        // Formats the SDK level as an integer, e.g. SDK_INT 33 gives "API: 33".
        return String.format("API: %d", Build.VERSION.SDK_INT);
    }

    public static String getCountry()
    {
        return Cocos2dxActivity.getContext().getResources().getConfiguration().locale.getDisplayCountry();
    }

    /**
     * Returns exactly what getDeviceModel returns, since both read Cocos2dxHelper.getDeviceModel.
     */
    public static String getDeviceName()
    {
        return Cocos2dxHelper.getDeviceModel();
    }

    public static String getDeviceModel()
    {
        return Cocos2dxHelper.getDeviceModel();
    }

    public static String getSystemLanguage()
    {
        return Cocos2dxHelper.getCurrentLanguage();
    }
}
