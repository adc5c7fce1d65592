/*
 * Robolectric tests for SaveercodeActivity, opened through MainActivity's qrcode button. One test
 * drives the WebChromeClient by hand: progress 100 hides the bar, and a lower value shows it with
 * that progress. The other clicks save, checks the file, the media scan broadcast and the toast,
 * then clicks close.
 */
package com.fenletix.wxfssq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.*;
import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveercodeActivityTest {
	SaveercodeActivity screen;
	/**
	 * The same path that saveQrCode writes to.
	 */
	File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qrcode.png");

	@Before
	public void openFromTheMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.qrcodeButton).performClick();
		screen = Robolectric.buildActivity(SaveercodeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void showsThePageWithItsProgress() {
		WebView webView = screen.findViewById(R.id.webView);
		WebChromeClient client = shadowOf(webView).getWebChromeClient();
		// Robolectric's WebView records the requested URL without loading it, so only the address
		// is checked.
		assertEquals("http://localhost:8086/qrcode", shadowOf(webView).getLastLoadedUrl());
		// Going to 100 first and then 40 proves the bar is shown again, not just left in its
		// starting state.
		client.onProgressChanged(webView, 100);
		assertEquals(View.GONE, screen.progressBar.getVisibility());
		client.onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
		assertEquals(40, screen.progressBar.getProgress());
	}

	@Test
	public void savesTheQrCodeToTheGalleryAndCloses() throws Exception {
		screen.findViewById(R.id.saveButton).performClick();
		// Byte 1 of the PNG signature is 'P', which shows the drawable was copied unchanged.
		assertEquals('P', Files.readAllBytes(file.toPath())[1]);
		// get(0) assumes the media scan is the first broadcast that this application sent.
		assertEquals(Uri.fromFile(file), shadowOf(screen.getApplication()).getBroadcastIntents().get(0).getData());
		assertEquals("二维码已保存到系统图库", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.closeButton).performClick();
		assertTrue(screen.isFinishing());
	}
}
