// Stand-in for the JuBao payment SDK's screen: it takes no payment and always answers unpaid.
package com.fenletix.wxfssq;

import android.app.Activity;
import android.os.Bundle;

public class JuBaoPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
