/*
 * Hosts one match as three swipeable tabs in a ViewPager. Each tab is a separate fragment that
 * finds the match through this activity's intent. The activity itself loads no data: it only maps
 * pager positions to fragments and titles.
 */
package in.elnonix.www.dream11predictionguru.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import in.elnonix.www.dream11predictionguru.R;

/**
 * Shows one match as the tabs Preview, Team and Tips. Each fragment reads the match key from this
 * activity's intent extra "MATCHSELECTIONKEY".
 */
public class MatchActivity extends AppCompatActivity {

    /**
     * This order fixes each tab's position, because getItem and getPageTitle both index by it.
     * Adding a tab needs both a title here and a case in getItem.
     */
    private static final String[] TAB_TITLES = {"Preview", "Team", "Tips"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        ViewPager matchPager = findViewById(R.id.match_pager);
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager and calls
        // getItem only for positions it has not made yet. So getItem must return a new instance
        // each time.
        matchPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new PreviewFragment();
                    case 1:
                        return new TeamFragment();
                    // Any position past 1 gives Tips. With three titles, only position 2 reaches
                    // this case.
                    default:
                        return new TipsFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
    }
}
