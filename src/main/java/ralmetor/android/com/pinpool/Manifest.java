/*
 * Holds the name string of the app's C2D_MESSAGE permission as a constant.
 */
package ralmetor.android.com.pinpool;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ralmetor.android.com.pinpool.permission.C2D_MESSAGE";
    }
}
