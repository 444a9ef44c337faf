/*
 * Receives flag-provider calls over Binder and decodes each one into a call on the
 * FlagProviderImpl subclass. The constructor registers this object under the interface descriptor.
 * onTransact reads the arguments for codes 1 to 5 in a fixed order, writes a no-exception header,
 * and then writes the result. Codes above 16777215 go to Binder's default handling first.
 */
package flags;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import flagprovider.FlagProviderImpl;
import flagprovider.FlagValueSource;

public abstract class FlagProviderStub extends Binder implements IInterface {
    public FlagProviderStub() {
        attachInterface(this, "com.google.android.gms.flags.IFlagProvider");
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Codes up to 16777215 must carry this interface's descriptor; otherwise
            // enforceInterface throws a SecurityException.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        // Requires the concrete subclass to be FlagProviderImpl; any other subclass fails this
        // cast with ClassCastException.
        FlagValueSource flagProvider = (FlagProviderImpl) this;
        if (code == 1) {
            flagProvider.init(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
        } else if (code == 2) {
            String name = data.readString();
            // The value of this static field is not used
            int marker = ParcelHelper.MARKER;
            // Arguments are read in the order the caller wrote them: the name, the default as an
            // int (any nonzero value is true), and then one more int.
            boolean defaultValue = data.readInt() != 0;
            boolean booleanFlagValue = flagProvider.getBooleanFlagValue(name, defaultValue, data.readInt());
            reply.writeNoException();
            reply.writeInt(booleanFlagValue ? 1 : 0);
        } else if (code == 3) {
            int intFlagValue = flagProvider.getIntFlagValue(data.readString(), data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(intFlagValue);
        } else if (code == 4) {
            long longFlagValue = flagProvider.getLongFlagValue(data.readString(), data.readLong(), data.readInt());
            reply.writeNoException();
            reply.writeLong(longFlagValue);
        } else if (code == 5) {
            String stringFlagValue = flagProvider.getStringFlagValue(data.readString(), data.readString(), data.readInt());
            reply.writeNoException();
            reply.writeString(stringFlagValue);
        } else {
            // Returning false reports an unknown code as unhandled.
            return false;
        }
        return true;
    }
}
