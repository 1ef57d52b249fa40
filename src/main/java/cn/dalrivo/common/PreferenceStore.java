/*
 * Wraps one private SharedPreferences file whose name a subclass supplies, falling back to the
 * subclass's simple name when that name is empty. A single editor is created once and flushed
 * after each put.
 */
package cn.dalrivo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public abstract class PreferenceStore {

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    protected abstract String getPrefsName();


    /**
     * getPrefsName runs from the base constructor, before subclass fields are assigned, so it
     * should return a constant; BaseApplication.onCreate must already have run for the context to
     * be non-null.
     */
    public PreferenceStore() {
        Context context = BaseApplication.getAppContext();
        String prefsName = getPrefsName();
        if (TextUtils.isEmpty(prefsName)) {
            prefsName = getClass().getSimpleName();
        }
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private void commit() {
        if (Build.VERSION.SDK_INT >= 9) {
            // apply writes asynchronously; commit, used only below API level 9, writes
            // synchronously.
            editor.apply();
        } else{
            editor.commit();
        }
    }


    public void putString(String key, String value) {
        // An empty or null value removes the key, so getString then returns the caller's default.
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
