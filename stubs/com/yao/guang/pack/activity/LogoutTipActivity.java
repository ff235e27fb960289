/* Stand-in for the ad SDK's page that tells the user the account was cancelled (com.yao.guang): a dialog. */
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.app.AlertDialog;

public final class LogoutTipActivity {
    private LogoutTipActivity() {
    }

    public static void start(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("account cancelled")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
