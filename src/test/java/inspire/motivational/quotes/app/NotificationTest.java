/*
 * Follows a push message from end to end. The message service is started with the message as
 * extras, the posted notification's tap intent opens MainActivity, and MainActivity forwards the
 * extras to DynamicDataActivity. The tests then check that screen's texts, images, sharing and
 * exits. Images come from the local server's sample files, so the tests wait for them to load.
 */
package inspire.motivational.quotes.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {
    /**
     * This file is served from stubs/data by the server AppTest starts, so image loads succeed.
     */
    static final String IMAGE = SERVER + "motivationalUpdated/english/images/eagle.png";

    /** Delivers a push message through the Firebase stand-in and opens what its notification opens. */
    DynamicDataActivity deliver(Intent message) {
        // startCommand runs onStartCommand, which makes every string extra except "from" part of
        // the message data.
        Robolectric.buildService(NotificationService.class, message.putExtra("from", "sender")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 0, so each delivery is expected to post under
        // that id and replace the one before.
        Notification notification = shadowOf(manager).getNotification(0);
        // The saved intent is the one wrapped in the notification's PendingIntent, which is what a
        // tap would start.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("yes", tapped.getStringExtra("isnotification"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        // MainActivity starts DynamicDataActivity from onCreate when isnotification is "yes", so
        // that is the next started activity.
        Intent content = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDataActivity.class.getName(), content.getComponent().getClassName());
        return Robolectric.buildActivity(DynamicDataActivity.class, content).setup().get();
    }

    @Test
    public void pushMessageOpensTheContentScreen() throws Exception {
        DynamicDataActivity screen = deliver(new Intent().putExtra("title", "<b>Rise</b> ")
                .putExtra("backgroundImage", IMAGE).putExtra("topImage", IMAGE)
                .putExtra("titleText", "<b>Rise again</b>").putExtra("detailDataText", "Every <i>day</i> counts."));
        // Removing the tags from "<b>Rise</b> " and trimming the trailing space gives "Rise".
        assertEquals("Rise", screen.getSupportActionBar().getTitle());
        assertEquals("Rise again", ((TextView) screen.findViewById(R.id.titletextview)).getText().toString());
        assertEquals("Every day counts.", ((TextView) screen.findViewById(R.id.detailtextview)).getText().toString());
        ImageView background = screen.findViewById(R.id.backgroundimageview);
        ImageView top = screen.findViewById(R.id.topImageview);
        // Both images load asynchronously, so the test polls until each one has a drawable.
        waitUntil(() -> background.getDrawable() != null && top.getDrawable() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void absentFieldsStayHidden() {
        // The earlier message has only detail text, and the later screen must not show it, so
        // nothing carries over between deliveries.
        deliver(new Intent().putExtra("detailDataText", "An earlier message"));
        // The bare file name "short.png", which is not an http address, is expected to leave the
        // top image hidden.
        DynamicDataActivity screen = deliver(new Intent().putExtra("titleText", "Only a title").putExtra("topImage", "short.png"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.titletextview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.detailtextview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.backgroundimageview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.topImageview).getVisibility());
    }

    @Test
    public void shareButtonSendsHeadingAndStoreLink() {
        DynamicDataActivity screen = deliver(new Intent().putExtra("headingText", "<b>Never give up</b> "));
        // A null view is passed, so shareStory must not use its argument.
        screen.shareStory(null);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Never give up\nRecharege yourself daily with positive and motivated thoughts \nDownload app : "
                + "\nhttps://play.google.com/store/apps/details?id=inspire.motivational.quotes.app", sent.getStringExtra(Intent.EXTRA_TEXT));

        DynamicDataActivity noHeading = Robolectric.buildActivity(DynamicDataActivity.class).setup().get();
        noHeading.shareStory(null);
        // With no heading, the share text starts straight at the newline.
        assertTrue(shadowOf(noHeading).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("\nRecharege yourself"));
    }

    @Test
    public void backFromANotificationOpensHomeElseShowsTheInterstitial() throws Exception {
        DynamicDataActivity fromNotification = deliver(new Intent().putExtra("title", "Rise"));
        // When the screen was opened from a notification, Up starts MainActivity before finishing,
        // so the user lands on the home screen.
        shadowOf(fromNotification).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromNotification.isFinishing());

        DynamicDataActivity opened = Robolectric.buildActivity(DynamicDataActivity.class).setup().get();
        Object interstitial = interstitial(opened);
        // When the screen was opened directly, back asks for the interstitial, which shows as a
        // new mInterstitialAd, and still finishes.
        opened.onBackPressed();
        assertNotSame(interstitial, interstitial(opened));
        assertTrue(opened.isFinishing());
    }
}
