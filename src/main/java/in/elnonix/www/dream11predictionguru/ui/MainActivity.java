/*
 * Runs the main screen: a banner ad, a news ticker, an image slider and a match list with native
 * ads mixed in. Three realtime database listeners on "matcheslist", "matchupdates" and "ads"
 * refill the list, the news text and the slider each time their data changes. The match list is
 * the same List object given to MainActivityAdapter. Each refresh therefore clears it, re-inserts
 * ads where the adapter expects them and notifies the adapter. A non-cancelable progress dialog
 * shown in onCreate is dismissed by the match listener's result or failure. The listeners are
 * removed in onDestroy, and the menu shares a store link or opens other screens.
 */
package in.elnonix.www.dream11predictionguru.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.elnonix.www.dream11predictionguru.R;
import in.elnonix.www.dream11predictionguru.adapters.MainActivityAdapter;
import in.elnonix.www.dream11predictionguru.model.MatchesList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{


    /**
     * MainActivityAdapter.getItemViewType finds the ads by these same numbers.
     */
    public static final int FIRST_NATIVE_AD_POSITION = 2;
    /**
     * This count includes the ad itself, so three matches sit between ads.
     */
    public static final int ITEMS_PER_AD = 4;

    private ProgressDialog mProgressDialog;

    private SliderLayout mMainSlider;
    private TextView mUpdateTv;
    /**
     * Assigned in onCreate and used by addNativeExpressAds to announce each refresh.
     */
    RecyclerView.Adapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Never reassigned, so the adapter built in onCreate keeps seeing every later change to this
     * list.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    private DatabaseReference mMatchesListDatabase; //for fetching matches list
    private DatabaseReference mNewsUpdates;
    private DatabaseReference mMatchAds;
    /**
     * The three listener fields are kept so that onDestroy can detach the exact objects that were
     * registered.
     */
    private ValueEventListener mMatchesListListener;
    private ValueEventListener mNewsUpdatesListener;
    private ValueEventListener mMatchAdsListener;

    /**
     * Reused across ad updates. It is cleared and refilled on each change.
     */
    private ArrayList<String> adUrl = new ArrayList<>();
    private DefaultSliderView defaultSliderView;

    /**
     * The {@link NativeExpressAdView}'s height.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 132;
    /**
     * AdMob ad unit ID for all the ads in list.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The banner loads on its own, apart from the list and slider data.
        AdView mAdView = findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        //reference tv
        mUpdateTv = findViewById(R.id.updates_tv);

        //initializing the firebase database
        mMatchesListDatabase = FirebaseDatabase.getInstance().getReference().child("matcheslist");
        mNewsUpdates = FirebaseDatabase.getInstance().getReference().child("matchupdates");
        mMatchAds = FirebaseDatabase.getInstance().getReference().child("ads");

        mMainSlider = findViewById(R.id.main_slider);

        // use a linear layout manager
        mRecyclerView = findViewById(R.id.main_matches_list);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the list container.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Loading...");
        mProgressDialog.setMessage("Please wait while we load data for you!");
        mProgressDialog.setCancelable(false);
        // Because the dialog is not cancelable, the user waits until the match listener reports
        // data or an error.
        mProgressDialog.show();

        // The listener calls adapter.notifyDataSetChanged. Database callbacks are posted to the
        // main thread, so they run after onCreate has assigned adapter on the next line.
        addMatchesListFromFirebase();
        //noinspection unchecked
        adapter = new MainActivityAdapter(this,mRecyclerViewItems);
        mRecyclerView.setAdapter(adapter);


        //Code for Slider Added Here
        mMainSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        mMainSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mMainSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 4,000 ms before the slider moves on.
        mMainSlider.setDuration(4000);
        mMainSlider.addOnPageChangeListener(this);
        addSliderNews();
    }


    private void addMatchesListFromFirebase() {
        mMatchesListListener = mMatchesListDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing drops the old matches and the old ad views together, so repeated
                // updates never stack extra ads.
                mRecyclerViewItems.clear();
                for (DataSnapshot matchListDataSnapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped onto MatchesList in the snapshot's child order.
                    MatchesList match = matchListDataSnapshot.getValue(MatchesList.class);
                    mRecyclerViewItems.add(match);
                }

                // Ads go in only after all matches are added, since the insert positions depend on
                // the full list length.
                addNativeExpressAds();

                mProgressDialog.dismiss();

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                mProgressDialog.dismiss();
            }
        });
    }
    private void addNativeExpressAds() {
        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = FIRST_NATIVE_AD_POSITION; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView =
                    new NativeExpressAdView(this);
            // The ad is 320 by 132 density-independent pixels.
            adView.setAdSize(new AdSize(320, NATIVE_EXPRESS_AD_HEIGHT));
            adView.setAdUnitId(AD_UNIT_ID);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Inserting shifts every later match one place right, which keeps each following ad
            // exactly ITEMS_PER_AD positions after the last.
            mRecyclerViewItems.add(i, adView);
        }
        // Also when no ad fits, so that a list of one match shows.
        adapter.notifyDataSetChanged();
    }

    private void addSliderNews(){
        mNewsUpdatesListener = mNewsUpdates.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With two children whose values are "A" and "B", the text becomes "  * A  * B".
                String updates = "";
                for (DataSnapshot newsDataSnapshot : dataSnapshot.getChildren()){
                    updates += "  * "+ newsDataSnapshot.getValue().toString();
                }
                mUpdateTv.setText(updates);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mMatchAdsListener = mMatchAds.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first stops URLs from an earlier update from being shown again.
                adUrl.clear();
                for (DataSnapshot adDataSnapshot : dataSnapshot.getChildren()) {
                    adUrl.add(String.valueOf(adDataSnapshot.getValue()));
                }
                // The posters appear in a new random order after each data change.
                Collections.shuffle(adUrl); //Randomizing the ad posters

                // The slider is emptied so each update replaces the slides instead of adding to
                // them.
                mMainSlider.removeAllSliders();
                for (int i=0;i<adUrl.size();i++){
                    // One slider view is made per URL. The field ends up holding only the last
                    // one.
                    defaultSliderView = new DefaultSliderView(MainActivity.this);
                    defaultSliderView
                            .image(adUrl.get(i))
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(MainActivity.this);
                    mMainSlider.addSlider(defaultSliderView);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }



    @Override
    protected void onResume() {
        // Pairs with onStop, so the slider cycles on its own only while the activity is visible.
        mMainSlider.startAutoCycle();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mMainSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The database keeps its listeners, and through them this activity, until they are removed.
        mMatchesListDatabase.removeEventListener(mMatchesListListener);
        mNewsUpdates.removeEventListener(mNewsUpdatesListener);
        mMatchAds.removeEventListener(mMatchAdsListener);
        super.onDestroy();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Logs the index of the newly selected slide for debugging.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //for adding menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_share_app:
                String mimeType = "text/plain";
                // Opens the system chooser to share the app's store link as plain text.
                ShareCompat.IntentBuilder
                        .from(this)
                        .setType(mimeType)
                        .setChooserTitle("Share App")
                        .setText("http://play.google.com/store/apps/details?id=in.elnonix.www.dream11predictionguru")
                        .startChooser();
                break;
            case R.id.action_disclaimer:
                startActivity(new Intent(MainActivity.this,DisclaimerActivity.class));
                break;

            case R.id.action_contact_us:
                startActivity(new Intent(MainActivity.this,ContactUsActivity.class));
                break;

            case R.id.action_keywords:
                startActivity(new Intent(MainActivity.this,KeywordsActivity.class));
                break;

            default:
                break;
        }
        // The super result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
}
