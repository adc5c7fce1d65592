/*
 * Click handler that closes the SaveercodeActivity it was built with by calling finish on it.
 */
package com.fenletix.wxfssq;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final SaveercodeActivity activity;
    CloseClickListener(SaveercodeActivity activity_)
    {
        this.activity = activity_;
    }
    public void onClick(View v)
    {
        activity.finish();
    }
}
