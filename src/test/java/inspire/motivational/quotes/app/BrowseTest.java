/*
 * Drives the browse flow against the sample files in stubs/data: the category screen for quotes
 * and stories, the list screen it opens, sharing, failure toasts, and back and Up with their
 * interstitial. The helpers build each screen through Robolectric and block until its progress
 * dialog is hidden, which the tests take as the end of the fetch. All expected texts, counts and
 * orders come from those sample files.
 */
package inspire.motivational.quotes.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTest {

    QuoteSelectionActivity openSelection(String condition) throws Exception {
        QuoteSelectionActivity selection = Robolectric.buildActivity(QuoteSelectionActivity.class,
                new Intent().putExtra("condition", condition)).setup().get();
        // The dialog must exist right after setup. Otherwise the wait below would throw on null
        // instead of timing out.
        assertNotNull(selection.progressDialog);
        // The dialog hides on failure as well as on success, so this returns either way, and the
        // failure test relies on that.
        waitUntil(() -> !selection.progressDialog.isShowing());
        return selection;
    }

    QuotesActivity openList(Intent intent) throws Exception {
        QuotesActivity list = Robolectric.buildActivity(QuotesActivity.class, intent).setup().get();
        waitUntil(() -> !list.progressDialog.isShowing());
        return list;
    }

    /**
     * The link doubles as the title, so screens built this way show the raw link as their title.
     */
    static Intent listIntent(String link, String condition) {
        return new Intent().putExtra("link", link).putExtra("title", link).putExtra("condition", condition);
    }

    /**
     * This throws ClassCastException if the view under that id is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void quotesShowOneButtonPerCategory() throws Exception {
        QuoteSelectionActivity selection = openSelection("quotes");
        LinearLayout buttons = selection.findViewById(R.id.displayQuotes);
        // The title is expected capitalised even though the condition extra is lower case.
        assertEquals("Quotes", selection.getSupportActionBar().getTitle());
        assertEquals(2, buttons.getChildCount());
        assertEquals("Success", text(buttons.getChildAt(0), R.id.button));
        assertEquals("Courage", text(buttons.getChildAt(1), R.id.button));
        assertEquals(View.VISIBLE, selection.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void storiesShowTheirCategories() throws Exception {
        QuoteSelectionActivity selection = openSelection("stories");
        LinearLayout buttons = selection.findViewById(R.id.displayQuotes);
        assertEquals("Stories", selection.getSupportActionBar().getTitle());
        assertEquals("The Eagle", text(buttons.getChildAt(0), R.id.button));
        assertEquals("The Stonecutter", text(buttons.getChildAt(1), R.id.button));
    }

    @Test
    public void categoryOpensItsQuotesWithARectangleAdAfterTheSeventh() throws Exception {
        QuoteSelectionActivity selection = openSelection("quotes");
        Button success = ((LinearLayout) selection.findViewById(R.id.displayQuotes)).getChildAt(0).findViewById(R.id.button);
        success.performClick();
        // The first click's intent is taken now, because getNextStartedActivity hands intents out
        // in start order and removes each one.
        Intent first = shadowOf(selection).getNextStartedActivity();
        success.performClick();
        // Only the first open from this screen asks for ads, so the second click's intent carries
        // no showAds.
        assertNull(shadowOf(selection).getNextStartedActivity().getStringExtra("showAds"));
        assertEquals(QuotesActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("success", first.getStringExtra("link"));
        assertEquals("quotes", first.getStringExtra("condition"));
        assertEquals("true", first.getStringExtra("showAds"));

        QuotesActivity list = openList(first);
        LinearLayout quotes = list.findViewById(R.id.displayQuotes);
        assertEquals("Success", list.getSupportActionBar().getTitle());
        // The list holds nine quotes plus two other children, and child 7 is the rectangle ad.
        assertEquals(9 + 2, quotes.getChildCount());
        assertEquals("Well begun is half done.", text(quotes.getChildAt(0), R.id.quote_text));
        assertEquals("Aristotle", text(quotes.getChildAt(0), R.id.quote_by));
        assertTrue(quotes.getChildAt(7) instanceof AdView);
        assertEquals("Whatever you are, be a good one.", text(quotes.getChildAt(9), R.id.quote_text));
        // The share tag counts quotes only. Child 9 carries "7", so children 7 and 8 are the two
        // non-quote views, and quotes 0 to 6 sit at children 0 to 6.
        assertEquals("7", quotes.getChildAt(9).findViewById(R.id.share_quote).getTag());
    }

    @Test
    public void storyShowsHeadingTextReferenceAndImage() throws Exception {
        // Mixed-case "Stories" here and lower-case "stories" in the next test are both expected to
        // give the story layout.
        QuotesActivity story = openList(listIntent("eagle", "Stories"));
        View shown = ((LinearLayout) story.findViewById(R.id.displayQuotes)).getChildAt(0);
        assertEquals("The Eagle", text(shown, R.id.titletextview));
        assertTrue(text(shown, R.id.detailtextview).startsWith("An eagle raised among chickens"));
        assertEquals("A folk tale", text(shown, R.id.storyRef));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.storyRef).getVisibility());
        ImageView image = shown.findViewById(R.id.topImageview);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image arrives asynchronously through the image loader, so the test polls until a
        // drawable is set rather than checking once.
        waitUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void storyWithoutReferenceOrImageHidesThem() throws Exception {
        QuotesActivity story = openList(listIntent("stonecutter", "stories"));
        View shown = ((LinearLayout) story.findViewById(R.id.displayQuotes)).getChildAt(0);
        assertEquals("The Stonecutter", text(shown, R.id.titletextview));
        // A story without a reference or top image must collapse those views to GONE, not leave
        // them visible and empty.
        assertEquals(View.GONE, shown.findViewById(R.id.storyRef).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.topImageview).getVisibility());
    }

    @Test
    public void shareIconSendsQuoteAuthorAppAndStoreLink() throws Exception {
        QuotesActivity list = openList(listIntent("success", "quotes"));
        ((LinearLayout) list.findViewById(R.id.displayQuotes)).getChildAt(1).findViewById(R.id.share_quote).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The expected layout is the quote, a newline, "By : ", the author with a trailing space,
        // and then the store link line.
        assertEquals("It always seems impossible until it is done.\nBy : Nelson Mandela \n Download app Motivational Quotes"
                + " http://market.android.com/details?id=inspire.motivational.quotes.app", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failuresShowTheirToasts() throws Exception {
        // Port 1 on the loopback address is expected to refuse the connection. AppTest restores
        // the property before the next test.
        System.setProperty("quotes.server", "http://127.0.0.1:1/");
        assertEquals(0, ((LinearLayout) openSelection("quotes").findViewById(R.id.displayQuotes)).getChildCount());
        assertEquals("Unable to Process, Please check your Internet connection", ShadowToast.getTextOfLatestToast());

        // The server is reachable under this base, so the expected toast is the processing one,
        // not the connection one.
        System.setProperty("quotes.server", SERVER + "empty/");
        openSelection("quotes");
        assertEquals("Unable To Process, Please try again", ShadowToast.getTextOfLatestToast());

        System.setProperty("quotes.server", SERVER);
        // The link names no served file, so the server answers 404 and the list shows its own
        // fetch toast.
        openList(listIntent("missing", "quotes"));
        assertEquals("Unable to fetch quote", ShadowToast.getTextOfLatestToast());

        QuotesActivity list = openList(listIntent("courage", "quotes"));
        // A bare view tagged "x", which is not a quote index, must give the share toast and start
        // nothing.
        View share = new View(list);
        share.setTag("x");
        list.shareQuote(share);
        assertEquals("Unable to share quote, please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void backAndUpLeaveWithTheInterstitialWhereAsked() throws Exception {
        QuotesActivity withAds = openList(listIntent("courage", "quotes").putExtra("showAds", "true"));
        assertEquals(View.VISIBLE, withAds.findViewById(R.id.adView).getVisibility());
        // With showAds "true", back must ask for the interstitial, which swaps mInterstitialAd for
        // a new object. InterstitialAd.show here closes at once, so finishing follows.
        Object interstitial = interstitial(withAds);
        withAds.onBackPressed();
        assertNotSame(interstitial, interstitial(withAds));
        assertTrue(withAds.isFinishing());

        QuotesActivity withoutAds = openList(listIntent("courage", "quotes"));
        interstitial = interstitial(withoutAds);
        shadowOf(withoutAds).clickMenuItem(android.R.id.home);
        // Without showAds, Up finishes without asking, so the same interstitial object remains.
        assertSame(interstitial, interstitial(withoutAds));
        assertTrue(withoutAds.isFinishing());

        QuoteSelectionActivity selection = openSelection("quotes");
        shadowOf(selection).clickMenuItem(android.R.id.home);
        assertTrue(selection.isFinishing());
    }
}
