/*
 * Binds a list of NavItem entries to rows of the nav_item layout, taking each row's title text and
 * icon image from the entry at the same position.
 */
package ralmetor.android.com.pinpool.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralmetor.android.com.pinpool.R;

/**
 * Shows the navigation drawer's items, each as a row with its icon and title.
 */
public class NavAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The list is kept as passed, not copied, so the count and rows follow its current contents.
     */
    ArrayList<NavItem> mNavItems;

    public NavAdapter(Context context, ArrayList<NavItem> navItems) {
        mContext = context;
        mNavItems = navItems;
    }

    @Override
    public int getCount() {
        return mNavItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift if items are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused; nav_item is inflated only when none is offered, with
        // attachToRoot false since the list attaches rows itself.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.nav_item, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.navTitle);
        ImageView icon = (ImageView) view.findViewById(R.id.navIcon);
        // Both views are refilled on every call because a reused row still holds the previous
        // item's title and icon.
        title.setText(mNavItems.get(position).mTitle);
        icon.setImageResource(mNavItems.get(position).mIcon);
        return view;
    }
}
