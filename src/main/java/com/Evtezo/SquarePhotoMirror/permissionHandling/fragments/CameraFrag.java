/*
 * Runs a live camera preview with selectable colour filters and captures a filtered photo. The
 * photo's saved path is then either returned to the calling activity or passed to MainFrag.
 * onCreate loads the filter table, preferences and arguments, and onViewCreated wires the filter
 * carousel, intensity slider, gradient toggles, capture button and gesture layer onto the
 * CameraGLSurfaceView. onResume and onPause start and stop the camera. applyFilter swaps
 * currentFilter and pushes filterConfigBase plus its config to the view, and capturePhoto sends
 * that same config and intensity to takePicture, whose callback saves the JPEG. currentPanel
 * records the open bottom panel and decides whether handleBack closes it or leaves the screen.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.models.FocusView;
import com.wang.avi.AVLoadingIndicatorView;

import app.adapter.FilterAdapter;
import app.imageutil.AnimationHelper;
import app.imageutil.BitmapUtils;
import app.imageutil.CameraSession;
import touch.GestureListener;

import java.util.ArrayList;
import java.util.Random;

import filter.Filter;
import filter.FilterConfigs;
import app.listener.FilterSelectListener;

import org.wysaid.view.CameraGLSurfaceView;

public class CameraFrag extends Fragment {
    private BitmapUtils imageHelper;
    private AnimationHelper panelManager;
    /**
     * Shared filter table from FilterConfigs. Carousel positions are used directly as indices
     * here, and the code needs at least two entries because currentFilter starts at index 1.
     */
    private Filter[] filters;


    /**
     * Filter whose config is live in the preview and is sent with every capture. Its intensity
     * field holds the slider value scaled to 0..1.
     */
    private Filter currentFilter;
    /**
     * Either null, contFilter or contFrames. Null means no panel is up, which makes handleBack pop
     * the back stack instead of closing a panel.
     */
    private View currentPanel;
    private Handler handler;

    /**
     * Raw list of saved JPEG paths. It is cleared in onViewCreated, so index 0 is the first photo
     * taken since this view was created, and that entry is what the capture callback passes on.
     */
    private ArrayList capturedPaths;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @BindView(R.id.ivFlash)
    ImageView ivFlash;

    @BindView(R.id.frontflash)
    RelativeLayout frontflashlayout;

    @BindView(R.id.splash)
    ImageView splash;

    /**
     * Index into flashModes of the mode toggleFlash tries next. It starts at 0, so the first tap
     * on the back camera tries FLASH_MODE_AUTO even though flashMode starts as OFF.
     */
    int filterIndex = 0;
    /**
     * Front-camera flash flag. When true, capturePhoto shows a white overlay at full window
     * brightness, because the back-camera hardware modes are not used for the front camera.
     */
    boolean flashOn = false;
    /**
     * Order of the back-camera flash cycle. It must stay declared above flashMode, whose
     * initializer reads flashModes[3], because field initializers run from top to bottom.
     */
    String[] flashModes = new String[]{Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH,
            Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_RED_EYE};



    @BindView(R.id.ivGallery)
    TextView ivGallery;
    @BindView(R.id.ivTimer)
    ImageView ivTimer;
    @BindView(R.id.timertext)
    TextView timertext;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.ivFilter)
    View ivFilter;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivFrames)
    ImageView ivSticker;

    @BindView(R.id.grid)
    ImageView grid;

    @BindView(R.id.linear)
    ImageView linear;

    @BindView(R.id.noneicon)
    ImageView noneicon;

    @BindView(R.id.timeinterval)
    TextView timeinterval;


    @BindView(R.id.ivClickAnimation)
    ImageView ivClickAnimation;

    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    private FilterAdapter filterAdapter;

    LinearLayoutManager filtersLayoutManager;

    @BindView(R.id.sbValue)
    SeekBar sbValue;

    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;

    @BindView(R.id.filterpercentage)
    TextView filterpercentage;

    /**
     * Clears the pressed flag so a later ACTION_UP on the capture button does nothing. handleBack
     * then either closes the open panel or leaves the screen.
     */
    private Runnable resetCaptureRunnable = new Runnable() {
        @Override
        public void run() {
            capturePressed = false;
            handleBack();
        }
    };

    int screenWidth;

    /**
     * Set on ACTION_DOWN on ivCapture. ACTION_UP captures or starts the countdown only while it is
     * true.
     */
    private boolean capturePressed;



    @BindView(R.id.cameraGLSurfaceView)
    CameraGLSurfaceView mCameraView;

    @BindView(R.id.filtername)
    TextView filtername;

    CameraSession cameraSession;

    @BindView(R.id.filterclassic)
    TextView filterclassic;

    @BindView(R.id.vip)
    TextView vip;

    @BindView(R.id.buynow)
    TextView buynow;

    @BindView(R.id.filterbasic)
    TextView filterbasic;

    @BindView(R.id.filtercolor)
    TextView filtercolor;

    @BindView(R.id.contCapture)
    View contCapture;
    @BindView(R.id.contFilter)
    View contFilter;




    @BindView(R.id.contFrames)
    View contFrames;

    @BindView(R.id.progressBarForTimer)
    ProgressBar progressBarForTimer;


    /**
     * Delay in ms picked by the 1 s and 2 s options, and also the range the delay timer's progress
     * counts through. The manual option sets it to 0.
     */
    private int timerDelay = 0;

    /**
     * Countdown length in ms before capture: 0, 3000 or 5000, cycled by ivTimer. At 0 the capture
     * paths shoot immediately instead of starting captureTimer.
     */
    private int timerMode = 0;

    /**
     * Rebuilt with timerMode's length on every ivTimer press. Only that case makes timerMode
     * non-zero, so captureTimer is set whenever timerMode is non-zero, which is the only time the
     * capture paths start it.
     */
    private CountDownTimer captureTimer;




    /**
     * Prefix joined in front of every filter's config, both for the preview and for takePicture.
     * The trailing space separates it from the appended filter config.
     */
    String filterConfigBase = "@beautify face 1 480 640 @adjust exposure 0.1f ";


    /**
     * Last position stored by selectFilterForPosition with its flag true. It starts at 1 to match
     * the initial selection, and the classic tab button reads it to choose its scroll target.
     */
    int filterPosition = 1;

    @BindView(R.id.ivFrameNumber)
    ImageView ivFrameNumber;

    @BindView(R.id.focusViewFrame)
    FocusView focusViewFrame;

    /**
     * Read from the PROVIDE_RESULT argument. When true, the capture callback finishes the activity
     * with the path instead of opening MainFrag.
     */
    boolean providesResult = false;


    /**
     * Mirror front-camera photos horizontally; loaded from the isFlipFront preference in onCreate
     * and onResume.
     */
    boolean flipFront = false;
    boolean watermark = false;
    /**
     * Loaded from isShutterSound; shutterCallback plays a click only while it is true.
     */
    boolean shutterSound = true;
    boolean showVip = false;


    @BindView(R.id.gradientlayout)
    RelativeLayout gradientlayout;

    /**
     * After each gradient handler runs, exactly one of these three flags is true.
     * updateGradientMode redraws the icons and background from them, checking radial first, then
     * linear, then none.
     */
    boolean radialSelected = false;
    boolean noGradient = true;
    boolean linearSelected = false;

    @BindView(R.id.circular)
    ImageView circular;

    @BindView(R.id.time1sec)
    TextView time1sec;

    @BindView(R.id.timemanual)
    TextView timemanual;

    @BindView(R.id.time2sec)
    TextView time2sec;





    int capturePosition = 0 ;
    boolean captureCheck = false ;

    @BindView(R.id.touchmode)
    ImageView touchmode;

    @BindView(R.id.ivSetting)
    ImageView setting;

    @BindView(R.id.settinglayout)
    LinearLayout settinglayout;

    Vibrator vibrator;

    private CountDownTimer delayTimer;

    @OnClick({R.id.ivBack, R.id.ivFrames, R.id.ivCloseFrames, R.id.ivFilter, R.id.ivCloseFilter, R.id.ivRandom, R.id.ivSwitchCamera, R.id.ivFlash, R.id.ivTimer, R.id.ivGallery,R.id.grid,R.id.ivSetting,R.id.touchmode,R.id.filterbasic,R.id.filterclassic,R.id.filtercolor,R.id.time1sec,R.id.time2sec,R.id.timemanual})
    void onClick(View view) {
        // Single handler for every id listed in the annotation. Each case ends with break, and ids
        // not in the list never reach this method.
        switch (view.getId()) {
            case R.id.ivFlash:

                toggleFlash();
                break;
            case R.id.grid:

                // The splash view's visibility is the grid state itself; the grid icon is switched
                // to match it.
                if (splash.getVisibility() == View.VISIBLE) {
                    splash.setVisibility(View.GONE);
                    grid.setImageResource(R.mipmap.gridicon);

                } else {
                    splash.setVisibility(View.VISIBLE);
                    grid.setImageResource(R.mipmap.gridicon1);

                }

                break;
            case R.id.touchmode:
                // Flips the touchmode preference, which onTap reads fresh on every tap, then
                // redraws the icon from the stored value.
                if (prefs.getBoolean("touchmode",false)) {
                    prefs.edit().putBoolean("touchmode", false).apply();
                } else {
                    prefs.edit().putBoolean("touchmode", true).apply();
                }

                updateTouchIcon();
                break;
            case R.id.ivSwitchCamera:
                switchCamera();

                break;
            case R.id.ivTimer:
                // Cycles 0 -> 3000 -> 5000 -> 0 ms. The label shows whole seconds, e.g. 5000 /
                // 1000 = 5.
                if (timerMode == 0) {
                    timerMode = 3000;
                    timertext.setText("" + timerMode / 1000);
                    timertext.setVisibility(View.VISIBLE);
                } else if (timerMode == 3000) {
                    timerMode = 5000;
                    timertext.setText("" + timerMode / 1000);
                    timertext.setVisibility(View.VISIBLE);
                } else if (timerMode == 5000) {
                    timerMode = 0;
                    timertext.setVisibility(View.GONE);
                }

                updateTimerIcon();

                // Built here but only started from the capture button or a tap. The 1 ms interval
                // makes onTick run as often as the main thread delivers it.
                captureTimer = new CountDownTimer(timerMode, 1) {

                    public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds: 2400 ms gives 2 + 1 = 3,
                        // so the label reads 3, 2, 1 during the count rather than 2, 1, 0.
                        millisUntilFinished = ((int) (millisUntilFinished / 1000) + 1);
                        timertext.setText("" + ((int) millisUntilFinished));
                    }

                    public void onFinish() {
                        // The timer can finish after the fragment is detached, and capturing then
                        // would reach a null activity, so it returns early.
                        if (getActivity() == null) return;
                        capturePhoto();
                        // Puts the full seconds back on the label, ready for the next countdown.
                        timertext.setText("" + (timerMode / 1000));
                    }
                };

                break;
            case R.id.time1sec:
                // Each delay option recolours the three labels so only it is highlighted, then
                // builds a delay timer of that length.
                highlightTimerOption(time1sec);
                timerDelay = 1000;
                delayTimer = new CountDownTimer(timerDelay, 1) {

                    public void onTick(long millisUntilFinished) {
                        // Progress counts elapsed ms: with timerDelay 1000 and 400 ms left, it
                        // shows 600.
                        progressBarForTimer.setProgress((int) (timerDelay - millisUntilFinished));
                    }

                    public void onFinish() {
                        if (getActivity() == null) return;
                        capturePhoto();
                        progressBarForTimer.setVisibility(View.INVISIBLE);
                    }
                };
                break;
            case R.id.time2sec:
                highlightTimerOption(time2sec);
                timerDelay = 2000;
                delayTimer = new CountDownTimer(timerDelay, 1) {

                    public void onTick(long millisUntilFinished) {
                        // Same arithmetic over 2000 ms: with 1500 ms left the bar shows 500.
                        progressBarForTimer.setProgress((int) (timerDelay - millisUntilFinished));
                    }

                    public void onFinish() {
                        if (getActivity() == null) return;
                        capturePhoto();
                        progressBarForTimer.setVisibility(View.INVISIBLE);
                    }
                };
                break;
            case R.id.timemanual:
                highlightTimerOption(timemanual);
                // Manual clears the delay and builds no new timer.
                timerDelay = 0;
                break;
            case R.id.ivGallery:
                ((BaseActivity) getActivity()).openGalleryPicker("Magazine", 1, 23);
                // Runs after opening the picker. With no panel open, handleBack also pops this
                // fragment off the back stack.
                handleBack();
                break;
            case R.id.filterclassic:
                // Scrolls toward position 23 and selects it. The extra scrollToPosition target
                // depends on where the list was last set: 21 when filterPosition is above 39,
                // otherwise 25.
                rvFilters.smoothScrollToPosition(23);
                if (filterPosition > 39) {
                    rvFilters.scrollToPosition(21);
                } else {
                    rvFilters.scrollToPosition(25);
                }

                // Selection is by adapter position. The tab highlight is updated separately, by
                // the scroll listener through selectFilterForPosition.
                filterAdapter.selectAndNotify(23);
                break;
            case R.id.filtercolor:
                // The colour jump targets 42, while selectFilterForPosition already highlights the
                // colour tab from 39 upwards.
                rvFilters.smoothScrollToPosition(42);

                filterAdapter.selectAndNotify(42);
                rvFilters.scrollToPosition(44);


                break;
            case R.id.filterbasic:
                // The basic jump starts at 1, skipping position 0, just as the random pick below
                // does.
                rvFilters.smoothScrollToPosition(1);

                filterAdapter.selectAndNotify(1);
                break;

            case R.id.ivFilter:
                // Acts as a toggle: opens the filter panel, or closes it when it is already the
                // open one.
                if (currentPanel != contFilter) {
                    switchPanel(contFilter);
                } else {
                    handleBack();
                }
                break;
            case R.id.ivRandom:
                if (currentFilter == null) currentFilter = filters[0];
                Random random = new Random();
                // nextInt(length - 1) + 1 yields 1..length-1, so index 0 is never drawn; with 50
                // filters the range is 1..49.
                int randomFilterIndex = random.nextInt(filters.length - 1) + 1;
                filterAdapter.selectAndNotify(randomFilterIndex);
                rvFilters.scrollToPosition(randomFilterIndex);
                // Stores the drawn position in filterPosition and highlights its tab immediately,
                // without waiting for a scroll event.
                selectFilterForPosition(randomFilterIndex, true);
                break;
            case R.id.ivCloseFilter:
            case R.id.ivCloseFrames:
            case R.id.ivBack:
                handleBack();
                break;
            case R.id.ivFrames:
                // Same toggle as the filter button, applied to the frames panel.
                if (currentPanel != contFrames) {
                    switchPanel(contFrames);
                } else {
                    handleBack();
                }
                break;
            case R.id.ivSetting:
                // handleBack leaves the screen when no panel is open, so it is called here only
                // when one is, before opening settings.
                if (currentPanel != null) {

                    handleBack();


                }
                ((BaseActivity) getActivity()).openSubActivity(SettingFrag.class.getName(), null);
                break;
        }
    }


    /**
     * Greys all three filter tabs and then colours the given one, so exactly one tab stands out.
     */
    void highlightFilterTab(TextView view) {
        filterbasic.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.material_gray));
        filterclassic.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.material_gray));
        filtercolor.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.material_gray));

        view.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * Same pattern for the three delay options: all grey, then the chosen one in the accent
     * colour.
     */
    private void highlightTimerOption(TextView view) {
        timemanual.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.material_gray));
        time1sec.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.material_gray));
        time2sec.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.material_gray));

        view.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * Reads the preference on each call instead of caching it, so the icon agrees with whatever
     * the touchmode case stored.
     */
    void updateTouchIcon() {
        if (prefs.getBoolean("touchmode", false)) {
            touchmode.setImageResource(R.mipmap.touch1);
        } else {
            touchmode.setImageResource(R.mipmap.touch);
        }
    }


    private void initPlaceholder() {

    }

    /**
     * Shows the filter name, then hides it 200 ms later through a Handler on the calling thread's
     * looper. Each call posts its own hide.
     */
    private void showFilterName(String filterName) {
        filtername.setText(filterName);
        filtername.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                filtername.setVisibility(View.GONE);
            }
        }, 200);
    }


    /**
     * Called both from the switch button and from a double tap on the preview.
     */
    private void switchCamera() {

        // The view performs the switch; isCameraBackForward then reports the new side, and the
        // icon logic below depends on it.
        mCameraView.switchCamera();

        // The flash icon is redrawn because it is chosen differently for each camera.
        updateFlashIcon();
    }


    /**
     * Runs when takePicture delivers its result. A null bitmap means no photo: the front flash
     * overlay and brightness are undone, the button is re-enabled, and nothing is saved.
     */
    private CameraGLSurfaceView.TakePictureCallback mOnTakePicCallback = new CameraGLSurfaceView.TakePictureCallback() {
        @Override
        public void takePictureOK(Bitmap bmp) {
            if (bmp == null) {
                if (!mCameraView.isCameraBackForward() && flashOn) {
                    frontflashlayout.setVisibility(View.GONE);
                    WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
                    // -1 is BRIGHTNESS_OVERRIDE_NONE, which returns the window to the user's
                    // brightness and undoes the 1F set in capturePhoto.
                    layout.screenBrightness = -1F;
                    getActivity().getWindow().setAttributes(layout);
                }
                ivCapture.setEnabled(true);
                return;
            }

            // && binds tighter than ||, so this reads as (back camera on a model containing "nexus
            // 5x") or (front camera on a model containing "nexus 6"). contains() also matches longer
            // model names such as "nexus 6p".
            if (mCameraView.isCameraBackForward() && Build.MODEL.toLowerCase().contains("nexus 5x") || !mCameraView.isCameraBackForward() && Build.MODEL.toLowerCase().contains("nexus 6")) {
                // Rotates the bitmap by 180 degrees for the matched model and camera combination.
                bmp = imageHelper.rotateBitmap(bmp, 180);
            }

            if (!mCameraView.isCameraBackForward() && flipFront) {
                Matrix matrix = new Matrix();
                // Scaling x by -1 about the centre mirrors the image horizontally. This applies
                // only for the front camera when the isFlipFront preference is on.
                matrix.postScale(-1, 1, bmp.getWidth() / 2, bmp.getHeight() / 2);
                // createBitmap with the matrix returns a new mirrored bitmap; the final true asks
                // for filtered sampling.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }

            if (bmp != null) {
                if (!mCameraView.isCameraBackForward() && flashOn) {
                    frontflashlayout.setVisibility(View.GONE);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
                    layout.screenBrightness = -1F;
                    getActivity().getWindow().setAttributes(layout);
                }
                // The spinner is shown and hidden within the same callback, around the synchronous
                // save.
                progressBar.setVisibility(View.VISIBLE);


                // Writes a JPEG to a new file built by createOutputFile with the .Temp and .jpg
                // arguments and keeps the returned path. The bitmap is recycled right after, so it
                // must not be used past this point.
                String photoPath = BitmapUtils.getInstance().saveJpeg(bmp, imageHelper.createOutputFile(null, ".Temp", ".jpg").getPath());
                if (!bmp.isRecycled()) bmp.recycle();
                // Appends the path. Both branches below read index 0, which is this photo when the
                // list was empty since onViewCreated.
                capturedPaths.add(photoPath);
                progressBar.setVisibility(View.GONE);
                final boolean providesResult = CameraFrag.this.providesResult;
                ivCapture.setEnabled(true);
                // Result mode returns the path and the watermark flag to the caller and ends the
                // activity. Otherwise MainFrag replaces this fragment and receives the path in its
                // bundle.
                if (providesResult) {
                    Intent intent = new Intent();
                    intent.putExtra("path", (String) capturedPaths.get(0));
                    intent.putExtra("isWaterMark", watermark);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", (String) capturedPaths.get(0));
                    ((BaseActivity) getActivity()).replaceFragment(MainFrag.class.getName(), CameraFrag.class.getName(), bundle);
                }
            }
            ivCapture.setEnabled(true);
        }
    };

    /**
     * Apart from onCreate and the null guards, this is the only place currentFilter changes. It
     * releases the old filter, swaps in the new one, pushes the new config, resets the slider to
     * 100% and intensity to 1, then refreshes the tab and slider state.
     */
    private void applyFilter(Filter newFilter, Object position) {
        showFilterName(newFilter.name);
        currentFilter.release();
        currentFilter = newFilter;
        applyFilterConfig();
        // setProgress runs seekListener only when the value actually changes. intensity is
        // therefore also set explicitly below, for the case where the slider was already at 100.
        sbValue.setProgress(100);
        filterpercentage.setText("100%");

        currentFilter.intensity = 1;

        // The cast needs the adapter to pass an Integer position; it also stores that position in
        // filterPosition.
        selectFilterForPosition((int) position, true);
        updateSeekBarState();
    }

    /**
     * Maps a position to its tab: 0-19 basic, 20-38 classic, 39 and up colour, so 25 lights
     * classic. A negative position, such as RecyclerView.NO_POSITION, changes nothing. Only a true
     * flag stores the position, so plain scrolling highlights tabs without moving filterPosition.
     */
    private void selectFilterForPosition(int filterPosition, boolean isAdapterNotifyRequired) {
        if (filterPosition >= 0 && filterPosition < 20) {
            highlightFilterTab(filterbasic);
        } else if (filterPosition >= 20 && filterPosition < 39) {
            highlightFilterTab(filterclassic);
        } else if (filterPosition >= 39) {
            highlightFilterTab(filtercolor);
        }
        if (isAdapterNotifyRequired) {

            this.filterPosition = filterPosition;
        }

    }

    private void applyFilterConfig() {
        // The view always renders base plus filter config. This runs after a filter swap, when the
        // GL view is created, and in the delayed initial selection.
        mCameraView.setFilterWithConfig(filterConfigBase + currentFilter.getConfig());
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Maps progress 0..100 to intensity 0..1, e.g. 75 -> 0.75. It skips the view call when
            // the value is unchanged, which happens right after applyFilter has already set 1.
            if (seekBar == sbValue) {

                float value = seekBar.getProgress() / 100.0f;

                if (currentFilter.intensity != value) {
                    currentFilter.intensity = value;
                    filterpercentage.setText(seekBar.getProgress() + "%");
                    mCameraView.setFilterIntensity(currentFilter.intensity);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stretches the bar tenfold vertically while it is being dragged, and to 5x once
            // released.
            sbValue.setScaleY(10f);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            sbValue.setScaleY(5f);

        }
    };

    private void updateTimerIcon() {
        // Icons follow the three timerMode values. Any other value leaves the current icon as it
        // is.
        if (timerMode == 0) {
            ivTimer.setImageResource(R.mipmap.timer_none);
        } else if (timerMode == 3000) {
            ivTimer.setImageResource(R.mipmap.timer_1);
        } else if (timerMode == 5000) {
            ivTimer.setImageResource(R.mipmap.timer_3);
        }
    }


    /**
     * Public hook that redraws the filter list and hides both VIP views, which lets capturePhoto
     * proceed again.
     */
    public void refreshAfterResult() {

        if (filterAdapter != null) filterAdapter.notifyDataSetChanged();

        showVip = false;
        vip.setVisibility(View.GONE);
        buynow.setVisibility(View.GONE);
    }

    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            // Plays the system click at shutter time only when the preference allows it; this
            // needs the fragment to still be attached.
            if (shutterSound) {
                AudioManager mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }

        }
    };

    /**
     * Refuses while either VIP view is visible, re-enabling the button that the callers disabled.
     * Otherwise it lights the front flash when needed and hands the current config and intensity
     * to takePicture. mOnTakePicCallback then restores brightness and the button.
     */
    private void capturePhoto() {
        if (vip.getVisibility() == View.VISIBLE || buynow.getVisibility() == View.VISIBLE) {
            ivCapture.setEnabled(true);
            return;
        }


        // The front camera uses a full-brightness white overlay as flash
        if (!mCameraView.isCameraBackForward() && flashOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
            // 1F is maximum window brightness, combined with the white overlay shown below.
            layout.screenBrightness = 1F;
            getActivity().getWindow().setAttributes(layout);

            frontflashlayout.setVisibility(View.VISIBLE);
        }

        mCameraView.takePicture(mOnTakePicCallback, shutterCallback, filterConfigBase + currentFilter.getConfig(),
                currentFilter.intensity, true);

    }

    private void updateSeekBarState() {
        // An empty config disables the slider. equals is called on the returned string, so
        // getConfig must not return null.
        if (currentFilter.getConfig().equals("")) {
            sbValue.setEnabled(false);
        } else {
            sbValue.setEnabled(true);
        }
    }

    private void updateFlashIcon() {
        // On the back camera, shows the stored flashMode without applying it to the hardware. On
        // the front camera, shows the flashOn flag.
        if (mCameraView.isCameraBackForward()) {
            ivFlash.setVisibility(View.VISIBLE);
            switch (flashMode) {
                case Camera.Parameters.FLASH_MODE_ON:
                    ivFlash.setImageResource(R.mipmap.camera_flash_on);
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    ivFlash.setImageResource(R.mipmap.camera_flash_off);
                    break;
                case Camera.Parameters.FLASH_MODE_AUTO:
                    ivFlash.setImageResource(R.mipmap.camera_flash_auto);
                    break;
                case Camera.Parameters.FLASH_MODE_TORCH:
                    ivFlash.setImageResource(R.mipmap.camera_flash_torch);
                    break;
                case Camera.Parameters.FLASH_MODE_RED_EYE:
                    ivFlash.setImageResource(R.mipmap.camera_flash_red_eye);
                    break;
            }
        } else {
            ivFlash.setVisibility(View.VISIBLE);
            if (flashOn) {
                ivFlash.setImageResource(R.mipmap.camera_flash_on);
            } else {
                ivFlash.setImageResource(R.mipmap.camera_flash_off);
            }
        }
    }

    String flashMode = flashModes[3];

    private int flashModesTried = 0;

    /**
     * On the back camera, applies flashModes[filterIndex] and advances the index modulo 5, so 4
     * wraps to 0. A rejected mode triggers a recursive try of the next one. On the front camera it
     * only flips flashOn, which capturePhoto reads.
     */
    private void toggleFlash() {
        if (mCameraView.isCameraBackForward()) {
            flashMode = flashModes[filterIndex];
            boolean isSupported = mCameraView.setFlashLightMode(flashMode);
            ++filterIndex;
            filterIndex %= flashModes.length;
            // Skip modes the camera does not support
            if (!isSupported) {
                // Each failed level increments the counter before recursing, so at most
                // flashModes.length modes are tried. The counter is reset to 0 on every way out.
                if (++flashModesTried < flashModes.length) toggleFlash();
                flashModesTried = 0;
                return;
            }
            flashModesTried = 0;
            switch (flashMode) {
                case Camera.Parameters.FLASH_MODE_ON:
                    ivFlash.setImageResource(R.mipmap.camera_flash_on);
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    ivFlash.setImageResource(R.mipmap.camera_flash_off);
                    break;
                case Camera.Parameters.FLASH_MODE_AUTO:
                    ivFlash.setImageResource(R.mipmap.camera_flash_auto);
                    break;
                case Camera.Parameters.FLASH_MODE_TORCH:
                    ivFlash.setImageResource(R.mipmap.camera_flash_torch);
                    break;
                case Camera.Parameters.FLASH_MODE_RED_EYE:
                    ivFlash.setImageResource(R.mipmap.camera_flash_red_eye);
                    break;
            }
        } else {
            if (flashOn) {
                flashOn = false;
                ivFlash.setImageResource(R.mipmap.camera_flash_off);
            } else {
                flashOn = true;
                ivFlash.setImageResource(R.mipmap.camera_flash_on);

            }
        }
    }

    /**
     * Redraws from the three flags on resume. Radial is checked first, so if more than one flag
     * were true, radial would win.
     */
    private void updateGradientMode() {
        if (radialSelected) {
            linearSelected = false;
            noGradient = false;
            circular.setImageResource(R.mipmap.circle1);
            linear.setImageResource(R.mipmap.gredientbox);
            noneicon.setImageResource(R.mipmap.gredientnone);
            gradientlayout.setBackgroundResource(R.drawable.radial);
        } else if (linearSelected) {
            radialSelected = false;
            noGradient = false;
            circular.setImageResource(R.mipmap.circle);
            linear.setImageResource(R.mipmap.gredientbox1);
            noneicon.setImageResource(R.mipmap.gredientnone);
            gradientlayout.setBackgroundResource(R.drawable.liner);
        } else if (noGradient) {
            radialSelected = false;
            linearSelected = false;
            circular.setImageResource(R.mipmap.circle);
            linear.setImageResource(R.mipmap.gredientbox);
            noneicon.setImageResource(R.mipmap.gredientnone1);
            gradientlayout.setBackgroundResource(R.drawable.liner1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_camera, container, false);
        // Binds every @BindView field to this view; they are used from onViewCreated onwards.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageHelper = BitmapUtils.getInstance();
        panelManager = AnimationHelper.getInstance();
        filters = FilterConfigs.filters;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Index 1 is the starting filter, matched later by the delayed selectAndNotify(1) and the
        // initial filterPosition.
        currentFilter = filters[1];
        handler = new Handler();
        cameraSession = new CameraSession(getActivity(), 1);
        // getArguments() is dereferenced without a check, so this fragment needs an arguments
        // bundle even when PROVIDE_RESULT is absent.
        if (getArguments().containsKey("PROVIDE_RESULT")) {
            providesResult = getArguments().getBoolean("PROVIDE_RESULT", false);
        }
        capturedPaths = new ArrayList();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Preferences file named after the package; every key this class reads or writes lives in
        // it.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName().toString(), Context.MODE_PRIVATE);

        prefsEditor = prefs.edit();
        capturePosition = prefs.getInt("positionCapture",0);
        captureCheck = prefs.getBoolean("isCaptureCheck",false);
        shutterSound = prefs.getBoolean("isShutterSound", true);
        flipFront = prefs.getBoolean("isFlipFront", false);
        watermark = false;
    }


    @Override
    public void onPause() {
        // Stops the shared camera instance before releasing and pausing the GL view, then releases
        // the session; onResume brings the view and the session back.
        if (mCameraView != null) {
            org.wysaid.camera.CameraInstance.getInstance().stopCamera();
            Log.i("libCGE_java", "activity onPause...");
            mCameraView.release(null);
            mCameraView.onPause();
        }
        cameraSession.release();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL view resumes first, then the session with true.
        mCameraView.onResume();

        updateTouchIcon();

        updateGradientMode();

        cameraSession.resume(true);
        // The countdown label is shown again whenever a timer length is set.
        if (timerMode > 0) {
            timertext.setVisibility(View.VISIBLE);
        }
        // These are the same preference keys read in onCreate, read again so values changed while away
        // take effect. watermark is forced false in both places.
        capturePosition = prefs.getInt("positionCapture",0);
        captureCheck = prefs.getBoolean("isCaptureCheck",false);
        shutterSound = prefs.getBoolean("isShutterSound", true);
        flipFront = prefs.getBoolean("isFlipFront", false);
        watermark = false;

        // Capture is re-enabled on every resume, whatever state the button was left in.
        ivCapture.setEnabled(true);


    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the action bar only when the host is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideActionBar();
        }
        capturedPaths.clear();
        currentPanel = null;
        mCameraView.presetCameraForward(false);
        updateSeekBarState();
        filtersLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvFilters.setLayoutManager(filtersLayoutManager);
        // The adapter is built once per fragment instance and reattached to the new RecyclerView
        // whenever the view is recreated.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(), progressBar, filters, new FilterSelectListener() {
                @Override
                public void onItemSelected(Object o) {

                    // The listener receives the position as an Object and indexes filters with it.
                    // Selecting any filter also hides both VIP views before applying it.
                    Filter filterFromList = filters[(int) o];

                    showVip = false;
                    vip.setVisibility(View.GONE);
                    buynow.setVisibility(View.GONE);

                    applyFilter(filterFromList, o);


                }
            });
        }

        rvFilters.setAdapter(filterAdapter);
        rvFilters.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Highlights the tab for the first visible item while scrolling, passing false so
                // filterPosition keeps the last real selection.
                int position = filtersLayoutManager.findFirstVisibleItemPosition();
                selectFilterForPosition(position, false);

            }
        });
        androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();

        // Snaps the horizontal filter list so an item settles in place after a fling.
        snapHelper.attachToRecyclerView(rvFilters);
        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


        updateTouchIcon();


        updateTimerIcon();

        initPlaceholder();

        sbValue.setOnSeekBarChangeListener(seekListener);


        // Toggles between radial and none; linear is left false in both outcomes.
        circular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radialSelected) {
                    radialSelected = false;
                    linearSelected = false;
                    noGradient = true;
                    circular.setImageResource(R.mipmap.circle);
                    linear.setImageResource(R.mipmap.gredientbox);
                    noneicon.setImageResource(R.mipmap.gredientnone1);
                    gradientlayout.setBackgroundResource(R.drawable.liner1);
                } else {
                    radialSelected = true;
                    linearSelected = false;
                    noGradient = false;
                    circular.setImageResource(R.mipmap.circle1);
                    linear.setImageResource(R.mipmap.gredientbox);
                    noneicon.setImageResource(R.mipmap.gredientnone);
                    gradientlayout.setBackgroundResource(R.drawable.radial);
                }

            }
        });


        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the old state before radialSelected is cleared, then toggles between
                // linear and none.
                boolean wasSelected = linearSelected;
                radialSelected = false;
                if (wasSelected) {
                    linearSelected = false;
                    noGradient = true;
                    circular.setImageResource(R.mipmap.circle);
                    linear.setImageResource(R.mipmap.gredientbox);
                    noneicon.setImageResource(R.mipmap.gredientnone1);
                    gradientlayout.setBackgroundResource(R.drawable.liner1);
                } else {
                    linearSelected = true;
                    noGradient = false;
                    circular.setImageResource(R.mipmap.circle);
                    linear.setImageResource(R.mipmap.gredientbox1);
                    noneicon.setImageResource(R.mipmap.gredientnone);
                    gradientlayout.setBackgroundResource(R.drawable.liner);
                }

            }
        });


        noneicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always forces the none state, whatever was selected before.
                radialSelected = false;
                linearSelected = false;
                noGradient = true;
                circular.setImageResource(R.mipmap.circle);
                linear.setImageResource(R.mipmap.gredientbox);
                noneicon.setImageResource(R.mipmap.gredientnone1);
                gradientlayout.setBackgroundResource(R.drawable.liner1);
            }
        });


        // DOWN dims the button; UP either captures now or starts captureTimer. Returning true
        // consumes every event, so no click is delivered for these touches.
        ivCapture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ivCapture.setAlpha(0.5f);
                        capturePressed = true;

                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        ivCapture.setAlpha(1f);
                        if (capturePressed) {
                            if (timerMode == 0) {
                                // The button stays disabled until the capture callback or the VIP
                                // check re-enables it, so a second press cannot start another
                                // capture first.
                                ivCapture.setEnabled(false);

                                capturePhoto();
                            } else {
                                ivCapture.setEnabled(false);
                                // Shows timerMode in ms, e.g. 3000, until the first onTick
                                // replaces it with seconds.
                                timertext.setText("" + timerMode);
                                timertext.setVisibility(View.VISIBLE);
                                captureTimer.start();
                            }

                        }
                        break;
                }
                return true;
            }
        });


        mCameraView.presetRecordingSize(720, 1280);
        // Requests 2048 x 2048 captures from the view.
        mCameraView.setPictureSize(2048, 2048, true);
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);
        //update flash icon
        updateFlashIcon();
        setFitFullView(true);
        // On successful creation, pushes the current filter config to the GL view; a failure is
        // only logged.
        mCameraView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean b) {
                if (b) {
                    Log.i("libCGE_java", "view create OK");
                    applyFilterConfig();
                } else {
                    Log.e("libCGE_java", "view create failed!");
                }
            }
        });

        // Posted so it runs after layout. With no panel open, both panels are slid out of view.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPanel == null) {
                    panelManager.playSlideOutDown(contFilter, null);
                    panelManager.playSlideOutDown(contFrames, null);
                }
            }
        });

        // Change filter in camera mode
        mCameraView.setOnTouchListener(new GestureListener(getActivity()) {

            @Override
            public void onTap() {

                // Tap-to-capture works only while the touchmode preference is on, and is ignored
                // while the delay progress bar is showing.
                if (prefs.getBoolean("touchmode",false)) {

                    if(progressBarForTimer.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    ivCapture.setEnabled(false);

                    if (timerMode == 0) {

                        capturePhoto();
                    } else {

                        timertext.setText("" + timerMode);
                        timertext.setVisibility(View.VISIBLE);
                        captureTimer.start();
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                switchCamera();
            }

            @Override
            public void onSwipeLeft() {
                // Finds currentFilter by reference and picks the next index. From the last entry,
                // nextIndex stays 0, so with 10 filters, index 9 goes to 0; a filter missing from
                // the table also gives 0. Only the adapter selection and scroll happen here.
                int nextIndex = 0;

                if (currentFilter == null) {

                    currentFilter = filters[0];

                }

                for (int i = 0; i < filters.length; ++i) {
                    if (currentFilter == filters[i]) {
                        if (i < filters.length - 1) nextIndex = i + 1;

                        break;
                    }
                }
                filterAdapter.selectAndNotify(nextIndex);
                rvFilters.scrollToPosition(nextIndex);

            }

            @Override
            public void onSwipeRight() {
                // Mirror of swipe left: picks the previous index, wrapping from 0 to the last, so
                // with 10 filters, 0 goes to 9.
                int nextIndex = filters.length - 1;

                if (currentFilter == null) {

                    currentFilter = filters[0];

                }
                for (int i = 0; i < filters.length; ++i) {
                    if (currentFilter == filters[i]) {
                        if (i != 0) {
                            nextIndex = i - 1;


                        }
                        break;
                    }
                }
                filterAdapter.selectAndNotify(nextIndex);
                rvFilters.scrollToPosition(nextIndex);

            }

            @Override
            public void onSwipeUp() {


                // Swipe up only opens the filter panel and never closes it.
                if (currentPanel != contFilter) {
                    switchPanel(contFilter);
                }

            }

        });


        // After 500 ms, index 1 is selected to match currentFilter, which onCreate sets to filters[1],
        // and the config is pushed again. The create callback also pushes it once the GL view
        // reports success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Initial filter selection
                filterAdapter.selectAndNotify(1);
                // Pushes the config again after the delayed initial selection.
                applyFilterConfig();
            }
        }, 500);


        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Slides the open panel down and bounces the new one up. Any other view gets no animation but
     * is still stored as currentPanel.
     */
    private void switchPanel(View view) {
        if (view == contFilter) {
            if (currentPanel != null) {
                panelManager.playSlideOutDown(currentPanel, null);
            }
            panelManager.playBounceInUp(contFilter, null);
        } else if (view == contFrames) {
            if (currentPanel != null) {
                panelManager.playSlideOutDown(currentPanel, null);
            }
            panelManager.playBounceInUp(contFrames, null);
        }
        currentPanel = view;
    }

    /**
     * Public; closes an open panel, otherwise pops the host activity's fragment back stack.
     */
    public void handleBack() {
        if (currentPanel == contFilter || currentPanel == contFrames) {
            panelManager.playSlideOutDown(currentPanel, null);
            currentPanel = null;
        } else {
            // No panel open: leave this screen
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Passes the fit setting straight to the GL view; onViewCreated calls it with true.
     */
    public void setFitFullView(boolean fitFullView) {
        mCameraView.setFitFullView(fitFullView);
    }


}
