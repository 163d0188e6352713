/*
 * Callback contract for the media picker, passing the picked photos and videos together.
 */
package listeners;

import com.nbbcore.util.MediaStoreUtils;

import java.util.ArrayList;

/** Implemented by the host of the media picker; receives the picked items in the order picked. */
public interface OnMediaSelectedListener {
    void onMediaSelected(ArrayList<MediaStoreUtils.PhotoVideoItem> mediaArrayList);
}
