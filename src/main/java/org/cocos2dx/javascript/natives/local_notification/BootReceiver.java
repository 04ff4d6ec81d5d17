package org.cocos2dx.javascript.natives.local_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Android drops every alarm at a reboot: this schedules each saved daily trigger again.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        for (DailyScheduleStorage.DailyTrigger trigger : DailyScheduleStorage.loadAllDailyTrigger(context)) {
            // Repeat is true since only repeating triggers are saved; the receiver's context is
            // passed because no activity runs at boot.
            LocalNotification.triggerDailyWithContext(trigger.id, trigger.title, trigger.message,
                    trigger.hour, trigger.minute, true, context);
        }
    }
}
