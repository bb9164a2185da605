package com.solrabex.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.solrabex.video.VideoPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the screens: network check, alerts, the send flow, dates, files, the auto-sync alarm
 * and e-mail.
 */
public class Utils {

    /** Date and time as stored for start/end times and sent to the server. */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Action of the auto-sync alarm's broadcast. */
    public static final String ACTION_AUTO_SYNC = "com.solrabex.AUTO_SYNC";

    private final Context mContext;

    public Utils(Context context) {
        mContext = context;
    }

    public boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(mContext).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The alert closes the activity when dismissed with OK. */
    public void showAlertWithActivityFinish(String message, final Activity activity) {
        new AlertDialog.Builder(mContext).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    /** Asks for confirmation, then uploads the inspection with SyncJson, which calls listener back. */
    public void showSendAlert(final String inspectionId, final boolean maintenanceFeature,
                              final boolean pointRatingFeature, final SyncJson.RefreshListAdapter listener) {
        new AlertDialog.Builder(mContext).setMessage("Send this inspection now?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SyncJson(mContext, inspectionId, maintenanceFeature, pointRatingFeature, listener)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /** "yyyy-MM-dd" as stored in DateOfInspection to "MM-dd-yyyy" as the lists and calendar show it. */
    public String convertDate(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String getCurrrentTime() {
        return formatedate(System.currentTimeMillis());
    }

    public static String formatedate(long millis) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date(millis));
    }

    /** File name of a path; "" for a null or empty path. */
    public static String getFilename(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Sets list[index], first growing the list with nulls when it is shorter. */
    public static <T> void setSafely(List<T> list, int index, T value) {
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    public static int limit(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The app's log (logcat) written to a file for the bug report; null when it cannot be read. */
    public static File getLogFile(Context context) {
        File file = new File(context.getCacheDir(), "log.txt");
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            InputStream in = process.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Duration of a video in milliseconds, 0 when it cannot be read. */
    public static long getVideoLength(Context context, File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyMediaScanner(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Plays a recorded video in the app's player, which closes at the end. */
    public static void openVideoFile(Context context, File file) {
        context.startActivity(new Intent(context, VideoPlayerActivity.class).setData(Uri.fromFile(file))
                .putExtra(VideoPlayerActivity.EXTRA_FINISH_ON_COMPLETE, true));
    }

    public static void sendEmail(Context context, String to, String reportLink, String quickViewLink,
                                 String ownerName, String address, String inspectorName, String companyName) {
        String body = "Dear " + ownerName + ",\n\nThe inspection report for " + address + " is ready.\n\n"
                + "Report: " + reportLink + "\nQuick view: " + quickViewLink + "\n\nRegards,\n"
                + inspectorName + "\n" + companyName;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, "Inspection report - " + address)
                .putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "Send e-mail"));
    }

    private static PendingIntent autoSyncIntent(Context context, int flag) {
        Intent intent = new Intent(ACTION_AUTO_SYNC).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, flag | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Repeats the auto sync every DAYVALUE days (ProfileSettings; 5 until set). 0 means no auto
     * sync.
     */
    public static void startAutoSyncAlarm(Context context) {
        int days = new SharedPreferenceWrapper(context, "shared_data").getInt(Constants.DAYVALUE, 5);
        if (days == 0) {
            return;
        }
        long interval = days * AlarmManager.INTERVAL_DAY;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                interval, autoSyncIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancelAutoSyncAlarm(Context context) {
        PendingIntent pendingIntent = autoSyncIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public static boolean checkAutoSyncAlarmAlreadySet(Context context) {
        return autoSyncIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }
}
