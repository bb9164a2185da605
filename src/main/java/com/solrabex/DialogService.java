/*
 * openDialogs counts dialogs still on screen: the service lives while any is shown and stops when
 * the last is dismissed, while starts that showed none end at once.
 */
package com.solrabex;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Shows the text of a push message (extra "message") over whatever is on screen: as a dialog when
 * the app may draw over other apps, else as a toast.
 */
public class DialogService extends Service {

    private int openDialogs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String message = intent == null ? null : intent.getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            if (Settings.canDrawOverlays(this)) {
                AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                        .setTitle(R.string.app_name)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                // A Service has no activity window, so the dialog needs the overlay window type,
                // which the canDrawOverlays check above allows.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                dialog.setOnDismissListener(d -> {
                    // stopSelf() without an id stops the service even if newer starts came since.
                    if (--openDialogs == 0) {
                        stopSelf();
                    }
                });
                openDialogs++;
                dialog.show();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        // stopSelf(startId) stops only when no newer start has arrived; with a dialog open the
        // service waits for its dismissal instead.
        if (openDialogs == 0) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
