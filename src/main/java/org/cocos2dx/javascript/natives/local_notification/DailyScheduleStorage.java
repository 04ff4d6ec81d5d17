/*
 * Persists repeating daily notification triggers so they can be read back later. LocalNotification
 * saves a trigger when it schedules a repeating daily alarm and removes it on cancel.
 * loadAllDailyTrigger decodes every stored entry back into DailyTrigger objects. Saving an id that
 * is already stored overwrites the earlier entry, because the id's decimal text is the preference
 * key.
 */
package org.cocos2dx.javascript.natives.local_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps repeating daily triggers in private shared preferences, one JSON array string per trigger
 * id (id, title, message, hour, minute, in that order), so they can be read back later.
 */
public class DailyScheduleStorage {
    private static final String TAG = "DailyScheduleStorage";
    private static final String SHARED_PREF_KEY = "DailyScheduleStorage";

    /**
     * Plain holder for one decoded trigger; hour and minute are kept exactly as they were saved,
     * with no range check.
     */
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
        // The key is the id's decimal text, e.g. id 3 gives key "3". The positions in this array
        // must match the indices read back in loadAllDailyTrigger.
        editor.putString(String.valueOf(id),
        		new JSONArray().put(id).put(title).put(message).put(hour).put(minute).toString());

        // apply writes asynchronously, so this method returns before the data reaches disk.
        editor.apply();
    }

    static void removeDailyTrigger(Context context, int id)
    {
        SharedPreferences sharedPreferences = getSharedPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing a key that was never saved does nothing, so cancel can call this for any id.
        editor.remove(String.valueOf(id));
        editor.apply();
    }

    public static List<DailyTrigger> loadAllDailyTrigger(Context context) {
        Log.d(TAG, "loadAllDailyTrigger");
        SharedPreferences sharedPreferences = getSharedPref(context);
        // The list follows the map's iteration order, which is not guaranteed to be sorted by id.
        Map<String, ?> allEntries = sharedPreferences.getAll();
        List<DailyTrigger> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // Every entry in this file is expected to be a JSON array string; any other type stored
            // here fails this cast.
            JSONArray params;
            try {
                params = new JSONArray((String)entry.getValue());
            } catch (JSONException e) {
                // One malformed entry aborts the whole load rather than being skipped.
                throw new IllegalStateException("Unreadable daily trigger " + entry.getKey(), e);
            }


            DailyTrigger dailyTrigger = new DailyTrigger();
            // The opt getters fall back to 0 or an empty string when an element is missing or has
            // the wrong type, so a short array still yields a trigger.
            dailyTrigger.id = params.optInt(0);
            dailyTrigger.title = params.optString(1);
            dailyTrigger.message = params.optString(2);
            dailyTrigger.hour = params.optInt(3);
            dailyTrigger.minute = params.optInt(4);

            result.add(dailyTrigger);

            Log.d(TAG, String.format("loadDailyTrigger: %d, %s, %s, %d, %d",
					dailyTrigger.id, dailyTrigger.title, dailyTrigger.message,  dailyTrigger.hour, dailyTrigger.minute));
        }

        return result;
    }
}
