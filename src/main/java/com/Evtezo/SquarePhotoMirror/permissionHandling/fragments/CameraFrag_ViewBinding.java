/*
 * Connects an inflated camera layout to a CameraFrag. The constructor looks up each view in the
 * source by resource id and stores it in the fragment's matching field. It also attaches click
 * listeners, and every one of them forwards to target.onClick. Each view that gets a listener is
 * also kept in this object's own fields, so unbind can later detach those listeners and null the
 * fragment fields it filled. The calls must come in order: construct once per inflated layout,
 * then unbind once; a second unbind throws.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.models.FocusView;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.CameraGLSurfaceView;

/**
 * Holds the binding state for one CameraFrag instance between construction and unbind, and
 * implements ButterKnife's Unbinder so the owner can release it through that interface.
 */
public class CameraFrag_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private CameraFrag target;
    /**
     * This field and the ones after it hold only the views that received a click listener, because
     * unbind must reach them again to call setOnClickListener(null). Views bound without a
     * listener are never stored here.
     */
    private View viewIvFilter;
    private View viewIvFlash;
    private View viewIvTimer;
    private View viewIvFrames;
    private View viewIvGallery;
    private View viewFilterBasic;
    private View viewFilterClassic;
    private View viewFilterColor;
    private View viewTimeManual;
    private View viewTime1Sec;
    private View viewTime2Sec;
    private View viewIvSetting;
    private View viewTouchMode;
    private View viewGrid;
    private View viewIvBack;
    private View viewIvSwitchCamera;
    private View viewIvCloseFilter;
    private View viewIvCloseFrames;
    private View viewIvRandom;

    /**
     * Source must be the root of the inflated camera layout. Lookups run top to bottom, so if an
     * id is absent the first failing lookup throws IllegalStateException and the fragment fields
     * assigned before it stay filled.
     */
    public CameraFrag_ViewBinding(final CameraFrag target, View source) {
        this.target = target;
        // findRequiredViewAsType fails on a missing id or a view of another class, and its quoted
        // description string goes into that error message to name the field that could not be
        // bound.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraGLSurfaceView, "field 'mCameraView'", CameraGLSurfaceView.class);
        target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", SeekBar.class);
        target.filterpercentage = Utils.findRequiredViewAsType(source, R.id.filterpercentage, "field 'filterpercentage'", TextView.class);
        target.frontflashlayout = Utils.findRequiredViewAsType(source, R.id.frontflash, "field 'frontflashlayout'", RelativeLayout.class);
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
        target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        target.ivClickAnimation = Utils.findRequiredViewAsType(source, R.id.ivClickAnimation, "field 'ivClickAnimation'", ImageView.class);
        target.ivCapture = Utils.findRequiredViewAsType(source, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
        // Looked up with findRequiredView and no cast, so ivFilter receives the plain View and no
        // type check runs for this id.
        View view = Utils.findRequiredView(source, R.id.ivFilter, "field 'ivFilter' and method 'onClick'");
        target.ivFilter = view;
        this.viewIvFilter = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier click
        // is still being handled, so a quick double tap calls doClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // The same onClick receives every bound button, so the fragment has to tell
                // buttons apart from the View argument, for example by its id.
                target.onClick(v);
            }
        });
        target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
        target.contCapture = Utils.findRequiredView(source, R.id.contCapture, "field 'contCapture'");
        target.contFrames = Utils.findRequiredView(source, R.id.contFrames, "field 'contFrames'");
        View ivFlash = Utils.findRequiredView(source, R.id.ivFlash, "field 'ivFlash' and method 'onClick'");
        // Looked up first as a plain View and then cast by castView, which raises an error naming
        // the field if the view at R.id.ivFlash is not an ImageView. Keeping the uncast view also
        // lets it go into viewIvFlash for unbind.
        target.ivFlash = (ImageView) Utils.castView(ivFlash, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
        this.viewIvFlash = ivFlash;
        ivFlash.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.progressBarForTimer = Utils.findRequiredViewAsType(source, R.id.progressBarForTimer, "field 'progressBarForTimer'", ProgressBar.class);
        View ivTimer = Utils.findRequiredView(source, R.id.ivTimer, "field 'ivTimer' and method 'onClick'");
        target.ivTimer = (ImageView) Utils.castView(ivTimer, R.id.ivTimer, "field 'ivTimer'", ImageView.class);
        this.viewIvTimer = ivTimer;
        ivTimer.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivFrameNumber = Utils.findRequiredViewAsType(source, R.id.ivFrameNumber, "field 'ivFrameNumber'", ImageView.class);
        // The view with id R.id.ivFrames is stored in the fragment field ivSticker, not in a field
        // named after the id. Renaming either side means changing this line and the matching null
        // in unbind.
        View ivFrames = Utils.findRequiredView(source, R.id.ivFrames, "field 'ivSticker' and method 'onClick'");
        target.ivSticker = (ImageView) Utils.castView(ivFrames, R.id.ivFrames, "field 'ivSticker'", ImageView.class);
        this.viewIvFrames = ivFrames;
        ivFrames.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain lookup: splash gets no listener, so it is neither stored on this object nor
        // touched in unbind except to be set to null.
        target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", ImageView.class);
        View ivGallery = Utils.findRequiredView(source, R.id.ivGallery, "field 'ivGallery' and method 'onClick'");
        target.ivGallery = (TextView) Utils.castView(ivGallery, R.id.ivGallery, "field 'ivGallery'", TextView.class);
        this.viewIvGallery = ivGallery;
        ivGallery.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.filtername = Utils.findRequiredViewAsType(source, R.id.filtername, "field 'filtername'", TextView.class);
        target.timertext = Utils.findRequiredViewAsType(source, R.id.timertext, "field 'timertext'", TextView.class);
        // The three filter-category texts, filterbasic, filterclassic and filtercolor, each get
        // their own listener and stored view, though all three reach the same onClick.
        View filterbasic = Utils.findRequiredView(source, R.id.filterbasic, "field 'filterbasic' and method 'onClick'");
        target.filterbasic = (TextView) Utils.castView(filterbasic, R.id.filterbasic, "field 'filterbasic'", TextView.class);
        this.viewFilterBasic = filterbasic;
        filterbasic.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View filterclassic = Utils.findRequiredView(source, R.id.filterclassic, "field 'filterclassic' and method 'onClick'");
        target.filterclassic = (TextView) Utils.castView(filterclassic, R.id.filterclassic, "field 'filterclassic'", TextView.class);
        this.viewFilterClassic = filterclassic;
        filterclassic.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View filtercolor = Utils.findRequiredView(source, R.id.filtercolor, "field 'filtercolor' and method 'onClick'");
        target.filtercolor = (TextView) Utils.castView(filtercolor, R.id.filtercolor, "field 'filtercolor'", TextView.class);
        this.viewFilterColor = filtercolor;
        filtercolor.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.timeinterval = Utils.findRequiredViewAsType(source, R.id.timeinterval, "field 'timeinterval'", TextView.class);
        // The timer choices timemanual, time1sec and time2sec follow the same pattern: a typed
        // fragment field, a stored view for unbind, and a listener that forwards to onClick.
        View timemanual = Utils.findRequiredView(source, R.id.timemanual, "field 'timemanual' and method 'onClick'");
        target.timemanual = (TextView) Utils.castView(timemanual, R.id.timemanual, "field 'timemanual'", TextView.class);
        this.viewTimeManual = timemanual;
        timemanual.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View time1sec = Utils.findRequiredView(source, R.id.time1sec, "field 'time1sec' and method 'onClick'");
        target.time1sec = (TextView) Utils.castView(time1sec, R.id.time1sec, "field 'time1sec'", TextView.class);
        this.viewTime1Sec = time1sec;
        time1sec.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View time2sec = Utils.findRequiredView(source, R.id.time2sec, "field 'time2sec' and method 'onClick'");
        target.time2sec = (TextView) Utils.castView(time2sec, R.id.time2sec, "field 'time2sec'", TextView.class);
        this.viewTime2Sec = time2sec;
        time2sec.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.focusViewFrame = Utils.findRequiredViewAsType(source, R.id.focusViewFrame, "field 'focusViewFrame'", FocusView.class);
        // As with ivFrames, the id and field name differ: the view with id R.id.ivSetting lands in
        // the fragment field setting.
        View ivSetting = Utils.findRequiredView(source, R.id.ivSetting, "field 'setting' and method 'onClick'");
        target.setting = (ImageView) Utils.castView(ivSetting, R.id.ivSetting, "field 'setting'", ImageView.class);
        this.viewIvSetting = ivSetting;
        ivSetting.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.circular = Utils.findRequiredViewAsType(source, R.id.circular, "field 'circular'", ImageView.class);
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", ImageView.class);
        target.settinglayout = Utils.findRequiredViewAsType(source, R.id.settinglayout, "field 'settinglayout'", LinearLayout.class);
        View touchmode = Utils.findRequiredView(source, R.id.touchmode, "field 'touchmode' and method 'onClick'");
        target.touchmode = (ImageView) Utils.castView(touchmode, R.id.touchmode, "field 'touchmode'", ImageView.class);
        this.viewTouchMode = touchmode;
        touchmode.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.gradientlayout = Utils.findRequiredViewAsType(source, R.id.gradientlayout, "field 'gradientlayout'", RelativeLayout.class);
        target.noneicon = Utils.findRequiredViewAsType(source, R.id.noneicon, "field 'noneicon'", ImageView.class);
        View grid = Utils.findRequiredView(source, R.id.grid, "field 'grid' and method 'onClick'");
        target.grid = (ImageView) Utils.castView(grid, R.id.grid, "field 'grid'", ImageView.class);
        this.viewGrid = grid;
        grid.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", TextView.class);
        target.buynow = Utils.findRequiredViewAsType(source, R.id.buynow, "field 'buynow'", TextView.class);
        // From here on, each view gets a click listener but no fragment field, so the fragment can
        // react to its clicks but cannot reach the view through a binding.
        this.viewIvBack = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        this.viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.viewIvSwitchCamera = Utils.findRequiredView(source, R.id.ivSwitchCamera, "method 'onClick'");
        this.viewIvSwitchCamera.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.viewIvCloseFilter = Utils.findRequiredView(source, R.id.ivCloseFilter, "method 'onClick'");
        this.viewIvCloseFilter.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.viewIvCloseFrames = Utils.findRequiredView(source, R.id.ivCloseFrames, "method 'onClick'");
        this.viewIvCloseFrames.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.viewIvRandom = Utils.findRequiredView(source, R.id.ivRandom, "method 'onClick'");
        this.viewIvRandom.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases the binding by nulling every fragment field the constructor filled and then
     * detaching every click listener it attached.
     */
    public void unbind() {
        CameraFrag target = this.target;
        // A second call finds target already null and throws, so the owner must call unbind
        // exactly once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other work, so even if a later step fails, a retry reports the
        // binding as already cleared rather than running twice.
        this.target = null;
        // Nulling the fragment's view fields lets the fragment outlive its layout without holding
        // the old view tree. Code that reads these fields after unbind gets null.
        target.mCameraView = null;
        target.sbValue = null;
        target.filterpercentage = null;
        target.frontflashlayout = null;
        target.rvFilters = null;
        target.rvFrames = null;
        target.progressBar = null;
        target.ivClickAnimation = null;
        target.ivCapture = null;
        target.ivFilter = null;
        target.contFilter = null;
        target.contCapture = null;
        target.contFrames = null;
        target.ivFlash = null;
        target.progressBarForTimer = null;
        target.ivTimer = null;
        target.ivFrameNumber = null;
        target.ivSticker = null;
        target.splash = null;
        target.ivGallery = null;
        target.filtername = null;
        target.timertext = null;
        target.filterbasic = null;
        target.filterclassic = null;
        target.filtercolor = null;
        target.timeinterval = null;
        target.timemanual = null;
        target.time1sec = null;
        target.time2sec = null;
        target.focusViewFrame = null;
        target.setting = null;
        target.circular = null;
        target.linear = null;
        target.settinglayout = null;
        target.touchmode = null;
        target.gradientlayout = null;
        target.noneicon = null;
        target.grid = null;
        target.vip = null;
        target.buynow = null;
        // Each listener is an anonymous class that captures target, so a view left with its
        // listener would keep the fragment reachable and could still call onClick after unbind.
        this.viewIvFilter.setOnClickListener(null);
        this.viewIvFilter = null;
        this.viewIvFlash.setOnClickListener(null);
        this.viewIvFlash = null;
        this.viewIvTimer.setOnClickListener(null);
        this.viewIvTimer = null;
        this.viewIvFrames.setOnClickListener(null);
        this.viewIvFrames = null;
        this.viewIvGallery.setOnClickListener(null);
        this.viewIvGallery = null;
        this.viewFilterBasic.setOnClickListener(null);
        this.viewFilterBasic = null;
        this.viewFilterClassic.setOnClickListener(null);
        this.viewFilterClassic = null;
        this.viewFilterColor.setOnClickListener(null);
        this.viewFilterColor = null;
        this.viewTimeManual.setOnClickListener(null);
        this.viewTimeManual = null;
        this.viewTime1Sec.setOnClickListener(null);
        this.viewTime1Sec = null;
        this.viewTime2Sec.setOnClickListener(null);
        this.viewTime2Sec = null;
        this.viewIvSetting.setOnClickListener(null);
        this.viewIvSetting = null;
        this.viewTouchMode.setOnClickListener(null);
        this.viewTouchMode = null;
        this.viewGrid.setOnClickListener(null);
        this.viewGrid = null;
        // These five listener-only views are cleared here like the others, even though no fragment
        // field points at them.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewIvSwitchCamera.setOnClickListener(null);
        this.viewIvSwitchCamera = null;
        this.viewIvCloseFilter.setOnClickListener(null);
        this.viewIvCloseFilter = null;
        this.viewIvCloseFrames.setOnClickListener(null);
        this.viewIvCloseFrames = null;
        this.viewIvRandom.setOnClickListener(null);
        this.viewIvRandom = null;
    }
}
