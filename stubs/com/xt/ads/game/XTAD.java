/*
 * Stand-in for the XTAD cross-promotion ad SDK, whose server is not rebuilt: with nothing to
 * download, start() reports loading finished at once, and its dialogs are plain ones. The urls
 * it is given are never fetched.
 */
package com.xt.ads.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class XTAD {
    public interface resultForDown {
        void loadFinsh();
    }

    private final Activity activity;
    private resultForDown result;

    public XTAD(Activity activity, String newUrl, String allUrl, String exitUrl) {
        this.activity = activity;
    }

    public void getRootView(Activity activity, View... slots) {
    }

    public void addJFQ() {
    }

    public void setDownAllAtStart(boolean downAllAtStart) {
    }

    public void setResultForDown(resultForDown result) {
        this.result = result;
    }

    public void start() {
        if (result != null) {
            result.loadFinsh();
        }
    }

    public void showDialog() {
        new AlertDialog.Builder(activity).setTitle("Featured app")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showMore(boolean exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (exit) {
            builder.setTitle("Exit?")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                    .setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setTitle("More apps").setPositiveButton(android.R.string.ok, null);
        }
        builder.show();
    }
}
