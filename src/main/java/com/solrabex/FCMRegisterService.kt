/*
 * Registers this device's messaging token with the backend, once per authorized user. start
 * launches the service. onHandleIntent checks the stored flags, asks Firebase for the token and
 * saves it, then hands it to sendTokenToServer. That method uploads the token on a background
 * thread and only then marks registration done. The stored "registered" flag is the shared state
 * that stops repeat uploads and, while false, lets a later start try again.
 */
package com.solrabex

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging
import com.solrabex.utils.SharedPreferenceWrapper
import com.solrabex.utils.WebServices

import kotlin.concurrent.thread

import timber.log.Timber

class FCMRegisterService : IntentService("FCMRegister") {

    lateinit var preference: SharedPreferenceWrapper

    override fun onCreate() {
        super.onCreate()
        preference = SharedPreferenceWrapper(this, "shared_data")
    }

    override fun onHandleIntent(p0: Intent?) {
        val authorized = preference.isUserAuthorized()
        if (authorized) {
            // Once an upload has succeeded, the service does nothing more; InspectFCMService
            // clears this flag when the token changes.
            val fcmRegistered = preference.isFcmRegistered
            if (!fcmRegistered) {
                Log.d(TAG, "Starting registration FCM")
                try {
                    // The listener fires after onHandleIntent has returned, so saving the token
                    // and uploading it happen outside this method.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val token: String = task.result
                            preference.setFcmToken(token)
                            Log.d(TAG, "Starting registration FCM response $token")
                            sendTokenToServer(token)
                        } else {
                            Timber.e(task.exception, "FCM token fetch failed")
                        }
                    }
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
        }
    }

    /**
     * thread starts at once and returns the Thread. The flag stays false on a failed response, so
     * the next start tries again.
     */
    private fun sendTokenToServer(token: String) = thread {
        val response = WebServices(this).registerFcmToken(preference.getEmail(), token)
        if (response) {
            Log.d(TAG, "FCM registration successful")
            preference.setFcmRegistered(true)
        }
    }

    companion object {

        private const val TAG = "FCMRegister"

        fun start(context: Context) {
            try {
                context.startService(Intent(context, FCMRegisterService::class.java))
            } catch (t: Throwable) {
                Timber.d(t)
            }
        }
    }
}
