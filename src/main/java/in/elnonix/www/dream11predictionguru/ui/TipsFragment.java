/*
 * Shows the tips for one match in a vertical list, choosing the match by the MATCHSELECTIONKEY
 * string extra on the host activity's intent. onCreateView builds the views and registers a
 * Realtime Database listener on the matchzone node. Each data change refills the shared mAllTips
 * list and the "last updated" label, then notifies the adapter. onDestroyView removes that
 * listener before the view goes away.
 */
package in.elnonix.www.dream11predictionguru.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.elnonix.www.dream11predictionguru.R;
import in.elnonix.www.dream11predictionguru.adapters.TipsAdapter;

import java.util.ArrayList;

public class TipsFragment extends Fragment {
    private View mTipsView;
    private RecyclerView mTipsRecyclerView;
    private TipsAdapter mTipsAdapter;
    /**
     * The same list instance is handed to TipsAdapter, so it must be cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<String> mAllTips = new ArrayList<>();
    private DatabaseReference matchZoneDatabase;
    private ValueEventListener matchZoneListener;
    private ProgressDialog mProgressDialog;
    /**
     * Child key under matchzone that names the match; it stays null when the intent has no
     * MATCHSELECTIONKEY extra.
     */
    private String matchSelector;
    private TextView tipsUpdateTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mTipsView = inflater.inflate(R.layout.fragment_tips, container, false);

        matchZoneDatabase = FirebaseDatabase.getInstance().getReference().child("matchzone");

        mTipsRecyclerView = mTipsView.findViewById(R.id.tips_rv);

        tipsUpdateTv = mTipsView.findViewById(R.id.tips_updated_tv);

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle("Loading...");
        mProgressDialog.setMessage("Please wait while we load data for you!");
        mProgressDialog.setCancelable(false);


        // The key comes from the activity's intent, not from fragment arguments, so the host
        // activity must have been started with it.
        Intent intentThatStartedThisActivity = getActivity().getIntent();
        if (intentThatStartedThisActivity != null) {

            if (intentThatStartedThisActivity.hasExtra("MATCHSELECTIONKEY")) {

                matchSelector = intentThatStartedThisActivity.getStringExtra("MATCHSELECTIONKEY");


            }
        }
        mTipsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTipsRecyclerView.setHasFixedSize(true);


        mTipsAdapter = new TipsAdapter(mAllTips, getContext());


        mTipsRecyclerView.setAdapter(mTipsAdapter);


        // addValueEventListener returns the listener it was given; keeping it lets onDestroyView
        // remove it. The callback fires once with the current data and again after every change
        // under matchzone.
        matchZoneListener = matchZoneDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Snapshots without this match's node are skipped, so the list and timestamp keep
                // their previous contents.
                if (dataSnapshot.hasChild(matchSelector)) {
                    mAllTips.clear();
                    for (DataSnapshot eachTip : dataSnapshot.child(matchSelector).child("tips").getChildren()) {
                        // Each value gets an asterisk and space in front, so "Bat first" becomes
                        // "* Bat first"; the order follows the child keys in the snapshot.
                        mAllTips.add("* " + eachTip.getValue().toString());
                    }

                    String timeUpdate = dataSnapshot.child(matchSelector).child("updated").getValue().toString();
                    // The newline puts the timestamp on a second line, with IST appended after it.
                    tipsUpdateTv.setText("Last Updated \n" + timeUpdate + " IST");

                    // A full refresh is used because the list was cleared and rebuilt rather than
                    // edited item by item.
                    mTipsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return mTipsView;
    }

    @Override
    public void onDestroyView() {
        // The listener holds this view; onCreateView adds a new one when the view is made again.
        matchZoneDatabase.removeEventListener(matchZoneListener);
        super.onDestroyView();
    }
}
