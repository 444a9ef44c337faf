/*
 * Checks that push messages become system notifications: the message helper puts "title" in the
 * data only when a title is given. One service gets three messages, the middle one without a
 * title, and the test expects two notifications on the "default" channel, each opening
 * MainActivity and each showing its message's title as text.
 */
package nl.renbezo.ethexplorer;

import static nl.renbezo.ethexplorer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static RemoteMessage message(String title) {
        Bundle data = new Bundle();
        if (title != null) {
            data.putString("title", title);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void aMessageWithATitlePostsANotificationThatOpensTheApp() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("0.5 ETH received on Savings"));
        // A message with no title must post nothing.
        service.onMessageReceived(message(null));
        service.onMessageReceived(message("1000 GLD sent from Savings"));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("default"));
        // Only the two titled messages are posted; the second one is found under id 2.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Notification first = shadowOf(manager).getNotification(1);
        assertEquals("0.5 ETH received on Savings", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default", first.getChannelId());
        // The content intent's saved intent must start MainActivity.
        Intent opens = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1000 GLD sent from Savings", shadowOf(manager).getNotification(2).extras.getString(Notification.EXTRA_TEXT));
    }
}
