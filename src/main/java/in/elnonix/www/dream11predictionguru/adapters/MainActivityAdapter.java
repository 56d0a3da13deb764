/*
 * Fills a RecyclerView from one mixed list that holds match records and native express ad views.
 * The list is the caller's own object, kept by reference, so the caller changes it and then
 * notifies the adapter. The view type of each row comes only from its position, using the
 * constants MainActivity uses to insert ads, and onBindViewHolder casts the list element to match
 * that type. Match rows show the series, both teams and their Picasso-loaded images, plus a
 * countdown per row to one hour before the parsed match time. Tapping a match row opens
 * MatchActivity with the match key. Ad rows move the prepared ad view into the row's container.
 */
package in.elnonix.www.dream11predictionguru.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import in.elnonix.www.dream11predictionguru.R;
import in.elnonix.www.dream11predictionguru.model.MatchesList;
import in.elnonix.www.dream11predictionguru.ui.MainActivity;
import in.elnonix.www.dream11predictionguru.ui.MatchActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Provides match and native express ad views to the RecyclerView.
 */
public class MainActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder and onBindViewHolder treat any type other than this one as a match row.
     */
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int MATCH_ITEM_VIEW_TYPE = 0;


    private final Context mContext;
    /**
     * Every element is either a MatchesList or a NativeExpressAdView, and getItemViewType decides
     * which by position alone.
     */
    private final List<Object> mRecyclerViewItems;

    public MainActivityAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    /**
     * Finds its child views once. Each bind then refreshes tempMatchForKey and matchTimer, so a
     * recycled holder shows and opens only its current match.
     */
    public class MatchItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mSeriesName;
        private TextView mTeam1Name;
        private ImageView mTeam1Image;
        private TextView mTeam2Name;
        private ImageView mTeam2Image;
        private TextView mTimeHr;
        private TextView mTimeMinutes;
        private TextView mTimeSeconds;
        private Context viewholderContext;
        /**
         * At most one timer per holder. onBindViewHolder cancels the old timer before it creates
         * the next.
         */
        private CountDownTimer matchTimer;

        /**
         * Read when the row is clicked, not when the holder is built, because one holder serves
         * many positions while it is recycled.
         */
        private MatchesList tempMatchForKey;

        private void setMatch(MatchesList match){
            tempMatchForKey = match;
        }
        public MatchItemViewHolder(final View itemView) {
            super(itemView);
            viewholderContext = itemView.getContext();
            mSeriesName = itemView.findViewById(R.id.series_name);
            mTeam1Name = itemView.findViewById(R.id.team1_name);
            mTeam2Name = itemView.findViewById(R.id.team2_name);
            mTeam1Image = itemView.findViewById(R.id.team1_image);
            mTeam2Image = itemView.findViewById(R.id.team2_image);
            mTimeHr = itemView.findViewById(R.id.add_time_hr);
            mTimeMinutes = itemView.findViewById(R.id.add_time_minute);
            mTimeSeconds = itemView.findViewById(R.id.add_time_second);

            // Set once per holder, so it must take its key from the field that each bind updates.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //launch match activity here
                    Intent singleMatchIntent = new Intent(viewholderContext,MatchActivity.class);
                    // PreviewFragment and TeamFragment read this same extra name from their host
                    // activity's intent to choose the match.
                    singleMatchIntent.putExtra("MATCHSELECTIONKEY",tempMatchForKey.getKey());
                    viewholderContext.startActivity(singleMatchIntent);
                }
            });
        }
    }  //End of MatchItemViewHolder

    /**
     * The {@link RecyclerView.ViewHolder} for a {@link NativeExpressAdView}.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType){
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                // attachToRoot is false because RecyclerView attaches the row itself. The parent
                // only supplies layout params.
                View nativeExpressLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.native_express_ad_container,parent,false);
                viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            default:
                View matchItemLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.match_item_container,parent,false);
                viewHolder = new MatchItemViewHolder(matchItemLayoutView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                NativeExpressAdViewHolder nativeExpressAdViewHolder = (NativeExpressAdViewHolder) holder;
                // This cast holds only while MainActivity keeps ads at the positions
                // getItemViewType expects.
                NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressAdViewHolder.itemView;

                // Clears the ad left from this holder's previous binding, so the card holds one
                // ad.
                adCardView.removeAllViews();

                // A view may have only one parent, and addView throws IllegalStateException for a
                // child that is still attached elsewhere, such as another recycled card.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);

                break;
            default:
                final MatchItemViewHolder matchItemViewHolder = (MatchItemViewHolder) holder;
                final MatchesList match = (MatchesList) mRecyclerViewItems.get(position);
                matchItemViewHolder.itemView.setTag(position);

                //Pass to viewholder here
                matchItemViewHolder.setMatch(match);
                matchItemViewHolder.mSeriesName.setText(match.getSeries());
                matchItemViewHolder.mTeam1Name.setText(match.getTeam1());
                matchItemViewHolder.mTeam2Name.setText(match.getTeam2());
                // Both team images are scaled and center-cropped to 256 by 256 pixels.
                Picasso.with(matchItemViewHolder.viewholderContext).load(match.getImaget1()).centerCrop().resize(256,256).into(matchItemViewHolder.mTeam1Image);
                Picasso.with(matchItemViewHolder.viewholderContext).load(match.getImaget2()).centerCrop().resize(256,256).into(matchItemViewHolder.mTeam2Image);

                //Setup Timer here
                String targetTime = match.getTime();
                long diff;
                // The pattern is a two-digit day, short month name, two-digit year, 12-hour hour
                // and minute, and an AM/PM marker. It parses in the device's default locale, so
                // month names and markers must match that locale.
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy hh:mm aa");

                // Non-lenient parsing rejects out-of-range fields, such as hour 13 under hh, with
                // a ParseException instead of rolling them over.
                formatter.setLenient(false);

                Date endDate = null;
                try
                {
                    // diff holds an absolute epoch time in milliseconds, not a duration.
                    endDate = formatter.parse(targetTime);
                    // countdown ends one hour before the match time
                    diff = endDate.getTime() - (60*60*1000);
                }
                catch (ParseException e)
                {
                    // After a parse failure, msDiffKeeper becomes a large negative number, so the
                    // row goes straight to its finished text.
                    diff = 0;
                    e.printStackTrace();
                }

                /**
                 * Begin calculating difference in the various time measures in milliseconds,
                 * and then creating a diff keeper variable to record the number of ms left
                 */
                long msDiffKeeper = diff - System.currentTimeMillis();

                // Without this, a recycled holder would keep the old match's timer, and two timers
                // would write to the same text views.
                if (matchItemViewHolder.matchTimer != null) {
                    matchItemViewHolder.matchTimer.cancel();
                }

                // Ticks about once a second on the main thread. A duration of zero or less makes
                // start call onFinish at once.
                matchItemViewHolder.matchTimer = new CountDownTimer(msDiffKeeper, 1000) {
                    @Override
                    public void onTick(long msTillFinished) {
                        /** Calculating how many seconds are left */
                        long secondsTillFinished = msTillFinished / 1000;

                        /** Using division to determine how many hours, minutes and seconds go into
                         * the total time left */
                        String leftHrs, leftMm, leftSs;
                        // Hours are not capped at 24. For 90,061 seconds this gives 25, the
                        // minutes line gives 3,661 % 3,600 / 60 = 1, and the seconds line gives 1,
                        // so the row shows 25h 1m 1s. Because 86,400 is a multiple of 3,600, the %
                        // 86400 step changes nothing.
                        leftHrs = String.format("%d", secondsTillFinished / (3600));
                        matchItemViewHolder.mTimeHr.setText(leftHrs+"h");

                        leftMm = String.format("%d", ((secondsTillFinished % 86400) % 3600) / 60) ;
                        matchItemViewHolder.mTimeMinutes.setText(leftMm+"m");

                        leftSs = String.format("%d",((secondsTillFinished % 86400) % 3600) % 60);
                        matchItemViewHolder.mTimeSeconds.setText(leftSs+"s");
                    }

                    // When the countdown ends, the hour and second fields are blanked and the
                    // minute field carries the whole message.
                    public void onFinish() {
                        matchItemViewHolder.mTimeHr.setText("");
                        matchItemViewHolder.mTimeMinutes.setText("Match Started");
                        matchItemViewHolder.mTimeSeconds.setText("");
                    }
                }.start();



                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the ad entries as well as the matches.
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ads sit at positions 2, 6, 10 and so on. For example, position 2 gives (2 + 4 - 2) % 4 =
        // 0, so it is an ad, and position 3 gives 5 % 4 = 1, so it is a match. MainActivity places
        // its ads by the same constants, so the casts in onBindViewHolder hold.
        return (position + MainActivity.ITEMS_PER_AD - MainActivity.FIRST_NATIVE_AD_POSITION)
                % MainActivity.ITEMS_PER_AD == 0 ? NATIVE_EXPRESS_AD_VIEW_TYPE : MATCH_ITEM_VIEW_TYPE;
    }
}
