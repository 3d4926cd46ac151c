/*
 * Shows the home layout, and a click on a tagged button starts QuoteSelectionActivity with that
 * tag as "condition". A start whose isnotification extra is "yes" also at once forwards all of its
 * extras to DynamicDataActivity, and the home screen stays underneath.
 */
package inspire.motivational.quotes.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home screen: a Quotes and a Stories button. Opened from a notification, it hands the
 * message's extras on to DynamicDataActivity.
 */
public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Comparing from the literal side makes a missing extra give false instead of throwing.
        if("yes".equals(getIntent().getStringExtra("isnotification"))){
            startActivity(new Intent(this, DynamicDataActivity.class).putExtras(getIntent()));
        }
    }

    /**
     * The clicked button's tag, "quotes" or "stories", is passed on as the condition.
     */
    public void openList(View view) {
        Intent i = new Intent(MainActivity.this, QuoteSelectionActivity.class);
        i.putExtra("condition", view.getTag().toString());
        startActivity(i);
    }
}
