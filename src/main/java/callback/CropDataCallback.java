package callback;

/**
 * Told by CropImageView each time its crop frame changes (a new image, ratio or mode, or a drag).
 */
public interface CropDataCallback {
    void onDataChanged();
}
