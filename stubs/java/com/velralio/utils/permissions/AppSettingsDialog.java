// Stand-in for the host app's "open the app settings" dialog shown after a permission was
// denied for good: an AlertDialog whose positive button opens the system's app-details screen.
package com.velralio.utils.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Builder setters only store values, and the int overloads resolve the string through the activity
 * at once. show builds a new non-cancelable AlertDialog on each call, using the platform Cancel
 * and OK labels for unset buttons and the default theme for id 0. Only the positive button acts,
 * opening this package's settings screen.
 */
public class AppSettingsDialog {
    private final Activity activity;
    private final String rationale;
    private final String title;
    private final int themeResId;
    private final String negative;
    private final String positive;

    private AppSettingsDialog(Builder b) {
        activity = b.activity;
        rationale = b.rationale;
        title = b.title;
        themeResId = b.themeResId;
        negative = b.negative;
        positive = b.positive;
    }

    public void show() {
        AlertDialog.Builder dialog = themeResId != 0
                ? new AlertDialog.Builder(activity, themeResId) : new AlertDialog.Builder(activity);
        dialog.setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setNegativeButton(negative == null ? activity.getString(android.R.string.cancel) : negative, null)
                .setPositiveButton(positive == null ? activity.getString(android.R.string.ok) : positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        })
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String rationale;
        private String title;
        private int themeResId;
        private String negative;
        private String positive;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public Builder setNegativeButton(int textResId) {
            this.negative = activity.getString(textResId);
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positive = text;
            return this;
        }

        public Builder setPositiveButton(int textResId) {
            this.positive = activity.getString(textResId);
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
