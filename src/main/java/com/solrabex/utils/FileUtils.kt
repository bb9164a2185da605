/*
 * Builds File handles inside the app's external files area and copies finished images or videos
 * into the shared media collection. The private helpers each resolve one subfolder of
 * getExternalFilesDir and create it on demand. The public create methods only join a name onto
 * that folder; they never create the file itself. Both gallery copiers insert a MediaStore row
 * first and then stream the file's bytes into it. On IOException they delete that row before
 * rethrowing.
 */
package com.solrabex.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.io.copyTo
import kotlin.io.use

object FileUtils {

    /**
     * Folder name is prefix plus MEDIA_DIR, under the app's Pictures directory.
     */
    private fun getImageDir(context: Context, prefix: String): File {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), prefix + MEDIA_DIR)

        // Ensure that the folder exists
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return dir
    }

    private fun getDownloadDir(context: Context): File {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MEDIA_DIR)

        // Ensure that the folder exists
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return dir
    }

    /**
     * Passing null asks for the root of the app's external files area, so the cache folder sits
     * beside the Pictures and Downloads folders.
     */
    private fun getCacheDir(context: Context): File {
        val dir = File(context.getExternalFilesDir(null), MEDIA_CACHE)

        // Ensure that the folder exists
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return dir
    }

    @JvmStatic
    fun createFile(context: Context, fileName: String, saveToRoll: Boolean = true): File {
        // With saveToRoll false the folder becomes ".InspectMedia" instead of "InspectMedia", so
        // the two modes write to different folders.
        val prefix =
            if (saveToRoll) {
                ""
            }
            else {
                "."
            }

        val rootDir = getImageDir(context, prefix)

        // Only a path is returned; the caller must create or write the file.
        return File(rootDir, fileName)
    }

    @JvmStatic
    fun createCacheFile(context: Context, fileName: String): File {
        val rootDir = getCacheDir(context)

        return File(rootDir, fileName)
    }

    @JvmStatic
    fun createDownloadFile(context: Context, fileName: String): File {
        val rootDir = getDownloadDir(context)

        return File(rootDir, fileName)
    }

    @JvmStatic
    fun copyToVideoGallery(context: Context, file: File) {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

        // RELATIVE_PATH exists only from API 29 (Q); older versions get the MediaStore default
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        val contentResolver = context.contentResolver
        // The row exists before any bytes are written, which is why the catch below must remove it
        // on failure.
        val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)

        try {

            // A null uri from insert and a null stream are both turned into IOException, so they
            // reach the same cleanup path.
            val outputStream = uri?.let { contentResolver.openOutputStream(it) } ?: throw IOException("Failed to get output stream.")

            // Nested use blocks close both streams even if copyTo throws midway.
            outputStream.use { outStream ->
                FileInputStream(file).use { inputStream ->
                    inputStream.copyTo(outStream)
                }
            }
        }
        catch (ex: IOException) {

            // Remove the inserted entry again
            if (uri != null) {
                contentResolver.delete(uri, null, null)
            }

            // Rethrowing lets the caller see the failure after the row is removed.
            throw ex
        }
    }

    /**
     * Declares the checked IOException for Java callers; the video variant does not.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyToImageGallery(context: Context, file: File) {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        val contentResolver = context.contentResolver
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        try {

            // Same null handling as the video copy: any missing uri or stream becomes an
            // IOException.
            val outputStream = uri?.let { contentResolver.openOutputStream(it) } ?: throw IOException("Failed to get output stream.")

            outputStream.use { outStream ->
                FileInputStream(file).use { inputStream ->
                    inputStream.copyTo(outStream)
                }
            }
        }
        catch (ex: IOException) {

            // Remove the inserted entry again
            if (uri != null) {
                contentResolver.delete(uri, null, null)
            }

            // The caller still gets the original exception.
            throw ex
        }
    }
}
