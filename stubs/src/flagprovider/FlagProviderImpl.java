// Stand-in for Google Play services' flag provider: the flags are the entries of the
// SharedPreferences handed to init (wrapped in an ObjectWrapper); before init, or for a flag that
// isn't stored, the caller's default answers.
package flagprovider;

import android.content.SharedPreferences;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import flags.FlagProviderStub;

public final class FlagProviderImpl extends FlagProviderStub implements FlagValueSource {
    private volatile SharedPreferences flags;

    @Override
    public void init(IObjectWrapper preferences) {
        flags = (SharedPreferences) ObjectWrapper.unwrap(preferences);
    }

    @Override
    public boolean getBooleanFlagValue(String name, boolean defaultValue, int source) {
        SharedPreferences stored = flags;
        return stored == null ? defaultValue : stored.getBoolean(name, defaultValue);
    }

    @Override
    public int getIntFlagValue(String name, int defaultValue, int source) {
        SharedPreferences stored = flags;
        return stored == null ? defaultValue : stored.getInt(name, defaultValue);
    }

    @Override
    public long getLongFlagValue(String name, long defaultValue, int source) {
        SharedPreferences stored = flags;
        return stored == null ? defaultValue : stored.getLong(name, defaultValue);
    }

    @Override
    public String getStringFlagValue(String name, String defaultValue, int source) {
        SharedPreferences stored = flags;
        return stored == null ? defaultValue : stored.getString(name, defaultValue);
    }
}
