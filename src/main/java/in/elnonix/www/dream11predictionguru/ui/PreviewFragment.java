/*
 * Shows the written preview for one match. onCreateView reads the match key from the host
 * activity's "MATCHSELECTIONKEY" extra, which MainActivityAdapter sets when it opens
 * MatchActivity. It then shows a non-cancelable progress dialog and listens on the whole
 * "matchzone" node. Each change writes that match's "previews" value into the text view and
 * dismisses the dialog. onDestroyView removes the listener.
 */
package in.elnonix.www.dream11predictionguru.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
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

public class PreviewFragment extends Fragment {
    private View mPreviewView;

    private TextView mPreviewTv;
    private CardView mPreviewCard;
    private String matchSelector;
    private ProgressDialog mProgressDialog;

    //reference Database
    private DatabaseReference matchZoneDatabase;
    private ValueEventListener matchZoneListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mPreviewView = inflater.inflate(R.layout.fragment_preview, container, false);
        mPreviewTv = mPreviewView.findViewById(R.id.preview_tv);
        matchZoneDatabase = FirebaseDatabase.getInstance().getReference().child("matchzone");
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle("Loading...");
        mProgressDialog.setMessage("Please wait while we load data for you!");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        //creating the view and setting the passed key to string
        Intent intentThatStartedThisActivity = getActivity().getIntent();

        // If the extra is absent, matchSelector stays null.
        if (intentThatStartedThisActivity != null) {
            if (intentThatStartedThisActivity.hasExtra("MATCHSELECTIONKEY")) {
                matchSelector = intentThatStartedThisActivity.getStringExtra("MATCHSELECTIONKEY");
            }
        }

        matchZoneListener = matchZoneDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    // When no child has this key, the text keeps its inflated content, but the
                    // dialog still closes below.
                    if (dataSnapshot.hasChild(matchSelector)){
                        // The stored value is shown through its toString form.
                        String previewText = dataSnapshot.child(matchSelector).child("previews").getValue().toString();
                        mPreviewTv.setText(previewText);
                    }
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the dialog only closes, and the preview text is left unchanged.
                mProgressDialog.dismiss();
            }
        });



        return mPreviewView;
    }

    @Override
    public void onDestroyView() {
        // The listener holds this view; onCreateView adds a new one when the view is made again.
        matchZoneDatabase.removeEventListener(matchZoneListener);
        super.onDestroyView();
    }
}
