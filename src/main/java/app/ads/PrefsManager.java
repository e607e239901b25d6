package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences ("videomaker_prefs"). init is called once by the Application; getInstance
 * before that returns null.
 */
public class PrefsManager {

    private static PrefsManager instance;
    private SharedPreferences prefs;

    private PrefsManager(Context context) {
        // MODE_PRIVATE keeps the file to this app alone.
        prefs = context.getSharedPreferences("videomaker_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept, so the singleton holds no activity alive.
        instance = new PrefsManager(context.getApplicationContext());
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    /**
     * The stored value as it was put (String, Integer, Boolean or Long), or null if absent.
     */
    public Object get(String key) {
        // The value comes back with the type it was stored with, so a caller's cast must match how
        // the key was put.
        return prefs.getAll().get(key);
    }

    public int getInteger(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Stores a String, Integer, Boolean or Long; a null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything that is not an Integer, Boolean or Long must be a String, or this cast
            // throws ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply();
    }
}
