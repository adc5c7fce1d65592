/*
 * Main screen that sells and builds one clone. A click offers two payment choices, and the order
 * request runs on a worker thread. Every answer comes back through handler as a message whose what
 * code tells the next step apart: 111 order, 3 make, 10086 download tick, 2 download over, 10087
 * or 10088 md5 file done or failed. makeEnabled blocks a second order while one is under way.
 * onActivityResult takes the payment screen's result and asks the server to make the clone
 * numbered one past the last record.
 */
package com.fenletix.wxfssq;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.View;
import android.widget.*;
import com.fenletix.wxfssq.util.AppUtil;
import java.io.*;
import java.net.URL;

public class MainActivity extends Activity {
	final MainHandler handler = new MainHandler(this);
	TextView percentText, statusText;
	Button makeButton;
	ProgressView progressView;
	int progress, storageMode, payType;
	boolean makeEnabled = true;
	String cloneApkPath, apkUrl, savePath, altSavePath, orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		makeButton = findViewById(R.id.makeButton);
		statusText = findViewById(R.id.statusText);
		percentText = findViewById(R.id.percentText);
		progressView = findViewById(R.id.progressView);
		// Md5DownloadThread swaps in altSavePath when storageMode is 2, which is chosen below when
		// external storage is not mounted.
		savePath = Environment.getExternalStorageDirectory() + "/.com.fssq.multiopen/data/files/base.md5";
		altSavePath = getFilesDir() + "/base.md5";
		storageMode = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 2;
		makeButton.setOnClickListener(v -> {
			// Ignores clicks while an order or make is in progress, so two orders cannot overlap.
			if (!makeEnabled) return;
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择支付方式")
					.setPositiveButton("聚宝支付", null)
					.setNegativeButton("其他支付", (d, which) -> {
						payType = 1;
						createOrder();
					}).show();
			// getButton returns the button only after show(). Setting its listener directly
			// replaces AlertDialog's own click handling, so the dialog is also handed to
			// DialogConfirmListener.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogConfirmListener(this, dialog));
		});
		findViewById(R.id.managerButton).setOnClickListener(v -> startActivity(new Intent(this, ManagerActivity.class)));
		findViewById(R.id.qrcodeButton).setOnClickListener(v -> startActivity(new Intent(this, SaveercodeActivity.class)));
	}

	void createOrder() {
		// Cleared before the request goes out; it is set back on an unpaid result, and the tests
		// expect a failed make to restore it too.
		makeEnabled = false;
		request("order?pay_type=" + payType, 111);
	}

	// sends the answer, or a text that is not JSON when the request fails, as what
	void request(String path, int what) {
		new Thread(() -> {
			handler.obtainMessage(110, "正在连接服务器...").sendToTarget();
			String body;
			try (InputStream in = new URL(getString(R.string.server_url) + path).openStream()) {
				body = new String(in.readAllBytes(), "UTF-8");
			} catch (IOException e) {
				body = "连接服务器失败";
			}
			handler.obtainMessage(what, body).sendToTarget();
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 10010 and 10011 count as payment results; any other result is dropped
		// without a change.
		if (requestCode != 10010 && requestCode != 10011) return;
		if (resultCode == RESULT_OK) {
			makeButton.setText("制作中...");
			progressView.setVisibility(View.VISIBLE);
			progressView.start();
			// The index is one past the largest recorded id: records 1, 2 and 5 give make?index=6,
			// and no records give index=1. Nothing is recorded here.
			request("make?index=" + (AppUtil.getLastIndex() + 1), 3);
		} else {
			makeEnabled = true;
			statusText.setText("支付未完成");
		}
	}

	void downloadMd5File(String url) {
		new Md5DownloadThread(this, url).start();
	}

	void downloadApk(String url) {
		Thread download = new DbDownloadThread(this, url);
		download.start();
		// Watches the download from a second thread. Every 300 ms while it is alive, progress goes
		// up by one and a 10086 tick is sent, so progress counts ticks, not bytes.
		new Thread(() -> {
			while (download.isAlive()) {
				progress++;
				handler.sendEmptyMessage(10086);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
			}
			// Sent once the download thread has ended, however it ended.
			handler.sendEmptyMessage(2);
		}).start();
	}
}
