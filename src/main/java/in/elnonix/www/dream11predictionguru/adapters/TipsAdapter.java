/*
 * Binds a list of strings to RecyclerView rows inflated from tip_item. There is one row per
 * element, and each row's tip_tv shows the string at that row's position.
 */
package in.elnonix.www.dream11predictionguru.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.elnonix.www.dream11predictionguru.R;

import java.util.ArrayList;

/**
 * Shows each tip string in a row. Shared with TipsFragment, which fills the list.
 */
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipViewHolder> {

    /**
     * This is the caller's own list, not a copy. Items the owner adds later show up once it
     * notifies the adapter, because getItemCount reads the list's current size.
     */
    private final ArrayList<String> mTips;
    private final Context mContext;

    public TipsAdapter(ArrayList<String> tips, Context context) {
        this.mTips = tips;
        this.mContext = context;
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {
        private TextView mTipTv;

        public TipViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding only has to set the text.
            mTipTv = itemView.findViewById(R.id.tip_tv);
        }
    }

    @Override
    public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies the layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new TipViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TipViewHolder holder, int position) {
        // position runs from 0 to size minus 1. The string is shown exactly as stored.
        holder.mTipTv.setText(mTips.get(position));
    }

    @Override
    public int getItemCount() {
        return mTips.size();
    }
}
