/*
 * Shows the server's qrcode page in a WebView, and ProgressChromeClient receives this activity to
 * drive progressBar. It can also copy the bundled QR drawable into the public Pictures folder.
 * saveQrCode returns false on any I/O failure and true once the file is written and the media scan
 * is requested. The save and close buttons get listeners that receive this activity.
 */
package com.fenletix.wxfssq;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.webkit.WebView;
import android.widget.ProgressBar;
import java.io.*;

public class SaveercodeActivity extends Activity {
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveercode);
		progressBar = findViewById(R.id.progressBar);
		WebView webView = findViewById(R.id.webView);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.loadUrl(getString(R.string.server_url) + "qrcode");
		findViewById(R.id.saveButton).setOnClickListener(new SaveQrClickListener(this));
		findViewById(R.id.closeButton).setOnClickListener(new CloseClickListener(this));
	}

	// writes the QR image into Pictures and has the media scanner add it to the gallery
	boolean saveQrCode() {
		// The name is fixed, so each save overwrites the previous qrcode.png.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qrcode.png");
		// The result of mkdirs is ignored; a missing folder shows up as an IOException from
		// FileOutputStream, which returns false.
		file.getParentFile().mkdirs();
		try (InputStream in = getResources().openRawResource(R.drawable.qrcode);
			 OutputStream out = new FileOutputStream(file)) {
			// The raw resource bytes are copied unchanged, so the file stays a valid PNG.
			out.write(in.readAllBytes());
		} catch (IOException e) {
			return false;
		}
		// Reached only after a complete write, so the gallery is never asked to scan a partial
		// file.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}
}
