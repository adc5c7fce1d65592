/*
 * One-shot timer task: its first run posts message 5 to MainHandler, then cancels its own timer,
 * so later periods never fire.
 */
package com.fenletix.wxfssq;

import java.util.Timer;
import java.util.TimerTask;

class InstallLaunchTask extends TimerTask
{
	final MainHandler handler;
	final Timer timer = new Timer();
	InstallLaunchTask(MainHandler handler_)
	{
		this.handler = handler_;
	}
	public void run() {
		handler.sendEmptyMessage(5);
		timer.cancel();
	}
}
