/*
 * Checks that NotificationMgr posts and rewrites a single notification under id 35. One text
 * message shows the sender as title and its text as body. A second message from the same sender
 * gives a per-type ticker and a message count, and a second sender counts both contacts and
 * messages. The content intent must open the app's launch activity, so the test registers a
 * launcher activity with the shadow package manager.
 */
package com.yuntongxun.ecsdk.platformtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationMgrTest {

    /**
     * Returns the ticker when field is null, else the named extra, as a string; a missing value
     * comes out as "null".
     */
    private static String shown(Application app, String field) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(35);
        return String.valueOf(field == null ? n.tickerText : n.extras.getCharSequence(field));
    }

    @Test
    public void notificationCountsUnreadPerSenderAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ECApplicationContext.setAppContext(app);
        ComponentName launcher = new ComponentName(app, "com.garvevo.kz.Launcher");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
        NotificationMgr mgr = NotificationMgr.getInstance();
        // The manager is a shared instance, so its counts are reset before this test counts
        // messages.
        mgr.reset();

        mgr.showNotification(app, "hello", "Li", ECMessage.Type.TXT.ordinal());
        assertEquals("Li hello", shown(app, Notification.EXTRA_TITLE) + " " + shown(app, Notification.EXTRA_TEXT));
        mgr.showNotification(app, "x", "Li", ECMessage.Type.IMAGE.ordinal());
        // Li's image message, the second from Li, gives a ticker naming one image and a text
        // counting 2 messages.
        assertEquals("Li发来1张图片 发来2条消息", shown(app, null) + " " + shown(app, Notification.EXTRA_TEXT));
        mgr.showNotification(app, "x", "Wang", ECMessage.Type.VOICE.ordinal());
        // Wang's message brings in a second contact, so the text counts 2 contacts and 3 messages.
        assertEquals("2个联系人发来3条消息", shown(app, Notification.EXTRA_TEXT));

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(35);
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping the notification must start the same component the package manager reports as
        // the app's launch intent.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());
    }
}
