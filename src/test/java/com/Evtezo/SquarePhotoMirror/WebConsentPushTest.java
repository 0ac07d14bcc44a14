/*
 * Three unrelated entry points, each reached as directly as Robolectric allows. The tutorial
 * button starts SubActivity with an action naming WebviewFrag. The test builds it and checks the
 * URL the WebView was asked to load, the title and the hidden Save button. The privacy option
 * click must leave Home resumed with no toast and no finishing. The push test creates
 * MyFirebaseService and hands it a RemoteMessage built from a Bundle. It expects notification 0 on
 * the "Photo.mirror.id" channel with the message's title and body, opening MainActivity on tap.
 */
package com.Evtezo.SquarePhotoMirror;

import static com.Evtezo.SquarePhotoMirror.JobSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.Evtezo.SquarePhotoMirror.activities.MainActivity;
import com.Evtezo.SquarePhotoMirror.activities.MyFirebaseService;
import com.Evtezo.SquarePhotoMirror.activities.SubActivity;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.HomeFragment;
import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.WebviewFrag;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tutorial page in its WebView, the privacy options form, and a push message turned into a notification. */
@RunWith(RobolectricTestRunner.class)
public class WebConsentPushTest {

    @Test
    public void tutorialPageShown() {
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.iv_tutorial).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The started intent's action is the WebviewFrag class name; SubActivity is then built
        // from that intent.
        assertEquals(WebviewFrag.class.getName(), opened.getAction());
        SubActivity page = Robolectric.buildActivity(SubActivity.class, opened).setup().get();
        idle();
        WebView web = page.findViewById(R.id.webView);
        // The shadow WebView fetches nothing; it only records the last URL passed to it.
        assertEquals(page.getString(R.string.tutorialUrl), shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.home_tutorial), page.getTitleView().getText().toString());
        // The page has nothing to save: its menu-time setup hides Save.
        assertEquals(View.GONE, page.findViewById(R.id.iv_done).getVisibility());
    }

    @Test
    public void privacyOptionsFormOpensWithoutError() {
        MainActivity main = JobSupport.startMain().get();
        main.findViewById(R.id.tvPrivacyOption).performClick();
        idle();
        // The consent stand-in's form is dismissed at once with no error: no error toast, Home stays.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        // isResumed shows Home is still in front, not just still attached.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isResumed());
    }

    @Test
    public void pushMessageGivesNotification() {
        // create runs the service's onCreate before a message is handed over.
        MyFirebaseService service = Robolectric.buildService(MyFirebaseService.class).create().get();
        Bundle message = new Bundle();
        // These are the notification-payload keys that RemoteMessage reads for its notification
        // title and body.
        message.putString("gcm.n.title", "New frames");
        message.putString("gcm.n.body", "Try them now");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification must have been posted with id 0; otherwise the shadow returns null.
        Notification shown = shadowOf(manager).getNotification(0);
        assertNotNull(shown);
        assertEquals("New frames", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try them now", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Photo.mirror.id", shown.getChannelId());
        // The channel itself must have been created, not just named on the notification.
        assertNotNull(manager.getNotificationChannel("Photo.mirror.id"));
        // The saved intent inside the PendingIntent shows where a tap leads.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
