package com.Evtezo.SquarePhotoMirror;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.bumptech.glide.Glide;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** What the job tests share: small photos written by the test, and the two hosts started as the program starts them. */
public final class JobSupport {
    private JobSupport() {}

    /** A small JPEG photo: two coloured halves, so that flips, crops and filters change its pixels. */
    public static String writePhoto(String name, int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        File file = new File(context().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    public static String writePhoto(String name) throws Exception {
        return writePhoto(name, 64, 48, Color.RED, Color.BLUE);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the device does before the first activity: the manifest's startup provider (ProcessLifecycleOwner). */
    public static void startProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.Evtezo.SquarePhotoMirror.androidx-startup");
    }

    /** MainActivity as SplashActivity opens it, after the photo permission was granted. */
    public static ActivityController<MainActivity> startMain() {
        startProviders();
        enableClicks();
        // Glide is a JVM-wide singleton; the one an earlier test built holds that test's (deleted) app and cache dir.
        Glide.tearDown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** SubActivity as BaseActivity.openSubActivity[ForResult] opens it: the fragment's class name as action. */
    public static ActivityController<SubActivity> startSub(Class<?> fragment, Bundle extras) {
        startProviders();
        enableClicks();
        Intent intent = new Intent(context(), SubActivity.class).setAction(fragment.getName());
        if (extras != null) intent.putExtras(extras);
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * ButterKnife ignores clicks after one click until its static flag is set again by a post to the main
     * looper; Robolectric drops that post when a test ends right after a click, which would silence every
     * ButterKnife click of the later tests in the JVM.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A click on a view, clicks switched on first and the looper run after it. */
    public static void click(android.view.View view) {
        enableClicks();
        view.performClick();
        idle();
    }

    /** Presses the editor's done button; returns the file that ShareActivityNew is opened on ("filenew"). */
    public static File doneToShare(MainActivity main) throws InterruptedException {
        main.handleClick(main.findViewById(R.id.iv_done));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        if (!ShareActivityNew.class.getName().equals(share.getComponent().getClassName())) {
            throw new AssertionError("started " + share.getComponent());
        }
        return new File(share.getStringExtra("filenew"));
    }

    /** Runs what is due on the main looper now (never to the end: the ad stand-ins retry for ever). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads (AsyncTask, Rx, plain threads) finish and their results reach the main looper. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a button (on Home or in an editor) that opens the photo picker and answers the picker with the photos, as the picker does. */
    public static ShadowActivity.IntentForResult pickFromHome(MainActivity main, int button, String... photos) {
        main.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photos))));
        idleFor(500);
        return picker;
    }

    /** Waits until the activity has started target (its latest start) and returns that intent. */
    public static Intent waitForStart(Activity activity, Class<?> target) throws InterruptedException {
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent() != null && target.getName().equals(next.getComponent().getClassName());
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next == null || next.getComponent() == null ? null : next.getComponent().getClassName());
        return next;
    }
}
