package org.cocos2dx.javascript.natives.local_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps repeating daily triggers in private shared preferences, one string set per trigger id, so
 * they can be read back later.
 */
public class DailyScheduleStorage {
    private static final String TAG = "DailyScheduleStorage";
    private static final String SHARED_PREF_KEY = "DailyScheduleStorage";

    static class DailyTrigger
    {
        int id;
        String title;
        String message;
        int hour;
        int minute;
    }

    private static SharedPreferences getSharedPref(Context context)
    {
        return context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
    }

    static void saveDailyTrigger(Context context, int id, String title, String message, int hour, int minute)
    {
        Log.d(TAG, String.format("Saved daily trigger: %d, %s, %s, %d, %d", id, title, message,  hour, minute));


        SharedPreferences sharedPreferences = getSharedPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A string set holds no order and no duplicates, so reading it back by position can swap
        // fields, and equal values such as hour 5 and minute 5 collapse into one element.
        editor.putStringSet(String.valueOf(id), new HashSet<>(Arrays.asList(
        		String.valueOf(id), title, message, String.valueOf(hour), String.valueOf(minute))));

        // apply writes asynchronously, so a read straight after may still see the old value.
        editor.apply();
    }

    static void removeDailyTrigger(Context context, int id)
    {
        SharedPreferences sharedPreferences = getSharedPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing an id that was never saved leaves the preferences unchanged.
        editor.remove(String.valueOf(id));
        editor.apply();
    }

    public static List<DailyTrigger> loadAllDailyTrigger(Context context) {
        Log.d(TAG, "loadAllDailyTrigger");
        SharedPreferences sharedPreferences = getSharedPref(context);
        Map<String, ?> allEntries = sharedPreferences.getAll();
        List<DailyTrigger> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // Every entry in this file is expected to be a string set; any other type stored here
            // fails this cast.
            Set<String> value = (Set<String>)entry.getValue();
            Object[] params = value.toArray();


            DailyTrigger dailyTrigger = new DailyTrigger();
            // Assumes five elements in id, title, message, hour, minute order, which the set does
            // not guarantee; a missing or non-numeric element throws here.
            dailyTrigger.id = Integer.parseInt(params[0].toString());
            dailyTrigger.title = params[1].toString();
            dailyTrigger.message = params[2].toString();
            dailyTrigger.hour = Integer.parseInt(params[3].toString());
            dailyTrigger.minute = Integer.parseInt(params[4].toString());

            result.add(dailyTrigger);

            Log.d(TAG, String.format("loadDailyTrigger: %d, %s, %s, %d, %d",
					dailyTrigger.id, dailyTrigger.title, dailyTrigger.message,  dailyTrigger.hour, dailyTrigger.minute));
        }

        return result;
    }
}
