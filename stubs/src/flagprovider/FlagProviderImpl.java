// Stand-in for Google Play services' flag provider: the flags are the entries of the
// SharedPreferences handed to init (wrapped in an ObjectWrapper); before init, or for a flag that
// isn't stored, the caller's default answers.
package flagprovider;

import android.content.SharedPreferences;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import flags.FlagProviderStub;

public final class FlagProviderImpl extends FlagProviderStub implements FlagValueSource {
    private SharedPreferences flags;

    @Override
    public synchronized void init(IObjectWrapper preferences) {
        flags = (SharedPreferences) ObjectWrapper.unwrap(preferences);
    }

    private synchronized boolean has(String name) {
        return flags != null && flags.contains(name);
    }

    @Override
    public boolean getBooleanFlagValue(String name, boolean defaultValue, int source) {
        return has(name) ? flags.getBoolean(name, defaultValue) : defaultValue;
    }

    @Override
    public int getIntFlagValue(String name, int defaultValue, int source) {
        return has(name) ? flags.getInt(name, defaultValue) : defaultValue;
    }

    @Override
    public long getLongFlagValue(String name, long defaultValue, int source) {
        return has(name) ? flags.getLong(name, defaultValue) : defaultValue;
    }

    @Override
    public String getStringFlagValue(String name, String defaultValue, int source) {
        return has(name) ? flags.getString(name, defaultValue) : defaultValue;
    }
}
