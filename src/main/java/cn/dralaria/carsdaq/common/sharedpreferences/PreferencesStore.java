/*
 * Contract for objects that write themselves into SharedPreferences, paired with a Builder that
 * rebuilds such an object from the same preferences or clears it out of them.
 */
package cn.dralaria.carsdaq.common.sharedpreferences;

import android.content.SharedPreferences;

public interface PreferencesStore {
    void writeToPreferences(SharedPreferences sharedPreferences);

    public interface Builder<T> {
        public T buildFromPreferences(SharedPreferences sharedPreferences);

        public void clearToPreferences(SharedPreferences sharedPreferences);
    }

    public final static String BUILDER_FIELD = "BUILDER";
}
