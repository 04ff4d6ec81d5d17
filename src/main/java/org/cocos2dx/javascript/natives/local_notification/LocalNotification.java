/*
 * Schedules local notifications through AlarmManager and posts them when the alarm fires. Each
 * public trigger method first builds a Notification with createNotification. scheduleTriggerAfter
 * or scheduleTriggerDaily then packs it and its id into a broadcast Intent aimed back at this
 * receiver, and onReceive unpacks and shows it. The id is both the PendingIntent request code and
 * the notification id, so scheduling the same id again replaces the earlier alarm, and cancel(id)
 * finds it the same way. Repeating daily triggers are also recorded in DailyScheduleStorage.
 */
package org.cocos2dx.javascript.natives.local_notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import game.puzzle.line.dots.hashi.puzzle.connectdoku.string.brigde.flow.oneline.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class LocalNotification extends BroadcastReceiver {
    private static final String TAG = "LocalNotification";
    private static final String CHANNEL_ID = "CHANEL_NOTIFICATION";
    private static final String EXTRA_INTENT_NOTIFICATION = "NOTIFICATION";
    private static final String EXTRA_INTENT_NOTIFICATION_ID = "NOTIFICATION_ID";
    /**
     * cancelAll covers only ids 0 to 19; alarms scheduled with other ids are left in place.
     */
    private static final int MAX_ID_NOTI = 20;

    private static Notification createNotification(Context context, String title, String message) {
        // build notification
        Intent firstIntent = new Intent(context, AppActivity.class);
        // Tapping the notification starts AppActivity in a fresh task, clearing any activity stack
        // already there.
        firstIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
        // Immutable, as Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE here.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, firstIntent, PendingIntent.FLAG_IMMUTABLE);

        // message must not be null. Empty text or "default" in any letter case, e.g. "Default",
        // selects a random built-in text instead.
        if (message.isEmpty() || message.toLowerCase().equals("default")) {
        	int i = new Random().nextInt(ConstantNotification.MESSAGES.length);
        	// The title is the format argument, e.g. "Hi! %s is waiting for you!" with title
        	// "Dots" becomes "Hi! Dots is waiting for you!".
        	message = String.format(ConstantNotification.MESSAGES[i], title);
        }

        // The channel id is set here, but the channel itself is created only in onReceive, just
        // before posting.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ID)
                .build();
    }

    private static void scheduleTriggerAfter(
            Context context, Notification notification, int id, long timeAfter, boolean isRepeat) {
        Intent notificationIntent = new Intent(context, LocalNotification.class);
        notificationIntent.putExtra(EXTRA_INTENT_NOTIFICATION_ID, id);
        notificationIntent.putExtra(EXTRA_INTENT_NOTIFICATION,notification);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent for the same id take the new extras,
        // so rescheduling an id swaps in the new notification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // timeAfter is in seconds, e.g. 3600 puts the first alarm one hour from now. The clock is
        // boot-relative, so it keeps counting through sleep and ignores wall-clock changes.
        long futureInMillis = SystemClock.elapsedRealtime() + timeAfter * 1000;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        if (isRepeat) {
	        // The repeat interval equals the initial delay, so with 3600 the alarm fires every
	        // hour after the first firing.
	        alarmManager.setRepeating(
	                AlarmManager.ELAPSED_REALTIME_WAKEUP,
	                futureInMillis,
               timeAfter * 1000,
	                pendingIntent);
			} else {
	        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
			}
    }

	private static void scheduleTriggerDaily(
			Context context, Notification notification, int id, int hour, int minute, boolean isRepeat) {
	    Intent notificationIntent = new Intent(context, LocalNotification.class);
	    notificationIntent.putExtra(EXTRA_INTENT_NOTIFICATION_ID, id);
	    notificationIntent.putExtra(EXTRA_INTENT_NOTIFICATION,notification);
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent,
	            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	    // Wall-clock time is used because the target is a time of day, and it is matched with
	    // RTC_WAKEUP below.
	    long sysTimeUTC = System.currentTimeMillis();

	    Calendar dailyCalendar = Calendar.getInstance(Locale.getDefault());
	    dailyCalendar.setTimeInMillis(sysTimeUTC);
	    // Seconds and milliseconds are carried over from now, so the alarm fires part way into the
	    // chosen minute rather than at its start.
	    dailyCalendar.set(Calendar.HOUR_OF_DAY, hour);
	    dailyCalendar.set(Calendar.MINUTE, minute);

	    // A time that has already passed today, or is exactly now, moves to tomorrow. For example,
	    // at 20:10 a request for 08:00 gives 08:00 the next day, while 21:00 stays today.
	    if (dailyCalendar.getTimeInMillis() <= sysTimeUTC) {
	        dailyCalendar.add(Calendar.HOUR_OF_DAY, 24);
	    }

	    long futureInMillis = dailyCalendar.getTimeInMillis();

	    Log.d(TAG, String.format("Schedule daily at mili: %d, %d", futureInMillis, sysTimeUTC));

	    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    if (isRepeat) {
	    	// After the first firing, the alarm repeats every INTERVAL_DAY, which is 24 hours.
	    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, futureInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
		}
	}

	/**
	 * Uses the Cocos2dx activity context. Unlike repeating daily triggers, these delay-based
	 * alarms are not recorded in DailyScheduleStorage.
	 */
	public static void triggerAfter(int id, String title, String message, long timeAfter, boolean isRepeat) {
        Log.d(TAG, String.format("triggerAfter: %d, %s, %s, %d", id, title, message, timeAfter));

        Context context = Cocos2dxActivity.getContext();

        Notification notification = createNotification(context, title, message);
        scheduleTriggerAfter(context, notification, id, timeAfter, isRepeat);
    }


	public static void triggerDaily(int id, String title, String message, int hour, int minute, boolean isRepeat) {
		Log.d(TAG, String.format("triggerDaily: %d, %s, %s, %d, %d", id, title, message, hour, minute));

		Context context = Cocos2dxActivity.getContext();
		triggerDailyWithContext(id, title, message, hour, minute, isRepeat, context);
	}

	/**
	 * Works like triggerDaily but with a caller-given context; a null context logs a warning and
	 * schedules nothing.
	 */
	public static void triggerDailyWithContext(int id, String title, String message, int hour, int minute, boolean isRepeat, Context context) {
		if (context == null) {
			Log.w(TAG, "triggerDailyWithContext, context is NULL");
			return;
		}

		Notification notification = createNotification(context, title, message);
		scheduleTriggerDaily(context, notification, id, hour, minute, isRepeat);

		// Only repeating triggers are persisted; a one-time daily trigger is not recorded.
		if (isRepeat) {
			DailyScheduleStorage.saveDailyTrigger(context, id, title, message, hour, minute);
		}

	}

	public static void cancel(int id) {
		Context context = Cocos2dxActivity.getContext();
		// This Intent carries no extras yet still matches the scheduled one, because PendingIntent
		// matching ignores extras and compares the target component and the request code.
		Intent notificationIntent = new Intent(context, LocalNotification.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent,
		        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		// The stored daily entry is removed too, whether or not one existed.
		DailyScheduleStorage.removeDailyTrigger(context, id);
    }

    public static void cancelAll() {
        // Calls cancel for each id from 0 to MAX_ID_NOTI - 1, which clears both the alarms and the
        // stored daily entries in that range.
        for (int i = 0 ; i < MAX_ID_NOTI ; i++) {
            cancel(i);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Below Android 8.0 (API 26) nothing is posted, because the whole body, including notify,
        // sits inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The channel is created on first delivery and reused on every later one.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                // Channel doesn't exist, create it
                String channelName = "local_notification";
                String channelDescription = "Local Notification";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                channel.setDescription(channelDescription);

                notificationManager.createNotificationChannel(channel);
            }

            Notification notification = intent.getParcelableExtra(EXTRA_INTENT_NOTIFICATION);
            // A missing id falls back to 0. Notifying with an id that is already shown replaces
            // that notification.
            int notificationId = intent.getIntExtra(EXTRA_INTENT_NOTIFICATION_ID, 0);

            Log.d(TAG, String.format("on receive local notification: %d", notificationId));
            notificationManager.notify(notificationId, notification);
        }
    }
}
