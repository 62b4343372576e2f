/*
 * Lazily creates one shared wrapper around the private "SharedPref" store, taken from Global's
 * instance, and keeps one Editor for its whole life. Reads return the caller's default when a key
 * is absent. Each write commits at once.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrolio.mehndidesigns.Global;

public class PrefsManager {
    
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    
    private static PrefsManager instance;
    
    /**
     * The instance is built on first call, so Global must already be able to return a context by
     * then.
     */
    public static PrefsManager getInstance() {
        if(instance == null) {
            instance= new PrefsManager();
        }
        return instance;
    }

    private PrefsManager() {
        preferences = Global. getInstance().getSharedPreferences("SharedPref", Context. MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
    
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
    
    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, so a value is stored before the put
        // method returns.
        editor.commit();
    }
    
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
}
