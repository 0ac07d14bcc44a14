/*
 * Lets ImageViews exchange their content by drag and drop: the dragged view arrives as the drag's
 * local state, and the view under the drop is the one this listener is set on. While a drag hovers
 * over a view, its alpha is raised to a highlight value and later restored. On drop, contentType
 * decides how the two views swap their images and tags. When the drag ends, the IconEntry of each
 * view involved is reported to the MainActivity passed as the context. A per-listener dropAccepted
 * flag links the drop to that report.
 */
package app.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;
import app.imageutil.BitmapUtils;
import app.mirror.IconEntry;
import views.DraggableImageView;

public class DragAndDropListener implements View.OnDragListener {

    /**
     * Selects how ACTION_DROP swaps content; NONE, DRAWABLE and COLOR match no case there, so a
     * drop swaps nothing.
     */
    public enum ContentType {
        NONE,
        DRAWABLE,
        RESOURCE_ID,
        BITMAP,
        COLOR,
        BITMAP_PATH,
        IMAGE_DATA
    }

    /**
     * Only ALPHA has any effect, and the constructor always selects it.
     */
    public enum HighlightMode {
        NONE,
        ALPHA,
        DRAWABLE,
        RESOURCE_ID,
        BITMAP,
        COLOR
    }

    private Context context;
    private HighlightMode highlightMode;
    private ContentType contentType;
    /**
     * highlightAlpha is set while a drag hovers over the view; restAlpha is restored on exit and
     * on drop.
     */
    private float highlightAlpha;
    private float restAlpha;
    /**
     * Set on ACTION_DROP and cleared on STARTED, ENTERED and EXITED; DRAG_ENDED reads it to tell
     * whether this listener's view took the drop.
     */
    private boolean dropAccepted;
    /**
     * Glide options applied to both loads in the IMAGE_DATA swap.
     */
    RequestOptions requestOptions;

    /**
     * ctx is cast to MainActivity when a drag ends; highlight and rest are the hover and normal
     * alpha values.
     */
    public DragAndDropListener(Context ctx, RequestOptions requestOptions, ContentType contentType, float highlight, float rest) {
        context = ctx;
        this.requestOptions = requestOptions;
        this.contentType = contentType;
        this.highlightMode = HighlightMode.ALPHA;
        this.highlightAlpha = highlight;
        this.restAlpha = rest;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Handles each of the expected events
        View view = (View) event.getLocalState();
        ImageView dropTarget = (ImageView) v;
        ImageView dragSource = (ImageView) view;
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                Log.d("DragAndDropListener", "onDrag: ACTION_DRAG_STARTED");
                // Each listener gets STARTED: the dragged view is set visible and the flag is
                // cleared.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }

                dropAccepted = false;
                // Returning true here is what lets this view receive the rest of the drag's
                // events.
                return true;

            case DragEvent.ACTION_DRAG_ENTERED:
                dropAccepted = false;
                Log.d("DragAndDropListener", "onDrag: ACTION_DRAG_ENTERED");
                // Hovering lowers or raises only the target's alpha.
                switch (highlightMode) {
                    case NONE:
                        break;
                    case ALPHA:
                        if (dropTarget != null) {
                            dropTarget.setAlpha(highlightAlpha);
                        }
                        break;
                    case DRAWABLE:
                        break;
                    case RESOURCE_ID:
                        break;
                    case BITMAP:
                        break;
                    case COLOR:
                        break;
                }
                return true;

            case DragEvent.ACTION_DROP:
                Log.d("DragAndDropListener", "onDrag: ACTION_DROP");
                dropAccepted = true;
                // On drop, both the target and the dragged view go back to restAlpha.
                switch (highlightMode) {
                    case NONE:
                        break;
                    case ALPHA:
                        if (dropTarget != null) {
                            dropTarget.setAlpha(restAlpha);
                        }
                        if (view != null) {
                            view.setAlpha(restAlpha);
                        }
                        break;
                    case DRAWABLE:
                        break;
                    case RESOURCE_ID:
                        break;
                    case BITMAP:
                        break;
                    case COLOR:
                        break;
                }

                // Swap the content of the dragged view and the drop target.
                switch (contentType) {
                    case BITMAP:
                        // Each view's tag holds its Bitmap, so the tags are swapped along with the
                        // images. The source's bitmap is saved first because its tag is
                        // overwritten before the target is updated.
                        try {
                            if (view != null) {
                                Bitmap tempBitmap = (Bitmap) view.getTag();
                                ((ImageView) view)
                                        .setImageBitmap((Bitmap) dropTarget.getTag());
                                view.setTag(dropTarget.getTag());
                                if (dropTarget != null) {
                                    dropTarget.setImageBitmap(tempBitmap);
                                    dropTarget.setTag(tempBitmap);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    case RESOURCE_ID:
                        try {
                            if (view != null) {

                                // Tags hold drawable resource ids here; unboxing a null or
                                // non-Integer tag throws, and the catch only logs it.
                                int drawable = (int) view.getTag();

                                ((ImageView) view)
                                        .setImageResource((int) dropTarget.getTag());
                                view.setTag(dropTarget.getTag());

                                dropTarget.setImageResource(drawable);
                                dropTarget.setTag(drawable);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    case BITMAP_PATH:
                        try {
                            if (view != null) {
                                String tempPath = (String) view.getTag();
                                // Tags hold file paths. Each view is re-decoded from the other's
                                // path, with 1080 by 1080 passed to decodeScaledOriented. The
                                // source's path and bitmap are taken before its tag changes.
                                Bitmap tempBitmap = BitmapUtils.getInstance().decodeScaledOriented(tempPath, 1080, 1080);
                                ((ImageView) view)
                                        .setImageBitmap(BitmapUtils.getInstance().decodeScaledOriented((String) dropTarget.getTag(), 1080, 1080));
                                view.setTag(dropTarget.getTag());
                                dropTarget.setImageBitmap(tempBitmap);
                                dropTarget.setTag(tempPath);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    case IMAGE_DATA:
                        try {
                            if (view != null && dropTarget != null) {
                                // Entries live under the imageview_key tag. The local names are
                                // crossed: dropLabel holds the dragged entry's label and is loaded
                                // into the drop target, while dragLabel goes into the dragged
                                // view, and the entries follow.
                                IconEntry dragEntry = (IconEntry) view.getTag(R.string.imageview_key);
                                IconEntry dropEntry = (IconEntry) dropTarget.getTag(R.string.imageview_key);
                                String dropLabel = dragEntry.getLabel();
                                String dragLabel = dropEntry.getLabel();
                                Glide.with(context).load(dragLabel).apply(requestOptions).into((ImageView) view);
                                view.setTag(R.string.imageview_key, dropEntry);
                                Glide.with(context).load(dropLabel).apply(requestOptions).into((ImageView) dropTarget);
                                dropTarget.setTag(R.string.imageview_key, dragEntry);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
                // The value returned for a drop becomes the result that getResult reports at
                // DRAG_ENDED.
                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                dropAccepted = false;
                Log.d("DragAndDropListener", "onDrag: ACTION_DRAG_EXITED");
                switch (highlightMode) {
                    case NONE:
                        break;
                    case ALPHA:
                        if (dropTarget != null) {
                            dropTarget.setAlpha(restAlpha);
                        }
                        break;
                    case DRAWABLE:
                        break;
                    case RESOURCE_ID:
                        break;
                    case BITMAP:
                        break;
                    case COLOR:
                        break;
                }
                return true;

            case DragEvent.ACTION_DRAG_ENDED:
                Log.d("DragAndDropListener", "onDrag: ACTION_DRAG_ENDED");
                try {
                    // Only the listener that took the drop reports, or the source's own listener
                    // when no view took it.
                    if (dragSource != null && dropTarget != null
                            && (dropAccepted || (!event.getResult() && dropTarget == dragSource))) {
                        // True only when two different view ids were involved and this listener
                        // took the drop; a drop back onto the source, or a report by the source
                        // after no view took the drag, passes false.
                        boolean swapDone = (dragSource.getId() != dropTarget.getId() && dropAccepted);
                        // Reports only between DraggableImageViews. The source's entry is sent
                        // whenever it is present; the target's entry is sent only when the target
                        // is a different view, so a drop onto itself reports once.
                        if ((dragSource instanceof DraggableImageView) && (dropTarget instanceof DraggableImageView)) {
                            if (dragSource.getTag(R.string.imageview_key) != null
                                    && dragSource.getTag(R.string.imageview_key) instanceof IconEntry) {
                                ((MainActivity) context).sendFilterResult((IconEntry) dragSource.getTag(R.string.imageview_key), (DraggableImageView) dragSource, swapDone);
                            }
                            if (dropTarget != dragSource && dropTarget.getTag(R.string.imageview_key) != null
                                    && dropTarget.getTag(R.string.imageview_key) instanceof IconEntry) {
                                ((MainActivity) context).sendFilterResult((IconEntry) dropTarget.getTag(R.string.imageview_key), (DraggableImageView) dropTarget, swapDone);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, including the cast of the context to MainActivity, is only
                    // logged, and the event still returns true.
                    ex.printStackTrace();
                }
                return true;

            default:
                break;
        }
        return true;
    }
}
