/*
 * Shows a detail page whose action bar title, optional background and top images, and optional
 * HTML title and body all come from string extras on the launching intent, and lets the user share
 * a heading extra as plain text. A banner ad and an interstitial ad are loaded while the screen is
 * created. The interstitial lives in one field that is replaced with a freshly loaded ad each time
 * one is closed or found not ready. As a result, a back press either shows a loaded ad or starts
 * loading the next one. Back presses on a page flagged as opened from a notification go to
 * MainActivity instead.
 */
package inspire.motivational.quotes.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DynamicDataActivity extends AppCompatActivity {
    private AdView mAdView;

    /**
     * Shared Universal Image Loader singleton and its display settings, both set in onCreate
     * before any image is requested.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_data);

        //add banner ad
        loadBannerAd();

        imageLoader = ImageLoader.getInstance();
        // Images are cached on disc only, and each ImageView is cleared before a new load so no
        // earlier picture shows while the download runs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Any failure while reading extras or filling views is only printed, so the ad setup below
        // still runs and the page keeps whatever was filled in before the failure.
        try {
            if (getIntent().getStringExtra("title") != null) {
                getSupportActionBar().setTitle(Html.fromHtml(getIntent().getStringExtra("title")).toString().trim());
            }
            // An image URL is used only when longer than ten characters; null, empty or shorter
            // values leave the view as the layout defines it.
            if (getIntent().getStringExtra("backgroundImage") != null && getIntent().getStringExtra("backgroundImage").length() > 10) {
                findViewById(R.id.backgroundimageview).setVisibility(View.VISIBLE);
                imageLoader.displayImage(getIntent().getStringExtra("backgroundImage"), (ImageView) findViewById(R.id.backgroundimageview), options);
            }
            if (getIntent().getStringExtra("topImage") != null && getIntent().getStringExtra("topImage").length() > 10) {
                findViewById(R.id.topImageview).setVisibility(View.VISIBLE);
                imageLoader.displayImage(getIntent().getStringExtra("topImage"), (ImageView) findViewById(R.id.topImageview), options);
            }
            // Title and body are parsed as HTML, so markup inside the extras is rendered as styled
            // text.
            if (getIntent().getStringExtra("titleText") != null) {
                findViewById(R.id.titletextview).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.titletextview)).setText(Html.fromHtml(getIntent().getStringExtra("titleText")));
            }
            if (getIntent().getStringExtra("detailDataText") != null) {
                findViewById(R.id.detailtextview).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.detailtextview)).setText(Html.fromHtml(getIntent().getStringExtra("detailDataText")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Create the InterstitialAd and set the adUnitId (interstitial ad unit id).
        mInterstitialAd = newInterstitialAd();
        // Must run after the field is assigned above, since it calls loadAd on mInterstitialAd.
        loadInterstitial();
    }


    /**
     * Starts an ACTION_SEND intent of type text/plain; the view argument is not read.
     */
    public void shareStory(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the heading extra (empty when absent) with its HTML stripped and
        // trimmed, followed by a store link built from this package name.
        String headingText = getIntent().getStringExtra("headingText");
        sendIntent.putExtra(Intent.EXTRA_TEXT, (headingText == null ? "" : Html.fromHtml(headingText).toString().trim()) +
                "\nRecharege yourself daily with positive and motivated thoughts " +
                "\nDownload app : " +
                "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        try{
            // When the isnotification extra is exactly "yes", MainActivity is started and this
            // page is finished with no interstitial; any other value, or none, shows the
            // interstitial if ready and then leaves normally.
            if(getIntent().getStringExtra("isnotification")!= null && getIntent().getStringExtra("isnotification").equals("yes")){
                Intent i = new Intent(DynamicDataActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
            else{
                showInterstitial();
                super.onBackPressed();
            }
        }catch (Exception ex){
            // If reading the extra throws, the same ad-then-back path as the else branch runs.
            showInterstitial();
            super.onBackPressed();
        }
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Builds an unloaded interstitial for the app's ad unit; its only active callback is
     * onAdClosed, which swaps in and loads a new ad so the next back press has one ready.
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
     * Loads whatever ad currently sits in mInterstitialAd, so callers must set the field first.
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



    /**
     * The banner is made visible only once onAdLoaded fires, so a failed load leaves its
     * visibility as the layout set it.
     */
    public void loadBannerAd()
    {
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
