/*
 * Receives Firebase messaging callbacks. A new token is stored. For an authorized user, the
 * registered flag is also reset and FCMRegisterService is started, so the token is uploaded again.
 * For each incoming data message, the "body" value is shown as a notification that opens Splash,
 * and it is also passed to DialogService.
 */
package com.solrabex

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solrabex.activities.Splash
import com.solrabex.utils.SharedPreferenceWrapper

import timber.log.Timber

class InspectFCMService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val prefenence = SharedPreferenceWrapper(this, "shared_data")
        prefenence.setFcmToken(token)
        // Without an authorized user, only the token is saved and nothing is uploaded from here.
        if (prefenence.isUserAuthorized()) {
            prefenence.setFcmRegistered(false)
            FCMRegisterService.start(this)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.d("Remote message %s", remoteMessage.data)
        try {
            val map = remoteMessage.data
            // This is null when the message has no "body" key; the notification then has no text
            // and DialogService receives a null extra.
            val msg = map["body"]
            generateNotification(this, msg)
            val intent = Intent(baseContext, DialogService::class.java)
            intent.putExtra("message", msg)
            startService(intent)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun generateNotification(context: Context, message: String?) {
        val intent = Intent(context, Splash::class.java)
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only the
        // latest notification's intent stays valid. Targeting Android 12+, the mutability must be given.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSound = RingtoneManager
            .getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION)
        // Posted on the "inspection_notification" channel with the default notification sound.
        val notification = NotificationCompat.Builder(this, "inspection_notification")
            .setSmallIcon(R.drawable.icon)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setContentText(message)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setSound(defaultSound)
            .build()
        // The id is fixed at 0, so each new message replaces the previous notification instead of
        // stacking beside it.
        NotificationManagerCompat.from(context).notify(0, notification)
    }
}
