package com.Evtezo.SquarePhotoMirror;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;

import android.app.Activity;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.HomeFragment;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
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

    /** MainActivity as SplashActivity opens it, after the photo permission was granted. */
    public static ActivityController<MainActivity> startMain() {
        // Glide is a JVM-wide singleton; the one an earlier test built holds that test's (deleted) app and cache dir.
        Glide.tearDown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** SubActivity as BaseActivity.openSubActivity[ForResult] opens it: the fragment's class name as action. */
    public static ActivityController<SubActivity> startSub(Class<?> fragment, Bundle extras) {
        Intent intent = new Intent(context(), SubActivity.class).setAction(fragment.getName());
        if (extras != null) intent.putExtras(extras);
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Clicks a Home button that opens the photo picker and answers the picker with the photos (its "result"). */
    public static void pickFromHome(MainActivity main, int button, String... photos) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        home.getView().findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        Intent result = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photos)));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idleFor(500);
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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
