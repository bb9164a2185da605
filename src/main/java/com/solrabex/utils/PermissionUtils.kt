/*
 * Reports whether the app holds the runtime permissions for storage, camera and microphone, using
 * ContextCompat grant checks. Storage write counts as granted from API 29 on. hasPermissions
 * requires storage and camera, and the video check also requires audio recording.
 */
package com.solrabex.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionUtils {

    private fun hasCameraPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasAudioPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasWriteStoragePermission(context: Context): Boolean {
        // Short-circuits: on API 29 or later the grant is never queried, while on API 28 the
        // actual WRITE_EXTERNAL_STORAGE grant decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasPermissions(context: Context): Boolean {
        return hasWriteStoragePermission(context) && hasCameraPermission(context)
    }

    @JvmStatic
    fun hasVideoPermissions(context: Context): Boolean {
        // Any single missing grant makes the result false.
        return hasWriteStoragePermission(context) && hasCameraPermission(context) && hasAudioPermission(context)
    }
}
