package task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.welvelia.karaokeonline.model.VideoDeviceItem;

import java.util.ArrayList;

/**
 * Loads the videos on the device from MediaStore off the main thread, newest first, and hands them
 * to the listener on the main thread. A failed or missing query gives an empty list.
 */
public class VideoListTask extends AsyncTask<Void, Void, ArrayList<VideoDeviceItem>> {

    public interface OnMediaLoadedListener {
        void onMediaLoaded(ArrayList<VideoDeviceItem> items);
    }

    private final OnMediaLoadedListener listener;
    private final ContentResolver resolver;
    private final Uri uri;

    public VideoListTask(OnMediaLoadedListener listener, Context context) {
        this(listener, context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    protected VideoListTask(OnMediaLoadedListener listener, Context context, Uri uri) {
        this.listener = listener;
        this.resolver = context.getContentResolver();
        this.uri = uri;
    }

    @Override
    protected ArrayList<VideoDeviceItem> doInBackground(Void... voids) {
        ArrayList<VideoDeviceItem> items = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION};
        try (Cursor c = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                // The title, or the file name when there is no title.
                String name = column(c, MediaStore.MediaColumns.TITLE);
                if (TextUtils.isEmpty(name)) name = column(c, MediaStore.MediaColumns.DISPLAY_NAME);
                String duration = column(c, MediaStore.MediaColumns.DURATION);
                int seconds = TextUtils.isEmpty(duration) ? 0 : (int) (Long.parseLong(duration) / 1000);
                items.add(new VideoDeviceItem(name, column(c, MediaStore.MediaColumns.DATA), seconds));
            }
        } catch (Exception e) {
            Log.e("VideoListTask", "query error", e);
        }
        return items;
    }

    /** The column's value as a string, or null when the cursor lacks it. */
    private static String column(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return index < 0 ? null : c.getString(index);
    }

    @Override
    protected void onPostExecute(ArrayList<VideoDeviceItem> items) {
        listener.onMediaLoaded(items);
    }
}
