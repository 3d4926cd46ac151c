/*
 * Lists either story or quote categories, chosen by the condition extra, as buttons built from a
 * JSON list downloaded on a background task. A progress dialog is shown when the task is
 * constructed and dismissed when it finishes. On success each entry becomes a button whose text is
 * its display text and whose tag is its link. Tapping a button opens QuotesActivity with that
 * link, the button text and the same condition, and on every other tap a flag asking that screen
 * to show an interstitial.
 */
package inspire.motivational.quotes.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import inspire.motivational.quotes.app.modal.BasicModal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class QuoteSelectionActivity extends AppCompatActivity
{

    /**
     * "stories" in any letter case selects stories; any other value, including null, selects
     * quotes.
     */
    String condition;
    AlertDialog progressDialog;
    /**
     * Counts taps in displayQuotes to decide which opened lists carry the showAds extra.
     */
    int evenOrOdd = 0;


    /**
     * Replaced wholesale by the parsed download; Gson returns null for an empty body, which
     * displayDetailsWithAds treats like an empty list.
     */
    ArrayList<BasicModal> basicDetailList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_selection);

        condition = getIntent().getStringExtra("condition");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //add banner ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        loadBannerAd();

        if("stories".equalsIgnoreCase(condition))
        {
            getSupportActionBar().setTitle("Stories");
        }
        else{
            getSupportActionBar().setTitle("Quotes");
        }

        // Constructing the task shows the progress dialog, so it must happen on the UI thread
        // before execute.
        FetchQuotessBasic fecthQuotes = new FetchQuotessBasic();
        fecthQuotes.execute();
    }

    /**
     * Called only after a successful download; a null or empty list shows a try-again toast
     * instead of buttons.
     */
    void displayDetailsWithAds() {
        if(basicDetailList != null && basicDetailList.size() > 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.displayQuotes);

            for (int i = 0; i < basicDetailList.size(); i++) {
                RelativeLayout view = (RelativeLayout) View.inflate(this, R.layout.button_layout, null);
                ((Button)view.findViewById(R.id.button)).setText(basicDetailList.get(i).getDisplayText());
                // The link is stored as the button's tag, which is where displayQuotes looks for
                // it.
                view.findViewById(R.id.button).setTag(basicDetailList.get(i).getLink());

                layout.addView(view);

            }

        }
        else{
            Toast.makeText(this, "Unable To Process, Please try again", Toast.LENGTH_LONG).show();
        }
    }


    class FetchQuotessBasic extends AsyncTask<String, Void, Boolean>
    {
        /**
         * Runs on the thread that creates the task, so the dialog is built and shown before any
         * background work starts.
         */
        FetchQuotessBasic() {
            progressDialog = initalizeProgressBar(progressDialog, QuoteSelectionActivity.this, "Loading, Please wait...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args)
        {
            HttpURLConnection urlConnection = null;
            try{
                URL url = null;
                if("stories".equalsIgnoreCase(condition)){
                    url= new URL(QuotesApplication.server() + "motivationalUpdated/english/basicDetailStrories.txt");
                }
                else{
                    url= new URL(QuotesApplication.server() + "motivationalUpdated/english/basicDetailQuotes.txt");
                }
                urlConnection = (HttpURLConnection) url.openConnection();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the body is joined into one line before parsing;
                // JSON stays valid because its line breaks only separate tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                Gson gson = new Gson();
                System.out.println("article1 : "+stringBuilder.toString());
                // The list is assigned on the background thread and read in onPostExecute, which
                // runs on the UI thread after this method returns.
                basicDetailList = gson.fromJson(stringBuilder.toString(), new TypeToken<List<BasicModal>>(){}.getType());

                return true;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                // Disconnecting also releases the response stream when reading threw.
                if (urlConnection != null) urlConnection.disconnect();
            }
            // Reached only when opening, reading or parsing threw.
            return false;
        }
        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            progressDialog.dismiss();
            if(!status){
                Toast.makeText(QuoteSelectionActivity.this, "Unable to Process, Please check your Internet connection", Toast.LENGTH_LONG).show();
            }
            else{
                displayDetailsWithAds();
            }
        }
    }

    public void displayQuotes(View view) {
        String link = null;
        try{
            // A missing tag throws here and lands in the same toast-and-return path as an empty
            // link.
            link = view.getTag().toString();
            if(link == null || link.length() <= 0){
                throw new Exception();
            }
        }catch (Exception ex){
            Toast.makeText(this, "Unable to Process, Try again later",  Toast.LENGTH_LONG).show();
            return;
        }
        Intent i = new Intent(QuoteSelectionActivity.this, QuotesActivity.class);
        i.putExtra("link", link);
        i.putExtra("title", ((Button)view).getText());
        i.putExtra("condition",condition);
        // Show an interstitial on every other opened list
        if(evenOrOdd++%2 == 0){
            // The post-increment tests the old count, so taps one, three and five (counts 0, 2, 4)
            // reach here while taps two and four do not.
            i.putExtra("showAds", "true");
        }
        startActivity(i);
    }

    /**
     * The progressDialog argument is overwritten, so the passed value is never read; the dialog is
     * non-cancelable, so only dismiss removes it.
     */
    public static AlertDialog initalizeProgressBar(AlertDialog progressDialog, Context context, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.progress_dialog_layout,null);

        ((TextView)v.findViewById(R.id.progressbar_text)).setText(msg);

        builder.setView(v);
        builder.setCancelable(false);
        progressDialog = builder.create();
        return progressDialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, acts as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    //banner ad
    AdView mAdView;
    /**
     * The banner is made visible only from onAdLoaded, so it appears once an ad has actually
     * loaded.
     */
    public void loadBannerAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
    }


}
