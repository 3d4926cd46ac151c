/*
 * Base for the Robolectric screen tests. Before each test it makes sure a local HTTP server is
 * serving stubs/data on port 8765, and it points quotes.server there. waitUntil polls a condition
 * while running the main looper, so results posted back from background threads get delivered.
 * interstitial reads a screen's private mInterstitialAd so that tests can compare it by identity.
 */
package inspire.motivational.quotes.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;

/**
 * Serves stubs/data from the data server stand-in, points the app at it, and waits for the app's
 * background work (fetches, image loads) to reach the screen.
 */
abstract class AppTest {
    static final String SERVER = "http://127.0.0.1:8765/";
    static HttpServer server;

    @Before
    public void pointAtServer() throws Exception {
        // The static field keeps one server for every test class in the JVM, because binding port
        // 8765 a second time would throw.
        if (server == null) {
            server = DataServer.start(new File("stubs/data"), 8765);
        }
        // This is set again before every test, because some tests point the property elsewhere.
        System.setProperty("quotes.server", SERVER);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The loop allows up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper
        // so that posted callbacks run before the condition is checked again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check turns a timeout into a test failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    /** The screen's current interstitial, which is replaced each time the screen asks to show one. */
    static Object interstitial(Object activity) throws Exception {
        Field field = activity.getClass().getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return field.get(activity);
    }
}
