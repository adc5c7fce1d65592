/*
 * Click handler that finishes the ManagerActivity it holds, closing that screen.
 */
package com.fenletix.wxfssq;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final ManagerActivity activity;
    FinishClickListener(ManagerActivity activity_)
    {
        this.activity = activity_;
    }
    public void onClick(View v)
    {
        activity.finish();
    }
}
