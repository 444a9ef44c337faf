// Stand-in for the Google Play services parcel helper that flags.FlagProviderStub reads a marker
// from.
package flags;

public final class ParcelHelper {
    public static final int MARKER = 0;

    private ParcelHelper() {
    }
}
