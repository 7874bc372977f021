package task;

import android.content.Context;
import android.provider.MediaStore;

/**
 * Loads the audio files on the device, like VideoListTask does for videos.
 */
public class OfflineMediaLoadTask extends VideoListTask {

    public OfflineMediaLoadTask(OnMediaLoadedListener listener, Context context) {
        super(listener, context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }
}
