// Stand-in for Google Play services' flag provider interface: what flags.FlagProviderStub calls
// for each transaction code.
package flagprovider;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface FlagValueSource {
    void init(IObjectWrapper context);

    boolean getBooleanFlagValue(String name, boolean defaultValue, int source);

    int getIntFlagValue(String name, int defaultValue, int source);

    long getLongFlagValue(String name, long defaultValue, int source);

    String getStringFlagValue(String name, String defaultValue, int source);
}
