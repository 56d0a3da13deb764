/*
 * Shows the predicted team for one match: a team image, the captains and the key players.
 * onCreateView takes the match key from the host activity's "MATCHSELECTIONKEY" extra, finds its
 * views, shows a non-cancelable progress dialog and listens on the whole "matchzone" node. On each
 * change, if that match exists, it loads its "image" URL with Picasso and writes its "captains"
 * and "keyplayers" values into the text views. The dialog is dismissed on every result or failure.
 * onDestroyView removes the listener, and the next onCreateView registers a new one.
 */
package in.elnonix.www.dream11predictionguru.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import in.elnonix.www.dream11predictionguru.R;

public class TeamFragment extends Fragment {

    //xml references
    private View mTeamView;
    private TextView mPredictedTeamCaptains;
    private TextView mPredictedTeamKeyPlayers;
    private ImageView mPredictedTeamImage;
    private ProgressDialog mProgressDialog;


    private String matchSelector;


    private DatabaseReference matchZoneDatabase;
    private ValueEventListener matchZoneListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTeamView = inflater.inflate(R.layout.fragment_team, container, false);
        matchZoneDatabase = FirebaseDatabase.getInstance().getReference().child("matchzone");

        // The extra name matches what MainActivityAdapter puts on the MatchActivity intent.
        // Without it, matchSelector stays null.
        Intent intentThatStartedThisActivity = getActivity().getIntent();

        if (intentThatStartedThisActivity != null) {
            if (intentThatStartedThisActivity.hasExtra("MATCHSELECTIONKEY")) {
                matchSelector = intentThatStartedThisActivity.getStringExtra("MATCHSELECTIONKEY");
            }
        }
        mPredictedTeamCaptains = mTeamView.findViewById(R.id.predicted_team_captains);
        mPredictedTeamKeyPlayers = mTeamView.findViewById(R.id.predicted_team_key_players);
        mPredictedTeamImage = mTeamView.findViewById(R.id.predicted_team_image);

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle("Loading...");
        mProgressDialog.setMessage("Please wait while we load data for you!");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        matchZoneListener = matchZoneDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only a match present under "matchzone" updates the views. Otherwise the fields
                // keep their inflated content.
                if (dataSnapshot.hasChild(matchSelector)){
                    // All three values are read from the same match child and shown through
                    // toString.
                    String imageUrl = dataSnapshot.child(matchSelector).child("image").getValue().toString();
                    String captains = dataSnapshot.child(matchSelector).child("captains").getValue().toString();
                    String keyplayers = dataSnapshot.child(matchSelector).child("keyplayers").getValue().toString();

                    //Now setting the respected fields
                    Picasso.with(getContext()).load(imageUrl).fit().into(mPredictedTeamImage);
                    mPredictedTeamCaptains.setText(captains);
                    mPredictedTeamKeyPlayers.setText(keyplayers);
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the dialog closes and the team views stay as inflated.
                mProgressDialog.dismiss();
            }
        });
        return mTeamView;
    }

    @Override
    public void onDestroyView() {
        // The listener holds this view; onCreateView adds a new one when the view is made again.
        matchZoneDatabase.removeEventListener(matchZoneListener);
        super.onDestroyView();
    }
}
