/*
 * Turns each incoming push message that has a notification title into a local notification that
 * opens MainActivity. On Android O and later, a channel from ChannelHelper is registered before
 * anything is posted. The message title becomes the body text under the fixed heading "New
 * transactions", and the sound comes from the user's saved ringtone preference. Each post uses the
 * current notificationId and then increments it, so later messages appear alongside earlier ones
 * instead of replacing them.
 */
package nl.renbezo.ethexplorer

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import android.preference.PreferenceManager
import app.notification.ChannelHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Id for the next notify call; it starts at 1 for each service instance, so numbering restarts
     * whenever the service object is recreated.
     */
    private var notificationId = 1

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Messages without a notification payload or without a title are ignored, because the
        // title is the only text shown.
        if ((remoteMessage.notification?.title == null).not()) {
            val notificationText = remoteMessage.notification?.title!!


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = applicationContext
                    .getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val channel = ChannelHelper.createChannel().apply {
                    ChannelHelper.configureChannel(this)
                }
                notificationManager.createNotificationChannel(channel)
            }

            val preferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE)

            // When key_notification_ringtone is unset, the literal "default ringtone" is what gets
            // parsed as the sound URI.
            val mBuilder = NotificationCompat.Builder(this, "default")
                .setTicker(getString(R.string.app_name))
                .setSmallIcon(R.drawable.notificationicon)
                .setGroupSummary(true)
                .setGroup("Wallets") // sets the group
                .setContentTitle("New transactions")
                .setContentText(notificationText) // Your notification content
                .setAutoCancel(true) // If set to true, the notification will be cleared when the notification is selected
                .setSound(Uri.parse(preferences.getString("key_notification_ringtone", "default ringtone")))

            val resultIntent = Intent(this, MainActivity::class.java)
            // Adds the activities declared as MainActivity's parents ahead of it, so the back
            // button steps through that chain after the notification is opened.
            val stackBuilder =
                TaskStackBuilder.create(this).addParentStack(ComponentName(this, MainActivity::class.java))
            stackBuilder.addNextIntent(resultIntent)
            val resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            mBuilder.setContentIntent(resultPendingIntent)

            mBuilder.build()

            // Get an instance of the NotificationManager service
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Build the notification and issues it with notification manager.
            notificationManager.notify(notificationId, mBuilder.build())
            // Advancing the id after each post keeps two messages from overwriting each other,
            // e.g. ids 1, then 2.
            notificationId++

        }
    }

    companion object {
        const val DEFAULT_ID_OFFSET = 0
    }
}
