/*
 * Blur-editing screen. It loads the source image, waits for the first layout of fl_main, sizes and
 * scales that frame to the image's aspect ratio, and then places a BlurLayout inside it that does
 * the blurring. The sliders feed blur amount and brush size into the BlurLayout, and tool taps
 * switch its blur mode and highlight the chosen tool. Lifecycle order matters: onCreate reads the
 * two paths, onCreateView binds the views, and onViewCreated loads the bitmap and registers the
 * layout callback. saveAndReturn renders fl_main to a JPEG, reports the saved path and finishes
 * the activity.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import blur.view.BlurLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;

import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.ImageLayoutUtils;

public class BlurFragment extends Fragment {
    @BindView(R.id.fl_main)
    public FrameLayout fl_main;
    @BindView(R.id.cont1)
    public LinearLayout cont1;
    @BindView(R.id.cont2)
    public LinearLayout cont2;
    @BindView(R.id.top)
    public LinearLayout top;
    @BindView(R.id.sbBlurAmount)
    StartPointSeekBar sbBlurAmount;
    @BindView(R.id.sb_BlurAmount)
    StartPointSeekBar sb_BlurAmount;
    @BindView(R.id.sb_brush_size)
    StartPointSeekBar sb_brush_size;

    @BindView(R.id.iv_brush)
    ImageView iv_brush;
    @BindView(R.id.iv_erase)
    ImageView iv_erase;
    @BindView(R.id.tv_blur)
    TextView tv_blur;
    @BindView(R.id.iv_circle)
    ImageView iv_circle;
    @BindView(R.id.tv_circle)
    TextView tv_circle;
    @BindView(R.id.tv_linear)
    TextView tv_linear;
    @BindView(R.id.iv_linearH)
    ImageView iv_linearH;
    @BindView(R.id.tv_linearH)
    TextView tv_linearH;
    @BindView(R.id.iv_linearV)
    ImageView iv_linearV;
    @BindView(R.id.tv_linearV)
    TextView tv_linearV;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;
/**
 * Created only inside the first global-layout callback, so it stays null until fl_main has been
 * measured.
 */
BlurLayout blurView;
 private String sourcePath;
 private String destinationPath;
 private AppUtils appConfig;

 private BitmapUtils imageProcessor;
 private Handler handler;
 /**
  * Loaded with orientation applied in onViewCreated. fitToMaxSize may replace it with a downscaled
  * copy, and the BlurLayout is built from whichever bitmap is current at that moment.
  */
 public Bitmap bitmap;

 /**
  * Starting blur strength and brush size. They are shown as the initial slider positions and
  * passed to the BlurLayout constructor.
  */
 float blurAmount=14;
 float brushSize=14;

 /**
  * Measured width and height of fl_main after its first layout; setLayoutSize reads it, so it must
  * be set before that call.
  */
 Point containerSize;

    /**
     * Builds the bundle that onCreate reads. The "source" and "destination" keys must match the
     * ones read there, otherwise the paths come back null.
     */
    public static Bundle newArguments(String fullImg, String path) {
        Bundle args = new Bundle();
        args.putString("source", fullImg);
        args.putString("destination", path);
        return args;
    }
    /**
     * Resets every tool icon tint and every tool label color, so that onClick can then highlight
     * exactly one chosen tool.
     */
    public void clearSelection(){
        iv_brush.setColorFilter(null);
        iv_erase.setColorFilter(null);
        iv_circle.setColorFilter(null);
        iv_linearH.setColorFilter(null);
        iv_linearV.setColorFilter(null);
        tv_circle.setTextColor(getResources().getColor(R.color.textPrimary));
        tv_linear.setTextColor(getResources().getColor(R.color.textPrimary));
        tv_linearH.setTextColor(getResources().getColor(R.color.textPrimary));
        tv_linearV.setTextColor(getResources().getColor(R.color.textPrimary));
        tv_blur.setTextColor(getResources().getColor(R.color.textPrimary));
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bitmap = BitmapUtils.getInstance().loadOrientedBitmap(sourcePath);
        // blurView is still null at this point, so this call changes nothing; the initial amount
        // reaches the BlurLayout through its constructor instead.
        applyBlurAmount();

        fl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback, so the frame is sized and the BlurLayout
                        // added only once rather than on every later layout pass.
                        fl_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Read inside the callback because fl_main reports a width and height of 0
                        // before layout.
                        containerSize = new Point(fl_main.getWidth(),fl_main.getHeight());
                        // Java evaluates arguments left to right, so fitToMaxSize may replace
                        // bitmap first and the aspect ratio is then taken from the scaled bitmap.
                        // For example, an 800x600 image is kept as is and gives a ratio of 1.333.
                        setLayoutSize(fitToMaxSize(new Point(bitmap.getWidth(), bitmap.getHeight())),(float) bitmap.getWidth()/(float) bitmap.getHeight());
                        blurView = new BlurLayout(getActivity(), containerSize, bitmap,brushSize,blurAmount);
                        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        blurView.setLayoutParams(params);
                        fl_main.addView(blurView);
                    }


                });
        // Both blur sliders and the brush slider share one listener, which tells them apart by
        // identity.
        sbBlurAmount.setOnSeekBarChangeListener(seekBarListener);
        sbBlurAmount.setProgress(blurAmount);
        sb_BlurAmount.setOnSeekBarChangeListener(seekBarListener);
        sb_BlurAmount.setProgress(blurAmount);
        sb_brush_size.setOnSeekBarChangeListener(seekBarListener);
        sb_brush_size.setProgress(brushSize);
        // The brush tool starts highlighted, with the same tint onClick gives it.
        iv_brush.setColorFilter(getResources().getColor(R.color.colorAccent2),PorterDuff.Mode.SRC_IN);
        tv_blur.setTextColor(getResources().getColor(R.color.colorAccent2));
    }
    /**
     * Caps both sides at 1024 pixels. Only when either side is strictly larger is bitmap replaced
     * by BitmapUtils.scaleToFit and the new size returned. A 1024x700 image, or anything smaller,
     * is returned unchanged and the field is left alone.
     */
    public Point fitToMaxSize(Point point){
         int width=point.x;
         int height=point.y;
         int maxDim=1024;
        if (width>maxDim||height>maxDim){
            bitmap=BitmapUtils.getInstance().scaleToFit(bitmap,maxDim,maxDim,true);
            return new Point(bitmap.getWidth(),bitmap.getHeight());
        }
        else{
            return new Point(width,height);
        }

    }
    public void saveAndReturn() {

        // There is nothing to save without a bitmap, and a visible progress indicator means a save
        // is already under way, so a repeated tap is ignored.
        if (bitmap==null||progressBar.getVisibility()==View.VISIBLE)return;

        if(blurView!=null) {

            // The circle overlay is hidden so that it is not captured in the rendered image.
            blurView.circleView.setVisibility(View.GONE);
        }


        progressBar.setVisibility(View.VISIBLE);
        // This local shadows the field: it is fl_main rendered as shown on screen, blur included,
        // not the source bitmap.
        final Bitmap bitmap = imageProcessor.viewToBitmap(fl_main);
        // A mutable copy is saved, so the captured bitmap can be recycled right after.
        String path = imageProcessor.saveJpeg(bitmap.copy(bitmap.getConfig(), true), destinationPath);
        bitmap.recycle();

        progressBar.setVisibility(View.GONE);
        // RESULT_OK, with the saved path under "PATH", is set only when saveJpeg returned a path;
        // the activity finishes either way.
        if (path != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("PATH",path);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();

    }
    /**
     * Gives fl_main the size of the image fitted to the aspect ratio, then scales the view so it
     * visually matches the aspect-fitted container. For example, if containerSize2 is 1080 wide
     * and parentViewSize is 1024, scaleX is 1080 / 1024 ≈ 1.055.
     */
    public void setLayoutSize(Point size,float aspectRatio) {
        Point containerSize2=ImageLayoutUtils.scaleToFit(aspectRatio,containerSize);
        Point parentViewSize = ImageLayoutUtils.scaleToFit(aspectRatio,size);
        int width = parentViewSize.x;
        int height= parentViewSize.y;
        fl_main.getLayoutParams().height = height;
        fl_main.getLayoutParams().width = width;
        float scaleX = (float) containerSize2.x / (float) parentViewSize.x;
        float scaleY = (float) containerSize2.y / (float) parentViewSize.y;
        fl_main.setScaleX(scaleX);
        fl_main.setScaleY(scaleY);
        // requestLayout applies the new width and height; invalidate redraws with the new scale.
        fl_main.requestLayout();

        fl_main.invalidate();

    }
    private StartPointSeekBar.OnSeekChangeListener seekBarListener = new StartPointSeekBar.OnSeekChangeListener() {
        @Override
        public void onProgressChanged(final StartPointSeekBar view, float progress) {
            // Either blur slider updates the shared amount, and both sliders are set to it,
            // keeping them in step whichever one is dragged.
            if (view==sbBlurAmount||view==sb_BlurAmount ) {
                blurAmount = progress;
                sb_BlurAmount.setProgress(blurAmount);
                sbBlurAmount.setProgress(blurAmount);
                applyBlurAmount();
            } else if (view==sb_brush_size){
                // Progress is truncated to int, so 14.9 becomes 14.
                blurView.setBrushSize((int)progress);

            }
        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float progress) {
        }
    };

    /**
     * Pushes blurAmount into the BlurLayout only once it exists.
     */
    public void applyBlurAmount() {
        if (blurView!=null){
            blurView.setBlurAmount(blurAmount);
        }
    }
    @OnClick({R.id.iv_brush, R.id.iv_erase, R.id.tv_circle, R.id.tv_linear, R.id.tv_linearH, R.id.tv_linearV, R.id.cv_h_linear_blur, R.id.cv_v_linear_blur, R.id.cv_circle_blur})
    void onClick(View v){
         // Each group of ids selects one mode. The circular and linear modes show cont1 and hide
         // cont2, while brush and eraser do the reverse; INVISIBLE keeps the hidden row's space in
         // the layout.
         switch (v.getId()){
             case R.id.cv_circle_blur:
             case R.id.iv_circle:
             case R.id.tv_circle:

                 clearSelection();
                 iv_circle.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                 blurView.setBlurMode(BlurLayout.BlurMode.CIRCULAR);
                 tv_circle.setTextColor(getResources().getColor(R.color.colorAccent));

                 cont1.setVisibility(View.VISIBLE);
                 cont2.setVisibility(View.INVISIBLE);
                 break;
             case R.id.cv_h_linear_blur:
             case R.id.iv_linearH:
             case R.id.tv_linearH:
                 clearSelection();
                 iv_linearH.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                 blurView.setBlurMode(BlurLayout.BlurMode.LINEAR_H);
                 tv_linearH.setTextColor(getResources().getColor(R.color.colorAccent));

                 cont1.setVisibility(View.VISIBLE);
                 cont2.setVisibility(View.INVISIBLE);
                 break;
                 case R.id.cv_v_linear_blur:
             case R.id.iv_linearV:
             case R.id.tv_linearV:
                 clearSelection();
                 iv_linearV.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                 blurView.setBlurMode(BlurLayout.BlurMode.LINEAR_V);
                 tv_linearV.setTextColor(getResources().getColor(R.color.colorAccent));
                 cont1.setVisibility(View.VISIBLE);
                 cont2.setVisibility(View.INVISIBLE);
                 break;
             case R.id.iv_brush:
                 clearSelection();
                 blurView.brushView.setEraseMode(false);
                 blurView.setBlurMode(BlurLayout.BlurMode.BRUSH);
                 iv_brush.setColorFilter(getResources().getColor(R.color.colorAccent2), PorterDuff.Mode.SRC_IN);
                 cont1.setVisibility(View.INVISIBLE);
                 cont2.setVisibility(View.VISIBLE);
                 break;
             case R.id.iv_erase:
                 clearSelection();
                 // The eraser is prepared before erase mode is switched on, and the mode stays
                 // BRUSH so that strokes still go to the same brush view.
                 blurView.brushView.prepareEraser();
                 blurView.brushView.setEraseMode(true);
                 blurView.setBlurMode(BlurLayout.BlurMode.BRUSH);
                 iv_erase.setColorFilter(getResources().getColor(R.color.colorAccent2),PorterDuff.Mode.SRC_IN);
                 tv_blur.setTextColor(getResources().getColor(R.color.colorAccent));
                 cont1.setVisibility(View.INVISIBLE);
                 cont2.setVisibility(View.VISIBLE);
                 break;

         }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected to come from newArguments.
        sourcePath = getArguments().getString("source");
        destinationPath = getArguments().getString("destination");
        imageProcessor = BitmapUtils.getInstance();
        appConfig = AppUtils.getInstance();
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blur, container, false);
        // Must run before any bound field is used; it fills those fields through
        // BlurFragment_ViewBinding.
        ButterKnife.bind(this, view);

        // Only a SubActivity host gets its toolbar shown, retitled and given this screen's icon.
        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showActionBar();
            ((SubActivity) getActivity()).setTitleText(getResources().getString(R.string.body));
            ((SubActivity) getActivity()).setDoneIcon( R.mipmap.camera_filter_back);
        }

        return view;
    }


    /*
     * Restores the toolbar icon of the hosting activity
     * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null &&getActivity() instanceof MainActivity) {
            ((SubActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }

        // Puts back the next icon that onCreateView replaced, when the host is a SubActivity.
        if (getActivity() != null &&getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setDoneIcon(R.drawable.ic_next);
        }
    }
}
