package com.fenletix.wxfssq;

import java.util.TimerTask;

class InstallLaunchTask extends TimerTask
{
	final MainHandler handler;
	InstallLaunchTask(MainHandler handler_)
	{
		this.handler = handler_;
	}
	public void run() {
		handler.activity.handler.sendEmptyMessage(5);
		this.cancel();
	}
}
