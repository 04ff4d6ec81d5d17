/*
 * Checks how LocalNotification turns calls into alarms and notifications, through Robolectric's
 * shadows of AlarmManager and NotificationManager. Delayed triggers use elapsed-realtime alarms
 * and daily ones wall-clock alarms at the next such time, with the repeat interval set only when
 * asked. It also covers firing an alarm into a posted notification, the saving of repeating daily
 * triggers in DailyScheduleStorage, and cancelling. Finally it checks that a boot broadcast
 * schedules the saved triggers again.
 */
package org.cocos2dx.javascript.natives.local_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * One hour in milliseconds, for comparing trigger times.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private AppActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /**
     * Fails unless exactly one alarm is scheduled, so each test sees any leftover alarm.
     */
    private ScheduledAlarm onlyAlarm() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.getScheduledAlarms().get(0);
    }

    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void delayedAlarmPostsNotificationWithDefaultMessage() {
        long now = SystemClock.elapsedRealtime();
        // A delay of 60 seconds, not repeating, with an empty message.
        LocalNotification.triggerAfter(3, "Puzzle", "", 60, false);
        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The trigger time is the elapsed-realtime clock plus the delay in milliseconds: now + 60
        // * 1000.
        assertEquals(now + 60000, alarm.triggerAtTime);
        assertEquals(0, alarm.interval);
        // The alarm's PendingIntent must be immutable.
        assertTrue(shadowOf(alarm.operation).isImmutable());

        // Firing sends the alarm's broadcast; idling lets it run and post notification 3, the id
        // passed in.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification =
                shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("Puzzle", notification.extras.getString(Notification.EXTRA_TITLE));
        List<String> messages = new ArrayList<>();
        // With an empty message the text is one of MESSAGES with the title put in, so any of them
        // is accepted.
        for (String message : ConstantNotification.MESSAGES) {
            messages.add(String.format(message, "Puzzle"));
        }
        assertTrue(messages.contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        // Tapping the notification opens AppActivity, also through an immutable PendingIntent.
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }

    @Test
    public void repeatingDelayedAlarmRepeatsAtTheDelay() {
        LocalNotification.triggerAfter(4, "Puzzle", "Play", 30, true);
        // With repeat on, the interval equals the delay: 30 s gives 30000 ms.
        assertEquals(30000, onlyAlarm().interval);
    }

    @Test
    public void dailyAlarmIsNextSuchTimeAndRepeatingOnesAreSaved() {
        Calendar now = at(System.currentTimeMillis());
        int minute = now.get(Calendar.MINUTE);
        // An hour one less than now, at the current minute, is already past today, so the next
        // such time is tomorrow, 23 hours ahead; at 14:20 that is 13:20 tomorrow.
        LocalNotification.triggerDaily(1, "Passed", "Today", (now.get(Calendar.HOUR_OF_DAY) + 23) % 24, minute, true);
        ScheduledAlarm passed = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, passed.type);
        assertEquals(AlarmManager.INTERVAL_DAY, passed.interval);
        assertTrue(shadowOf(passed.operation).isImmutable());
        // The one-second tolerance absorbs the seconds between reading the clock and scheduling.
        assertEquals(23 * HOUR, passed.triggerAtTime - now.getTimeInMillis(), 1000);
        // Taking the next alarm removes it from the shadow's list, so the following onlyAlarm sees
        // only the second one.
        alarms.getNextScheduledAlarm();

        // One hour ahead is still to come today, and with repeat off the interval stays 0.
        LocalNotification.triggerDaily(2, "Coming", "Today", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24, minute, false);
        ScheduledAlarm coming = onlyAlarm();
        assertEquals(HOUR, coming.triggerAtTime - now.getTimeInMillis(), 1000);
        assertEquals(0, coming.interval);

        List<DailyScheduleStorage.DailyTrigger> saved = DailyScheduleStorage.loadAllDailyTrigger(activity);
        // Only the repeating trigger, id 1, is saved; the non-repeating one is not.
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).id);
    }

    @Test
    public void cancelDropsAlarmAndSavedTrigger() {
        LocalNotification.triggerDaily(7, "Puzzle", "Play", 8, 0, true);
        LocalNotification.triggerAfter(8, "Puzzle", "Play", 60, false);
        // Cancelling id 7 drops both its alarm and its saved trigger and leaves id 8 alone.
        LocalNotification.cancel(7);
        // The alarm's request code is the notification id, which is how cancel finds it.
        assertEquals(8, shadowOf(onlyAlarm().operation).getRequestCode());
        assertTrue(DailyScheduleStorage.loadAllDailyTrigger(activity).isEmpty());

        LocalNotification.cancelAll();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootSchedulesEachSavedTriggerAgain() {
        LocalNotification.triggerDaily(5, "Morning", "Wake up", 5, 5, true);
        LocalNotification.triggerDaily(6, "Evening", "Relax", 21, 30, true);
        // A reboot drops every alarm.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Cancelling through AlarmManager drops the alarms but leaves the saved triggers, as
            // after a reboot.
            activity.getSystemService(AlarmManager.class).cancel(alarm.operation);
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The boot broadcast reaches BootReceiver, which schedules each saved trigger again.
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> scheduled = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The alarm's intent carries the built notification and its id as extras.
            Notification notification = intent.getParcelableExtra("NOTIFICATION");
            Calendar time = at(alarm.triggerAtTime);
            scheduled.add(intent.getIntExtra("NOTIFICATION_ID", -1) + " "
                    + notification.extras.getString(Notification.EXTRA_TITLE) + " "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " "
                    + time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + " "
                    + alarm.interval);
        }
        // Sorting removes any dependence on the order in which the alarms were scheduled.
        scheduled.sort(null);
        assertEquals(List.of("5 Morning Wake up 5:5 " + AlarmManager.INTERVAL_DAY,
                "6 Evening Relax 21:30 " + AlarmManager.INTERVAL_DAY), scheduled);
    }
}
