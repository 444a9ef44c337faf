package nl.renbezo.ethexplorer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the web API stand-in, the network switch and waiting for answers. */
final class TestSupport {
    static final String MAIN = "0xA1b2C3d4E5f60718293a4B5c6D7e8F9012345678";
    static final String TOKENS = "0x7D3c9A0b1E2f4A5b6C7d8E9f0A1b2C3d4E5f6a7B";
    static final String SLOW = "0x9f8e7d6c5b4a39281706f5e4d3c2b1a098765432";

    /** The data file the stand-in answers from: a copy of stubs/api/data.txt that a test may change. */
    static final Path DATA = Paths.get("target", "api-data.txt");
    private static final Path ORIGINAL_DATA = Paths.get("stubs", "api", "data.txt");

    private static Process server;

    private TestSupport() {
    }

    /** Starts stubs/api/ApiServer.java once for the test JVM (it ends with the JVM), on fresh data. */
    static synchronized void startServer() throws Exception {
        Files.copy(ORIGINAL_DATA, DATA, StandardCopyOption.REPLACE_EXISTING);
        if (server != null && server.isAlive()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String certs = System.getProperty("stub.certs");
        server = new ProcessBuilder(java, "stubs/api/ApiServer.java", DATA.toString(), certs + "/server.p12", "changeit")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (!"READY".equals(line)) {
            throw new IllegalStateException("The API stand-in did not start: " + line);
        }
    }

    /** Changes the stand-in's data, e.g. a line of stubs/api/data.txt; startServer restores it. */
    static void changeData(String from, String to) throws Exception {
        String data = Files.readString(DATA);
        if (!data.contains(from)) {
            throw new IllegalArgumentException(from);
        }
        Files.writeString(DATA, data.replace(from, to));
    }

    /** Asks the stand-in directly, with the credentials its app-server pages want. */
    static JSONObject fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("AUTH_USERNAME:AUTH_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Takes the device's network away (Robolectric's device starts with one). */
    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, 10 ms at a time, until the condition holds, as answers arrive. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger on a list row: a tap, or a press held for a long press. */
    static void touchRow(RecyclerView list, int position, boolean longPress) {
        idle(100);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(longPress ? 1000 : 50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }
}
