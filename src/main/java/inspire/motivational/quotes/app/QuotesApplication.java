/*
 * Sets up the app process: it gives the shared image loader its default configuration once, and
 * server() supplies the base address for data requests.
 */
package inspire.motivational.quotes.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the image loader once, before any screen shows an image.
 */
public class QuotesApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The data server's address, set by the system property "quotes.server".
     */
    static String server() {
        // The property is read on every call, so a value set later applies to later calls. When it
        // is unset, the built-in address is returned.
        return System.getProperty("quotes.server", "https://quotes-app.example/");
    }
}
