/*
 * Marks the remove_ads product as owned in BillingService and starts MainActivity. It then opens
 * the tab at index 3 and checks that the Settings fragment's purchase card is GONE.
 */
package billing.stub;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.TestSupport;
import com.welvelia.karaokeonline.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Once remove ads is owned (set here, from test code only), Settings hides the purchase card. */
@RunWith(RobolectricTestRunner.class)
public class PaidSettingsTest {

    @Test
    public void paidHidesPurchaseCard() {
        // Added before the activity is built, so anything the screens read during setup already
        // sees it.
        BillingService.owned.add("remove_ads");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.openTab(activity, 3);
            View settings = TestSupport.find(activity, SettingFragment.class).getView();
            assertEquals(View.GONE, settings.findViewById(R.id.purchaseLayout).getVisibility());
        } finally {
            // owned is static and outlives this test. Clearing it in finally keeps the purchase
            // from reaching later tests, even when the assertion fails.
            BillingService.owned.clear();
        }
    }
}
