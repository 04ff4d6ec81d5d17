/*
 * Runs the app's Java side as the game's scripts would and prints the results. It starts
 * AppActivity, prints the device info, then runs an IAP session whose scripts for the engine are
 * read back from the log under the bridge's TAG. It then schedules two notifications, fires their
 * alarms by hand and prints what was posted. Finally it shows what cancelAll leaves.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.util.ArrayList;

import org.cocos2dx.javascript.natives.IAP.IAPBridge;
import org.cocos2dx.javascript.natives.general_info.GeneralInfo;
import org.cocos2dx.javascript.natives.local_notification.LocalNotification;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start of the program, not a test: under Robolectric it starts AppActivity, then calls the Java
 * side as the game's scripts do and prints what comes back. The engine's part is played by hand.
 * Run with: mvn -q test -Dtest=GameSessionExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {
    @Test
    public void play() {
        // The activity is kept to reach the system services whose shadows hold the alarms and
        // notifications.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        System.out.println("App name: " + GeneralInfo.getAppName());
        System.out.println("Version: " + GeneralInfo.getVersionName() + " (" + GeneralInfo.getVersionCode() + ")");
        System.out.println("OS: " + GeneralInfo.getOSVersion());
        System.out.println("Country: " + GeneralInfo.getCountry());
        System.out.println("Device: " + GeneralInfo.getDeviceName() + ", model " + GeneralInfo.getDeviceModel());
        System.out.println("Language: " + GeneralInfo.getSystemLanguage());

        IAPBridge.init();
        IAPBridge.fetchItemsByString(
                "[{\"id\":\"coins\",\"consumable\":true},{\"id\":\"no_ads\",\"consumable\":false}]");
        // The product query is answered by a post to the main looper, so idling delivers the
        // details before any purchase; without it the purchases would find nothing fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // c.paid is false here, so this purchase answers cancelled and the bridge sends
        // onFailure("", "1").
        IAPBridge.purchaseItem("no_ads");
        // "gems" was never fetched, so it fails with code "-1".
        IAPBridge.purchaseItem("gems");
        // Nothing is owned, so restore reports only onRestoreCompleted(true, "").
        IAPBridge.restore();
        // Cocos2dxJavascriptJavaBridge.evalString logs each script under TAG, so the log gives
        // them back oldest first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("Script to the engine: " + item.msg);
        }

        // An empty message makes the notification text one of ConstantNotification.MESSAGES
        // formatted with the title, due 60 seconds from now.
        LocalNotification.triggerAfter(1, "Puzzle Game", "", 60, false);
        // Daily at 9:00, repeating, so it is also saved for BootReceiver.
        LocalNotification.triggerDaily(2, "Daily puzzle", "Your daily puzzle is ready", 9, 0, true);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // The loop runs over a copy, so it does not depend on how firing changes the scheduled
        // list.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        // Firing sends broadcasts; idling the main looper runs them so the notifications get
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification notification :
                shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        LocalNotification.cancelAll();
        // cancelAll clears every alarm, as LocalNotificationTest checks.
        System.out.println("Alarms left after cancelAll: " + alarms.getScheduledAlarms().size());
    }
}
