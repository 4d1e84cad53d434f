// Stand-in for the app store's billing connection (Google Play Billing; service not available).
// It answers as a store would for a user who has paid nothing: no product is owned, no price is
// known, and every purchase flow ends cancelled. Only a test's own call of setPurchased makes a
// product owned, after which its purchase flow reports it bought.
package billingstore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class StoreConnection {

    /** The store's answer to a purchase flow. */
    public interface PurchaseListener {
        void onPurchased(String sku);

        /** code: 1 = the user cancelled. */
        void onCancelled(String sku, int code);
    }

    public static final int USER_CANCELED = 1;

    private static final Set<String> owned = new HashSet<>();

    private StoreConnection() {
    }

    /** For tests only: the user owns this product from now on. */
    public static void setPurchased(String sku) {
        owned.add(sku);
    }

    /** For tests only: back to a user who owns nothing. */
    public static void clearPurchases() {
        owned.clear();
    }

    public static boolean isPurchased(String sku) {
        return owned.contains(sku);
    }

    /** The localised price of a product, or null while the store has given none. */
    public static String price(String sku) {
        return null;
    }

    /** Starts the store's purchase screen; its answer is posted on the main looper. */
    public static boolean launchPurchase(Activity activity, String sku, PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owned.contains(sku)) listener.onPurchased(sku);
            else listener.onCancelled(sku, USER_CANCELED);
        });
        return true;
    }
}
