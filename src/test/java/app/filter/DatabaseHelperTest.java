package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvelia.karaokeonline.model.FavouriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Favourites come back newest first, a page at a time, with no row skipped or repeated. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void favouritesPageNewestFirstWithoutGapsOrRepeats() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 45; i++) db.insertVideo("v" + i, "Song " + i, "1:00", i % 2 == 0);
        ArrayList<FavouriteItem> all = new ArrayList<>();
        for (int page = 0; page < 3; page++) {
            ArrayList<FavouriteItem> items = db.getFavourites(page);
            assertEquals(page < 2 ? DatabaseHelper.PAGE_SIZE : 5, items.size());
            all.addAll(items);
        }
        assertTrue(db.getFavourites(3).isEmpty());
        for (int i = 0; i < 45; i++) {
            assertEquals("v" + (45 - i), all.get(i).getId());
            assertEquals((45 - i) % 2 == 0, all.get(i).isEmbeddable());
        }
        db.close();
    }
}
