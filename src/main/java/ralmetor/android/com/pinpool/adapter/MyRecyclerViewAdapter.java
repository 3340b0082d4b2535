/*
 * Shows a list of PaymentItem rows as cards in a RecyclerView and colors each row's label by its
 * state number. The constructor reads two settings from MyProperties. It takes the top-score flag,
 * which picks the row layout, and clears it. It uses the descending flag to keep or reverse the
 * list it is given. Holders pass clicks to one static listener, and addItem and deleteItem change
 * the list and notify the view at the same index.
 */
package ralmetor.android.com.pinpool.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.settings.MyProperties;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<PaymentItem> mDataset;
    /**
     * Static, so every adapter and holder shares it: the last call to setOnItemClickListener on
     * any instance wins, and it must be set before a row is clicked.
     */
    private static MyClickListener myClickListener;
    /** Whether the top-score flag was set when this adapter was made: then every row uses its layout. */
    private final boolean isTopScore;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Finds five TextViews by id, so both row layouts must contain all of them, and makes the
     * whole card clickable.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        TextView amount;
        TextView record;
        TextView dateTime;
        TextView description;

        public DataObjectHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.textView);
            amount = (TextView) itemView.findViewById(R.id.textView2);
            record = (TextView) itemView.findViewById(R.id.textView3);
            dateTime = (TextView) itemView.findViewById(R.id.textView4);
            description = (TextView) itemView.findViewById(R.id.textView5);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public MyRecyclerViewAdapter(ArrayList<PaymentItem> myDataset) {
        isTopScore = MyProperties.getInstance().getIsTopScore();
        MyProperties.getInstance().setIsTopScore(false);
        // Both branches keep the caller's own list, because reverse works in place, so later
        // addItem or deleteItem calls also change the caller's list.
        if (MyProperties.getInstance().getIsDesc()) {
            mDataset = myDataset;
        } else {
            mDataset=reverse(myDataset);
        }
    }

    /**
     * Reverses by recursion: it removes the head, reverses the rest and appends the head, then
     * returns the same list. For [A, B, C], A is removed, [B, C] becomes [C, B], and appending A
     * gives [C, B, A]. Lists of size 0 or 1 are left unchanged.
     */
    public ArrayList<PaymentItem> reverse(ArrayList<PaymentItem> list) {
        if (list.size() > 1) {
            PaymentItem value = list.remove(0);
            reverse(list);
            list.add(value);
        }
        return list;
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view;
        // The top-score flag is read and reset as the adapter is made, so every holder of a
        // top-score list gets the top-score layout and no later list does.
        if (isTopScore) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_row_top_score, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_row, parent, false);
        }
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        Spanned lableStr;
        int state;
        // States 1 to 4 each give the label its own font color, and any other value falls to the
        // last color.
        state = mDataset.get(position).getmState();
        if (state == 1) {
            lableStr = Html.fromHtml("<font color=\"#2196F3\">" + mDataset.get(position).getmText1() + "</font>");
        } else if (state == 2) {
            lableStr = Html.fromHtml("<font color=\"#FFC107\">" + mDataset.get(position).getmText1() + "</font>");
        } else if (state == 3) {
            lableStr = Html.fromHtml("<font color=\"#AA00FF\">" + mDataset.get(position).getmText1() + "</font>");
        } else if (state == 4) {
            lableStr = Html.fromHtml("<font color=\"#F50057\">" + mDataset.get(position).getmText1() + "</font>");
        } else {
            lableStr = Html.fromHtml("<font color=\"#22c35b\">" + mDataset.get(position).getmText1() + "</font>");
        }
        holder.label.setText(lableStr);
        holder.amount.setText(mDataset.get(position).getmText2());
        holder.record.setText(mDataset.get(position).getmText3());
        holder.dateTime.setText(mDataset.get(position).getmText4());
        holder.description.setText(mDataset.get(position).getmText5());
    }

    /**
     * The index must lie from 0 to size here and from 0 to size minus 1 in deleteItem, or
     * ArrayList throws. Notifying at the same index keeps the view in step with the list.
     */
    public void addItem(PaymentItem dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
