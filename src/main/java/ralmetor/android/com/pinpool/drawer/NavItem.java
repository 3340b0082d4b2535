/*
 * Holds a drawer entry's title text and its icon value.
 */
package ralmetor.android.com.pinpool.drawer;

public class NavItem  {
     public String mTitle;
     int mIcon;
    public NavItem(String title, int icon) {
        mTitle = title;
        mIcon = icon;
    }
}
