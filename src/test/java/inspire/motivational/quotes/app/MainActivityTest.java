/*
 * Checks the home screen on its own. Both buttons carry their labels, and each click starts
 * QuoteSelectionActivity with the condition taken from that button's tag, "quotes" or "stories".
 */
package inspire.motivational.quotes.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void homeScreenOpensQuotesAndStories() {
        // The screen is built with no intent extras, so notification forwarding stays off and the
        // only started activities come from the clicks below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Button quotes = main.findViewById(R.id.quotes);
        Button stories = main.findViewById(R.id.stories);
        assertEquals("Quotes", quotes.getText().toString());
        assertEquals("Stories", stories.getText().toString());

        // Each getNextStartedActivity call removes the intent it returns, so the stories click
        // below is read on its own.
        quotes.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("quotes", next.getStringExtra("condition"));

        stories.performClick();
        assertEquals("stories", shadowOf(main).getNextStartedActivity().getStringExtra("condition"));
    }
}
