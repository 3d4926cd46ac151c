/*
 * Shows one downloaded category. On the stories path the link is fetched as a single story object
 * and drawn as one card with an optional reference and top image. Any other condition fetches a
 * list of quotes, drawn as cards that each have a share button, with one medium rectangle ad after
 * the seventh. The link, title and condition come from intent extras, and without a link nothing
 * is fetched. Banner and interstitial ads load in onCreate, and on leaving the interstitial is
 * shown only when the launching intent set showAds to "true"; the interstitial field is swapped
 * for a freshly loaded ad after each close or whenever one was not ready.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import inspire.motivational.quotes.app.modal.QuoteModal;
import inspire.motivational.quotes.app.modal.StoriesModal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class QuotesActivity extends AppCompatActivity
{

    /**
     * The link extra, used as the file name of the category to download.
     */
    String selectedChapter = null;
    AlertDialog progressDialog;
    /**
     * Default values that Gson output replaces; condition decides whether story or quoteList is
     * filled.
     */
    StoriesModal story = new StoriesModal();
    ArrayList<QuoteModal> quoteList = new ArrayList<>();
    /**
     * Read only when a link was supplied; "stories" in any letter case picks the story path.
     */
    String condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //add banner ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        loadBannerAd();

        // Create the InterstitialAd and set the adUnitId (interstitial ad unit id).
        mInterstitialAd = newInterstitialAd();
        // Must run after mInterstitialAd is set, because it calls loadAd on that field.
        loadInterstitial();

        try{
            selectedChapter = getIntent().getStringExtra("link");
            // A null or empty link throws straight to the catch, returning before the title,
            // condition or download are set up, so the page stays empty.
            if(selectedChapter == null || selectedChapter.length() <= 0){
                throw new Exception();
            }
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            condition = getIntent().getStringExtra("condition");
        }catch (Exception ex){
            return;
        }
        // Constructing the task shows the progress dialog; the link reaches the task as args[0].
        FetchQuotes fetchQuotes = new FetchQuotes();
        fetchQuotes.execute(selectedChapter);
    }
    /**
     * Shares the quote whose list index is stored in the clicked view's tag, as set by
     * displayQuotesWithAds.
     */
    public void shareQuote(View view) {

        int position = -1;
        // A null or empty tag returns silently; a non-numeric or negative tag shows a toast
        // instead.
        if(view.getTag() != null && view.getTag().toString().length() > 0)
        {
            try{
                position = Integer.parseInt(view.getTag().toString());
                if(position < 0) throw new Exception();
            }catch (Exception ex){
                Toast.makeText(this, "Unable to share quote, please try again later", Toast.LENGTH_LONG).show();
                return;
            }
        }
        else return;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the quote, its author, the app name and a store link built from the
        // package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, quoteList.get(position).getQuote() +"\nBy : " +
                quoteList.get(position).getQuoteBy() + " \n Download app "+
                getString(R.string.app_name)+
                " http://market.android.com/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Builds one card per quote in list order; a null or empty list, such as Gson's null for an
     * empty body, shows a try-again toast.
     */
    void displayQuotesWithAds() {
        if(quoteList != null && quoteList.size() > 0) {
            // One ad view is created and loaded before the loop and added at most once, so lists
            // shorter than seven quotes never show it.
            final AdView madView = new AdView(this);
            madView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            madView.setAdUnitId(getString(R.string.medium_rectangle));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            madView.loadAd(adRequest);

            LinearLayout layout = (LinearLayout) findViewById(R.id.displayQuotes);

            for (int i = 0; i < quoteList.size(); i++) {
                RelativeLayout view = (RelativeLayout) View.inflate(this, R.layout.single_quote, null);
                ((TextView) view.findViewById(R.id.quote_text)).setText(quoteList.get(i).getQuote());
                ((TextView) view.findViewById(R.id.quote_by)).setText(quoteList.get(i).getQuoteBy());
                // The index as a string is what shareQuote parses back; for example the third card
                // gets the tag "2".
                view.findViewById(R.id.share_quote).setTag(i + "");
                layout.addView(view);

                // Place the rectangle ad after the seventh quote
                if(i == 6){
                    // For a ten-quote list this yields seven cards, the ad, an empty TextView,
                    // then the last three cards.
                    layout.addView(madView);
                    layout.addView(new TextView(this));
                }
            }
        }
        else{
            Toast.makeText(this, "Unable To Process, Please try again", Toast.LENGTH_LONG).show();
        }
    }

    class FetchQuotes extends AsyncTask<String, Void, Boolean>
    {
        FetchQuotes() {
            // Runs on the creating thread, so the dialog shows before background work begins.
            progressDialog = initalizeProgressBar(progressDialog, QuotesActivity.this, "Loading, Please wait...");
            progressDialog.show();
        }
        @Override
        protected Boolean doInBackground(String... args) {
            HttpURLConnection urlConnection = null;
            try{
                URL url = null;
                if("stories".equalsIgnoreCase(condition)){
                    // For example, a link of "x" on the stories path resolves to the server base
                    // followed by motivationalUpdated/english/stories/x.txt.
                    url= new URL(QuotesApplication.server() + "motivationalUpdated/english/stories/"+args[0]+".txt");
                }
                else {
                    url = new URL(QuotesApplication.server() + "motivationalUpdated/english/quotes/"+args[0]+".txt");
                }
                urlConnection = (HttpURLConnection) url.openConnection();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks; the joined body is still valid JSON.
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                Gson gson = new Gson();

                if("stories".equalsIgnoreCase(condition)){
                    // Stories parse as one object, while quotes parse as a JSON array into the
                    // list.
                    story = gson.fromJson(stringBuilder.toString(), StoriesModal.class);
                }
                else {

                    quoteList = gson.fromJson(stringBuilder.toString(), new TypeToken<List<QuoteModal>>() {}.getType());
                }
                return true;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                // Disconnecting also releases the response stream when reading threw.
                if (urlConnection != null) urlConnection.disconnect();
            }
            // Reached only after opening, reading or parsing threw.
            return false;
        }
        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            // Dismissed on both outcomes, before any toast or view building.
            progressDialog.dismiss();
            if(!status){
                Toast.makeText(QuotesActivity.this, "Unable to fetch quote", Toast.LENGTH_LONG).show();
            }
            else{
                if("stories".equalsIgnoreCase(condition)){
                    displayStory();
                }
                else{
                    displayQuotesWithAds();
                }
            }
        }
    }


    /**
     * Draws the single story card; the reference appears only when non-empty, and the top image
     * only when its URL is longer than four characters.
     */
    void displayStory() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.displayQuotes);


        RelativeLayout view = (RelativeLayout) View.inflate(this, R.layout.single_story_layout, null);
        ((TextView) view.findViewById(R.id.titletextview)).setText(story.getStoryHeading());
        ((TextView) view.findViewById(R.id.detailtextview)).setText(story.getStoryText());

        if(story.getRef() != null && story.getRef().length() > 0){
            view.findViewById(R.id.storyRef).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.storyRef)).setText(story.getRef());
        }

        if(story.getTopImage() != null && story.getTopImage().length() > 4){
            view.findViewById(R.id.topImageview).setVisibility(View.VISIBLE);

            // The image loader and its options are set up here only when a story has a top image;
            // images are cached on disc only, and the view is cleared before loading.
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .build();

            imageLoader.displayImage(story.getTopImage(), (ImageView) view.findViewById(R.id.topImageview), options);
        }
        layout.addView(view);
    }
    /**
     * Set only by displayStory, so they stay null on the quotes path.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;



    /**
     * The progressDialog argument is overwritten and never read; the user cannot cancel the
     * dialog, so only dismiss closes it.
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
        // Any menu item, the up arrow included, is treated as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onBackPressed()
    {
        // showAds is compared ignoring case; when it is absent or has any other value, the screen
        // closes with no ad.
        if(getIntent().getStringExtra("showAds") != null && getIntent().getStringExtra("showAds").equalsIgnoreCase("true")){
            showInterstitial();
        }
        super.onBackPressed();
    }

    //banner ad
    AdView mAdView;
    public void loadBannerAd()
    {
        // The banner becomes visible only from onAdLoaded.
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


    //interstitial ad
    private InterstitialAd mInterstitialAd;
    /**
     * Each new interstitial's onAdClosed replaces it with another loaded one, so an ad shown on
     * one back press does not leave the field holding a used ad.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                goToNextLevel();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise prepare a fresh one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextLevel();
        }
    }

    /**
     * Loads the ad currently in mInterstitialAd, so the field must be set first.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void goToNextLevel() {
        // Reload the ad to prepare for the next time.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }


    public void markFavouriteQuote(View view) {
    }


}
