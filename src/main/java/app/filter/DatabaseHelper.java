/*
 * Stores recordings and favourite videos in two SQLite tables opened through SQLiteOpenHelper.
 * Both inserts go through insertRow, which turns any exception into -1. The reads map each cursor
 * row by column position into RecordItem or FavouriteItem objects, and they catch errors so that
 * callers always get a list back. The long _id of a row goes out as a String, and that string is
 * what the delete methods take back as their bind argument.
 */
package app.filter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvelia.karaokeonline.model.FavouriteItem;
import com.welvelia.karaokeonline.model.RecordItem;

import java.util.ArrayList;

/**
 * The app's SQLite database: the recordings (name, file path, thumbnail URL) and the favourite
 * videos. Lists come back newest first. Deleting a record removes only its row; the caller deletes
 * the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** Favourites returned per getFavourites page. */
    public static final int PAGE_SIZE = 20;

    /**
     * If DB_VERSION is raised, SQLiteOpenHelper calls onUpgrade on databases that already exist,
     * while onCreate runs only when the file does not exist yet.
     */
    private static final String DB_NAME = "app_data.db";
    private static final int DB_VERSION = 1;
    private static final String RECORDS = "records";
    private static final String FAVOURITES = "favourites";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT an _id is never reused, so ordering by _id DESC gives insertion order
        // with the newest row first.
        db.execSQL("CREATE TABLE " + RECORDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, path TEXT, image_url TEXT)");
        // SQLite has no boolean type, so embeddable is stored as 1 or 0 and read back with
        // getInt(4) != 0.
        db.execSQL("CREATE TABLE " + FAVOURITES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " video_id TEXT, title TEXT, duration TEXT, embeddable INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insertRecord(String name, String path, String imageUrl) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("image_url", imageUrl);
        // A -1 can come either from SQLiteDatabase.insert itself or from the exception caught in
        // insertRow.
        return insertRow(RECORDS, values);
    }

    public ArrayList<RecordItem> getAllRecords() {
        ArrayList<RecordItem> list = new ArrayList<>();
        // The getters below use the positions in this projection (0 is _id through 3 is
        // image_url), so a reordered column list would shift the fields.
        try (Cursor c = getReadableDatabase().query(RECORDS, new String[]{"_id", "name", "path", "image_url"},
                null, null, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                list.add(new RecordItem(String.valueOf(c.getLong(0)), c.getString(1), c.getString(2), c.getString(3)));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getAllRecords error", e);
        }
        return list;
    }

    public void deleteRecord(String id) {
        // An id that matches no row deletes nothing, and the affected-row count is discarded.
        // Unlike the inserts and reads, this method does not catch exceptions.
        getWritableDatabase().delete(RECORDS, "_id = ?", new String[]{id});
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insertVideo(String videoId, String title, String duration, boolean embeddable) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("title", title);
        values.put("duration", duration);
        values.put("embeddable", embeddable ? 1 : 0);
        return insertRow(FAVOURITES, values);
    }

    /**
     * Page 0 holds the newest PAGE_SIZE favourites, page 1 the next ones, and so on. A page past
     * the end is empty.
     */
    public ArrayList<FavouriteItem> getFavourites(int page) {
        ArrayList<FavouriteItem> list = new ArrayList<>();
        // LIMIT and OFFSET are bound as strings. For example, page 2 gives OFFSET 40 and LIMIT 20,
        // which returns the 41st to 60th newest favourites.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, video_id, title, duration, embeddable FROM "
                + FAVOURITES + " ORDER BY _id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(PAGE_SIZE), String.valueOf(page * PAGE_SIZE)})) {
            while (c.moveToNext()) {
                list.add(new FavouriteItem(String.valueOf(c.getLong(0)), c.getString(1), c.getString(2),
                        c.getString(3), c.getInt(4) != 0));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getFavourites error", e);
        }
        return list;
    }

    public void deleteFavourite(String favouriteId) {
        getWritableDatabase().delete(FAVOURITES, "_id = ?", new String[]{favouriteId});
    }

    /**
     * This is shared by both insert methods, so a failure to open or write the database shows up
     * to callers only as -1, plus a log line.
     */
    private long insertRow(String table, ContentValues values) {
        try {
            return getWritableDatabase().insert(table, null, values);
        } catch (Exception e) {
            Log.e("DatabaseHelper", "insert error", e);
            return -1;
        }
    }
}
