/*
 * Shows an alert titled with the new version name and carrying its change notes; confirming starts
 * MyUpdateApkActivity with the version info as the "mInfo" extra, and declining only closes the
 * alert.
 */
package com.gallavik.hbvaccine.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.gallavik.hbvaccine.activity.MyUpdateApkActivity;

/**
 * 发现新版本的提示框；确认后打开MyUpdateApkActivity下载安装
 */
public class MyUpdateDialog {

    /**
     * Builds the dialog and starts the update screen, so it must still be running when showDialog
     * is called.
     */
    private Activity activity;

    public MyUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(final MVersionInfo info) {
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        ad.setTitle("发现新版本 " + info.getNewVName());
        ad.setMessage(info.getVersionContent());
        ad.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, MyUpdateApkActivity.class);
                intent.putExtra("mInfo", info);
                activity.startActivity(intent);
            }
        });
        // A null listener makes this button just dismiss the dialog.
        ad.setNegativeButton("以后再说", null);
        ad.create().show();
    }
}
