/*
 * Stand-in for the app store's billing service, which cannot be reached here. It answers as a
 * store would for a user who has bought nothing: no purchase is owned and none can be made.
 */
package billing.stub;

import android.app.Activity;

public class BillingService {

    /** Owned products; nothing in the app adds to it. */
    static final java.util.Set<String> owned = new java.util.HashSet<>();

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    /**
     * Starts a purchase. The stand-in has no store to open, so it always answers false: the
     * purchase is not available.
     */
    public boolean purchase(Activity activity, String productId) {
        return false;
    }
}
