package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel incoming push messages are posted to (API 26 and up).
 */
public final class ChannelHelper {
    public static final String CHANNEL_ID = "default";

    private ChannelHelper() {
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "Wallets", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("New transactions of the wallets you follow");
    }
}
