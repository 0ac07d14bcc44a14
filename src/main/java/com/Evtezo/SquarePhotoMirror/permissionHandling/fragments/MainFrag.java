/*
 * Shows a finished photo with buttons to save, share, share to Instagram, go back or continue.
 * onCreate reads the photo path from the "path" argument. Saving copies that file to a new output
 * file, adds it to the media store and records savedPath. Later shares and continue then use
 * savedPath instead of the original. Clicks go through onClick, which drops them while the pulse
 * animation runs, then plays the pulse and acts once it reports back.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.animation.Animator;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;
import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.imageutil.AnimationHelper;
import app.imageutil.AppUtils;
import app.imageutil.BitmapUtils;
import app.imageutil.CameraSession;
import app.imageutil.FileUtils;
import app.listener.FilterSelectListener;
import share.ShareState;

public class MainFrag extends Fragment  {

    /**
     * Read from the "path" argument in onCreate. Every action falls back to it until a save
     * succeeds.
     */
    String originalPath;

    /**
     * Null until saveImage succeeds, and left unchanged if the copy fails.
     */
    private String savedPath = null;

    AnimationHelper clickGuard;
    AppUtils shareManager;
    BitmapUtils photoManager;
    Point screenSize;
    CameraSession timerHelper;

    @BindView(R.id.ivGoToMain)
    View ivGoToMain;
    @BindView(R.id.frame)
    ImageView frame;
    @BindView(R.id.tvSaved)
    TextView tvSaved;



    private Handler handler;

    private Unbinder unbinder;

    /**
     * Saves the image again, shows the label, then fades it out over 500 ms after a one-second
     * delay and hides it when the fade ends. Returns early if the fragment is detached.
     */
    private Runnable hideSavedLabelTask = new Runnable() {
        @Override
        public void run() {

            if (getActivity() == null) return;

            saveImage();
            tvSaved.setVisibility(View.VISIBLE);
            tvSaved.animate()
                    .setDuration(500)
                    .setStartDelay(1000)
                    .alpha(0)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            tvSaved.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    }).start();

        }
    };



    /**
     * Streams src into dst in 1 KB chunks, overwriting dst. Both streams are closed even if a read
     * or write throws, and the IOException is passed on to the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }


    /**
     * The action runs in playPulse's callback and is chosen by the clicked view's ID. The view is
     * final because the callback captures it.
     */
    private void dispatchClick(final View view) {

        clickGuard.playPulse(view, new FilterSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                switch (view.getId()) {
                    case R.id.ivInstagram:

                        // Prefers the saved copy once it exists. For example, after ivSave, shares
                        // point at the copied file rather than originalPath.
                        String path = (savedPath==null)?originalPath:savedPath;

                        shareManager.shareToInstagram(getActivity(), path, ivGoToMain, "image/*");
                        break;
                    case R.id.ivBackShare:
                        goBack();
                        break;
                    case R.id.ivShare:
                        // Sets the shared ShareState flag before calling shareFile.
                        ShareState.isSharing = true;
                        String path2 = (savedPath==null)?originalPath:savedPath;
                        shareManager.shareFile(getActivity(), path2, "image/*");
                        break;
                    case R.id.ivGoToMain:
                        // After 500 ms, replaces this fragment with MagazineFragment, passing the
                        // chosen path as a one-item "SELECTED_IMAGES" list, and then calls
                        // onSaveFinished. The host must be a BaseActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> imageList = new ArrayList<>();
                                imageList.add((savedPath==null)?originalPath:savedPath);

                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("SELECTED_IMAGES", imageList);
                                ((BaseActivity) getActivity()).replaceFragment(MagazineFragment.class.getName(), MainFrag.class.getName(), bundle);

                                ((BaseActivity)getActivity()).onSaveFinished();
                            }
                        },500);
                        break;

                    case R.id.ivSave:
                        // Only the first successful save copies the file. Later presses show
                        // "Already saved" for 700 ms and copy nothing.
                        if (savedPath==null) {
                            saveImage();
                            tvSaved.setText("Image saved");
                            tvSaved.setVisibility(View.VISIBLE);
                            tvSaved.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // tvSaved can be nulled by unbind within the 700 ms delay,
                                    // hence the check.
                                    if (tvSaved != null) tvSaved.setVisibility(View.GONE);
                                }
                            },700);
                        }
                        else {

                            tvSaved.setText("Already saved");
                            tvSaved.setVisibility(View.VISIBLE);
                            tvSaved.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tvSaved != null) tvSaved.setVisibility(View.GONE);
                                }
                            },700);
                        }


                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses timerHelper before the fragment pauses and resumes it on resume, keeping it in
        // step with the lifecycle.
        timerHelper.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        timerHelper.resume(true);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).showConsentIfNeeded();
        }

        // savedPath is kept on the fragment, not the view, so a recreated view shows the saved
        // copy if one exists.
        if (savedPath == null)
        Glide.with(getActivity())
                .load(originalPath)
                .into(frame);
        else Glide.with(getActivity())
                .load(savedPath)
                .into(frame);
    }


    public void goBack(){
        getFragmentManager().popBackStack();
    }



    /**
     * Copies the original file to a new output file for "MirrorPhotoCollage". On IOException it
     * logs the error and returns with savedPath unchanged. On success it asks the media scanner to
     * index the copy and records its path.
     */
    public void saveImage() {
        File destination = FileUtils.getOutputFile(getActivity(), "MirrorPhotoCollage");

        File source = new File(originalPath);

        try {
            copyFile(source, destination);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if (destination.getPath() != null) {
            photoManager.scanMediaFile(getActivity(), destination.getPath());
            savedPath = destination.getPath();
        }
    }

    @OnClick({R.id.ivShare, R.id.ivInstagram, R.id.ivGoToMain,R.id.ivBackShare,R.id.ivSave})
    protected void onClick(View view) {
        // clickGuard is a shared singleton. While its animation runs, clicks are dropped, so one
        // button cannot fire twice during a pulse.
        if (clickGuard.isAnimating) return;
        dispatchClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        screenSize = AppUtils.getInstance().getScreenSize(getActivity());
        // The second argument is passed as given. pause and resume are called on this object in
        // onPause and onResume.
        timerHelper = new CameraSession(getActivity(), 1);
        clickGuard = AnimationHelper.getInstance();
        shareManager = AppUtils.getInstance();
        photoManager = BitmapUtils.getInstance();

        originalPath = getArguments().getString("path");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_main, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView call do nothing instead of throwing
        // from unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
