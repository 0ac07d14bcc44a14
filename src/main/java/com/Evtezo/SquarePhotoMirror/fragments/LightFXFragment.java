/*
 * Lets the user lay a light-effect image over a photo, set its strength with a slider, compare
 * with the original, and save the framed result. newArguments builds the source and destination
 * paths that p0 reads back. After flMain's first layout, the photo is loaded, the frame is sized
 * to the photo's aspect ratio, and the photo is displayed. Each catalog category becomes a
 * LightFXCategoryFragment page; taps on those pages call selectItem, which replaces the single
 * overlay and shows the slider. saveAndClose captures flMain, writes it to the destination, and
 * reports the saved path as an OK result before closing.
 */
package com.Evtezo.SquarePhotoMirror.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.customViews.widgets.StartPointSeekBar;
import com.Evtezo.SquarePhotoMirror.models.CollageCatalog;
import com.Evtezo.SquarePhotoMirror.models.CollageCategory;
import com.Evtezo.SquarePhotoMirror.touch.FxController;
import com.Evtezo.SquarePhotoMirror.touch.ImageTouchListener;
import com.Evtezo.SquarePhotoMirror.utils.AppUtils;
import com.Evtezo.SquarePhotoMirror.utils.AspectUtils;
import com.Evtezo.SquarePhotoMirror.utils.BitmapManager;
import com.example.smarttablayout.SmartTabLayout;
import com.example.smarttablayout.a;
import com.example.smarttablayout.utils.v4.FragmentPagerItem;
import com.example.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.example.smarttablayout.utils.v4.FragmentPagerItems;

public class LightFXFragment extends Fragment {
    @BindView(R.id.seekBarsCont)
    View seekBarsCont;
    @BindView(R.id.sbValue)
    StartPointSeekBar sbValue;

    /**
     * Set once in the layout callback. It stays null until then, or if loading fails, and while it
     * is null saveAndClose does nothing and the slider cannot be shown.
     */
    private Bitmap originalBitmap;
    /**
     * Holds the ivMain capture taken when compare is pressed, so it can be shown again on release.
     * Only the newest capture is kept.
     */
    private Bitmap snapshotBitmap;
    private BitmapManager imageProcessor;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;

    @BindView(R.id.fl_overlay)
    FrameLayout fl_overlay;

    private String sourcePath;
    @BindView(R.id.ivReset)
    ImageView ivReset;

    private String destinationPath;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout progressBar;
    private Handler handler;

    private AppUtils settings;

    FxController controller;
    int screenHeight;
    int screenWidth;
    int contentWidth;
    int contentHeight;
    /**
     * Progress goes straight into the overlay's alpha, so the 0 to 1 range set in onViewCreated
     * matches the range of View alpha. Before any overlay exists, changes are ignored.
     */
    private StartPointSeekBar.ProgressListener seekListener=new StartPointSeekBar.ProgressListener() {
        @Override
        public void onProgressStarted(StartPointSeekBar seekBar, float progress) {

        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float progress) {

            if (seekBar == sbValue)
            {
                if (overlayView != null)
                    overlayView.setAlpha(progress);
            }

        }
    };
    /**
     * These keys must match the ones p0 reads. If a key is absent, the matching path is null.
     */
    public static Bundle newArguments(String path, String destination) {
        Bundle bundle = new Bundle();
        bundle.putString("source", path);
        bundle.putString("destination", destination);
        return bundle;
    }
    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);
        Bundle arguments = o();
        sourcePath = arguments.getString("source");
        destinationPath = arguments.getString("destination");
        imageProcessor=BitmapManager.getInstance();
        settings=AppUtils.getInstance();
        handler=new Handler();
        catalog=CollageCatalog.getInstance();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_light_fx, container, false);
        ButterKnife.bind(this,layout);

        return layout;
    }

    private a getTabStyle(){
        return a.valueOf("BASIC_PLUS_CIRCULAR_INDICATOR");
    }
    /**
     * Places the tab strip in fx_tab and adds one page per catalog category, in array order.
     * Because of that order, a page's position equals the category index LightFXCategoryFragment
     * uses. An empty categories array gives a pager with no pages.
     */
    private void setupTabs(View view){
        a tabStyle =getTabStyle();
        ViewGroup tabsContainerWhitespace = (ViewGroup) view.findViewById(R.id.fx_tab);
        LayoutInflater inflater = LayoutInflater.from(i());
        View tabs = inflater.inflate(tabStyle.F, tabsContainerWhitespace, false);
        tabsContainerWhitespace.addView(tabs);

        ViewPager viewPager1 = (ViewPager) view.findViewById(R.id.fx_viewpager);
        SmartTabLayout viewPagerTab=view.findViewById(R.id.viewpager_tab);
        tabStyle.d(viewPagerTab);
        tabStyle.o();

        viewPagerTab.setBackgroundColor(ContextCompat.getColor(i(), R.color.white));
        FragmentPagerItems pages = new FragmentPagerItems(i());
        CollageCategory[] collageCategories=  catalog.categories;
        for(CollageCategory category:collageCategories)
        {
            pages.add(FragmentPagerItem.of(category.getName(), LightFXCategoryFragment.class));

        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(p(), pages);
        viewPager1.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager1);
        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

            }
        });
        viewPager1.setBackgroundColor(ContextCompat.getColor(i(), R.color.white));

    }
    private void setSeekBarsVisible(boolean visible){
        // The slider container shows only when visibility is requested and selectedItem is not 0.
        // If showing is requested before the photo has loaded, the current visibility is left
        // unchanged. For example, selectItem(1, 0) hides it, while selectItem(1, 3) shows it once
        // the bitmap exists.
        if (visible && selectedItem != 0 && originalBitmap == null) {
            return;
        }
        seekBarsCont.setVisibility((visible && selectedItem != 0) ? View.VISIBLE : View.GONE);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (i() instanceof SubActivity) {
            ((SubActivity) i()).initToolbar();
            ((SubActivity) i()).setToolbarTitle(L().getString(R.string.lightfx));
            ((SubActivity) i()).setToolbarIcon(R.mipmap.camera_filter_back);

        }
        setupTabs(view);
        // flMain's size is known only after layout. The listener removes itself on the first call
        // so the photo loads only once. Below API 16 the older method name is used.
        flMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    flMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    flMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


                // These must be set before applyAspectRatio, which fits the content into them.
                screenHeight=flMain.getHeight();
                screenWidth=flMain.getWidth();
                originalBitmap = imageProcessor.loadBitmap(sourcePath);
                if (originalBitmap != null) {
                    // Aspect ratio is width over height. For example, a 4000x3000 photo gives
                    // 1.333.
                    applyAspectRatio((float)originalBitmap.getWidth()/(float)originalBitmap.getHeight());

                    ivMain.setImageBitmap(originalBitmap);
                }



            }
        });
        controller=new FxController();
        // The slider starts hidden and at the middle, matching the 0.5 alpha that showOverlay
        // gives each new overlay.
        sbValue.setRange(0,1,0);
        sbValue.setProgress(0.5f);
        setSeekBarsVisible(false);

        // holding the compare button shows the original image, releasing restores the edited one
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true below consumes ACTION_DOWN, which is needed for the matching
                // ACTION_UP to reach this listener.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    ivCompare.setActivated(false);
                    ivMain.setImageBitmap(snapshotBitmap);

                }
                else if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    ivCompare.setActivated(true);
                    Bitmap previousSnapshot=snapshotBitmap;
                    snapshotBitmap=imageProcessor.captureView(ivMain);
                    ivMain.setImageBitmap(originalBitmap);
                    if(previousSnapshot!=null && previousSnapshot!=snapshotBitmap && !previousSnapshot.isRecycled()){
                        // The previous snapshot is recycled once a new one replaces it and is no
                        // longer shown, so only one capture is held at a time.
                        previousSnapshot.recycle();
                    }

                }
                return true;
            }
        });
        sbValue.setOnSeekBarChangeListener(seekListener);
        sbValue.setThumbColor(ContextCompat.getColor(i(), R.color.colorAccent));
    }
    /**
     * Index of the last tapped item within its category, as passed to selectItem. Index 0 keeps
     * the slider hidden.
     */
    int selectedItem=0;
    int categoryIndex=0;
    /**
     * The fields are set before setSeekBarsVisible because it reads selectedItem. The slider is
     * reset to 0.5 to match the new overlay's alpha. An index outside the category's list throws
     * from get.
     */
    public void selectItem(int category, final int index) {

        categoryIndex = category;
        selectedItem=index;
        setSeekBarsVisible(true);
        sbValue.setProgress(0.5f);
        showOverlay(catalog.categories[category].getItems().get(index).getImageResId());

    }
    ImageView overlayView ;

    public void showOverlay(int res)
    {
        // A new view is created on every call, and removeAllViews below ensures only the latest
        // overlay stays in fl_overlay. The -2 values mean wrap_content, and the overlay is
        // centered. Each overlay gets its own ImageTouchListener.
        overlayView =new ImageView(i());
        overlayView.setLayoutParams(new FrameLayout.LayoutParams(-2,-2));
        ((FrameLayout.LayoutParams)overlayView.getLayoutParams()).gravity= Gravity.CENTER;
        overlayView.setImageResource(res);
        overlayView.setAlpha(0.5f);
        overlayView.setOnTouchListener(new ImageTouchListener());
        fl_overlay.removeAllViews();
        fl_overlay.addView(overlayView);
    }
    public void closeActivity() {
        i().A();
    }
    public void saveAndClose() {
        if(originalBitmap==null){
            return;
        }
        // The visible loading indicator works as a re-entry guard, so a second call during a save
        // returns at once.
        if(progressBar.getVisibility()==View.VISIBLE){
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        Bitmap snapShotBitmap=imageProcessor.captureView(flMain);

        // A mutable copy is saved, so the capture can be recycled right away. The activity closes
        // even if saving returns null; in that case no result is set.
        String savedPath = imageProcessor.saveBitmap(snapShotBitmap.copy(snapShotBitmap.getConfig(), true), destinationPath);
        snapShotBitmap.recycle();
        progressBar.setVisibility(View.GONE);


        if (savedPath != null) {
            Intent data = new Intent(i(), MainActivity.class);
            data.putExtra("PATH", savedPath);
            i().setResult(Activity.RESULT_OK, data);
        }
        closeActivity();
    }
    // lays the content out at a fixed 1000x1000-based size and scales it to fit the available space
    public void applyAspectRatio(float aspectRatio){
        Point point=new Point(screenWidth,screenHeight);
        Point newPoint= AspectUtils.fitSize(aspectRatio,point);
        Point originalSizePoint= AspectUtils.fitSize(aspectRatio,new Point(1000,1000));
        contentWidth=originalSizePoint.x;
        contentHeight=originalSizePoint.y;
        flMain.getLayoutParams().height=contentHeight;
        flMain.getLayoutParams().width=contentWidth;
        float scaleX=(float)newPoint.x/(float)originalSizePoint.x;
        float scaleY=(float)newPoint.y/(float)originalSizePoint.y;
        flMain.setScaleX(scaleX);
        flMain.setScaleY(scaleY);
        flMain.requestLayout();
    }
    @Override
    public void u0() {
        super.u0();

        if(i()!=null && i() instanceof MainActivity) {
            ((SubActivity)i()).setToolbarIcon(R.drawable.ic_next);

        }

        // Puts back the ic_next icon that onViewCreated replaced with camera_filter_back when the
        // host is a SubActivity.
        if(i()!=null && i() instanceof SubActivity) {
            ((SubActivity)i()).setToolbarIcon(R.drawable.ic_next);

        }

    }
    /**
     * Shared catalog set in p0. Its categories array is read by position in setupTabs and
     * selectItem.
     */
    CollageCatalog catalog;
}
