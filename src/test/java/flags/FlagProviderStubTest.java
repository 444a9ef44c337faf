/*
 * Drives FlagProviderImpl through raw Binder transactions under Robolectric, building each request
 * Parcel by hand after the IFlagProvider interface token. call sends one transaction, asserts it
 * was handled, rewinds the reply and reads its exception header before the test reads the value.
 * The tests check that a lookup before init returns the passed default and that init with wrapped
 * SharedPreferences makes later lookups answer from them. They also check that an unknown code is
 * refused.
 */
package flags;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.Parcel;

import com.google.android.gms.dynamic.ObjectWrapper;

import flagprovider.FlagProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlagProviderStubTest {
    private static final String DESCRIPTOR = "com.google.android.gms.flags.IFlagProvider";
    private final FlagProviderImpl provider = new FlagProviderImpl();

    private Parcel call(int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        // transact returns false for a code the provider doesn't handle, which fails the assertion
        // here.
        assertTrue(provider.transact(code, data, reply, 0));
        // The reply must be rewound before reading, and readException throws if the provider wrote
        // an exception instead of a value.
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    private static Parcel lookup(String name) {
        Parcel data = Parcel.obtain();
        // The interface token must come first so the call is accepted, then the flag name. Each
        // test then writes the default and one more int.
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(name);
        return data;
    }

    @Test
    public void afterInitLookupsAnswerFromTheStoredFlagsOrTheDefaults() throws Exception {
        Parcel before = lookup("enabled");
        before.writeInt(0);
        before.writeInt(0);
        // Before init, the lookup returns the default passed in, here 0 for false.
        assertEquals(0, call(2, before).readInt());

        SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("flags", 0);
        // commit writes synchronously, so the values are present before init reads them.
        flags.edit().putBoolean("enabled", true).putInt("count", 7).putLong("since", 1643760000000L).putString("name", "on").commit();
        Parcel init = Parcel.obtain();
        init.writeInterfaceToken(DESCRIPTOR);
        // The preferences cross the Binder as the IBinder of an ObjectWrapper, the form that code
        // 1 receives.
        init.writeStrongBinder(ObjectWrapper.wrap(flags).asBinder());
        call(1, init);

        Parcel bool = lookup("enabled");
        bool.writeInt(0);
        bool.writeInt(0);
        assertEquals(1, call(2, bool).readInt());
        Parcel integer = lookup("count");
        integer.writeInt(3);
        integer.writeInt(0);
        // Codes 2 to 5 read boolean, int, long and String flags, and here the stored 7 wins over
        // the default 3.
        assertEquals(7, call(3, integer).readInt());
        Parcel missing = lookup("absent");
        missing.writeInt(3);
        missing.writeInt(0);
        // A name with no stored value gives back its default, 3.
        assertEquals(3, call(3, missing).readInt());
        Parcel along = lookup("since");
        along.writeLong(5L);
        along.writeInt(0);
        assertEquals(1643760000000L, call(4, along).readLong());
        Parcel string = lookup("name");
        string.writeString("off");
        string.writeInt(0);
        assertEquals("on", call(5, string).readString());
    }

    @Test
    public void anUnknownCodeIsAFailedTransaction() throws Exception {
        // Code 6 isn't a code the provider handles, so transact reports failure and writes no
        // reply.
        assertFalse(provider.transact(6, lookup("enabled"), Parcel.obtain(), 0));
    }
}
