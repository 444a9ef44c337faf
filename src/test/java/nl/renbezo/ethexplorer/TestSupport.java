package nl.renbezo.ethexplorer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/** What the tests share: the web API stand-in, the network switch and waiting for answers. */
final class TestSupport {
    static final String MAIN = "0xA1b2C3d4E5f60718293a4B5c6D7e8F9012345678";
    static final String TOKENS = "0x7D3c9A0b1E2f4A5b6C7d8E9f0A1b2C3d4E5f6a7B";
    static final String SLOW = "0x9f8e7d6c5b4a39281706f5e4d3c2b1a098765432";

    private static Process server;

    private TestSupport() {
    }

    /** Starts stubs/api/ApiServer.java once for the test JVM; it ends with the JVM. */
    static synchronized void startServer() throws Exception {
        if (server != null && server.isAlive()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String certs = System.getProperty("stub.certs");
        server = new ProcessBuilder(java, "stubs/api/ApiServer.java", "stubs/api/data.txt", certs + "/server.p12", "changeit")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (!"READY".equals(line)) {
            throw new IllegalStateException("The API stand-in did not start: " + line);
        }
    }

    /** Gives the device a Wi-Fi network, which MainActivity.isNetworkAvailable looks for. */
    static void online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Runs the main looper until the condition holds, as answers arrive from the stand-in. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }
}
