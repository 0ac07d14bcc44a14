package segmentation;

/**
 * Holds the app's one Segmenter, so the model is loaded once and shared by every screen.
 */
public class SegmenterProvider {

    private static Segmenter instance;

    public static synchronized Segmenter getInstance() {
        if (instance == null) {
            instance = new Segmenter();
        }
        return instance;
    }
}
