/*
 * Confirm-button handler for a dialog: selects pay type 3, asks the activity to create an order,
 * then dismisses the dialog.
 */
package com.fenletix.wxfssq;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener
{
	final MainActivity activity;
	final Dialog dialog;
	DialogConfirmListener(MainActivity activity_,Dialog dialog_)
	{
		this.activity = activity_;
		this.dialog = dialog_;
	}
	public void onClick(View v)
	{
		// Set before createOrder because MainHandler reads payType when it handles message 111.
		activity.payType = 3;
		activity.createOrder();
		dialog.dismiss();
	}
}
