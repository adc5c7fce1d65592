/*
 * Mirrors a WebView's page-load progress onto the SaveercodeActivity's progress bar. The bar is
 * hidden at 100 and shown again when a later load reports lower progress.
 */
package com.fenletix.wxfssq;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient
{
    final SaveercodeActivity activity;

    ProgressChromeClient(SaveercodeActivity activity_)
    {
        this.activity = activity_;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            // The bar is re-shown only when it is GONE, so a bar left INVISIBLE elsewhere stays
            // hidden.
            if (View.GONE == activity.progressBar.getVisibility()) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
    }
}
