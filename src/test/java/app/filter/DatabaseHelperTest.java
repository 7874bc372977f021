/*
 * Saves two favourites through DatabaseHelper on Robolectric's application, one flagged true and
 * one false, then reads them back to check that each keeps its flag.
 */
package app.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvelia.karaokeonline.model.FavouriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A favourite comes back with the embeddable flag it was saved with. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void favouritesKeepTheirEmbeddableFlag() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertVideo("v1", "Song 1", "1:00", true);
        db.insertVideo("v2", "Song 2", "1:00", false);
        // v2 was inserted last with false and is expected at index 0, so the list comes back
        // newest first. Checking both entries means a constant flag fails one of the assertions.
        ArrayList<FavouriteItem> items = db.getFavourites(0);
        assertFalse(items.get(0).isEmbeddable());
        assertTrue(items.get(1).isEmbeddable());
        db.close();
    }
}
