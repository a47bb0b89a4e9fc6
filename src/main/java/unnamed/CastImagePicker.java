package unnamed;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.common.images.WebImage;

/**
 * Picks the image the Cast notification and controller show: the media's first image.
 */
public class CastImagePicker extends ImagePicker {
    @Override
    public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
        if (mediaMetadata == null || !mediaMetadata.hasImages()) {
            return null;
        }
        return mediaMetadata.getImages().get(0);
    }
}
