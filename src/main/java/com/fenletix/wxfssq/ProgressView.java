/*
 * A ProgressBar that keeps a running flag, set by start and cleared by stop; the flag does not
 * change what the bar draws.
 */
package com.fenletix.wxfssq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressView extends ProgressBar {
	boolean running;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void start() {
		running = true;
	}

	void stop() {
		running = false;
	}

	boolean isRunning() {
		return running;
	}
}
