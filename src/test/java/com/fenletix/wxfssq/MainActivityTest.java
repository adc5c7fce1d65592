/*
 * Robolectric tests for MainActivity's order and make flow against the local Server on port 8086,
 * which starts once for the class. Requests run on real threads, and their answers reach the
 * handler only when the main looper is idled, so next() polls for a started screen. The payment
 * screens used here always finish with RESULT_CANCELED, so the paid path feeds RESULT_OK by hand.
 */
package com.fenletix.wxfssq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import com.fenletix.wxfssq.pay.PayActivity;
import com.fenletix.wxfssq.util.AppUtil;
import java.net.URL;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly created activity.
	 */
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is never stopped, so port 8086 must be free for the whole run.
		Server.start(8086);
	}

	// idles the main looper until main starts a screen
	Intent next() throws InterruptedException {
		Intent started;
		// Up to 100 tries, 50 ms apart, gives about 5 s before the assertion fails.
		for (int i = 0; (started = shadowOf(main).getNextStartedActivity()) == null; i++) {
			assertTrue(i < 100);
			Thread.sleep(50);
			// Runs the queued handler messages, so the handler can react and start the next
			// screen.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return started;
	}

	Intent pay(int button, Class<?> payScreen) throws InterruptedException {
		main.makeButton.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		Intent intent = next();
		assertEquals(payScreen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void unpaidOrderLeavesTheButtonUsable() throws Exception {
		Intent intent = pay(AlertDialog.BUTTON_NEGATIVE, PayActivity.class);
		assertNotNull(intent.getStringExtra("order_info"));
		assertFalse(main.makeEnabled);
		Activity payScreen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// receiveResult reuses the intent's request code, and the status change is observable, so
		// the pay screen must have been started with 10010 or 10011.
		shadowOf(main).receiveResult(intent, shadowOf(payScreen).getResultCode(), null);
		assertEquals("支付未完成", main.statusText.getText().toString());
		assertTrue(main.makeEnabled);
	}

	@Test
	public void paidOrderMakesTheCloneAndStartsItsInstall() throws Exception {
		shadowOf(main).receiveResult(pay(AlertDialog.BUTTON_POSITIVE, JuBaoPayActivity.class), Activity.RESULT_OK, null);
		Intent install = next();
		// base1.db follows from make index 1, which assumes no records exist when the test starts.
		String clone = Environment.getExternalStorageDirectory() + "/.com.fssq.multiopen/data/files/base1.db";
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + clone, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(new URL("http://localhost:8086/apk?index=1").openStream().readAllBytes(), Files.readAllBytes(Path.of(clone)));
		// savePath may already have been replaced by altSavePath, so the expected file is read
		// from the activity.
		assertArrayEquals(new URL("http://localhost:8086/md5?index=1").openStream().readAllBytes(), Files.readAllBytes(Path.of(main.savePath)));
		// A record for clone 1 exists once the install has started.
		assertEquals(1, AppUtil.getLastIndex());
	}

	/**
	 * Sends message 3 straight to the handler, without the network. makeEnabled is cleared first,
	 * so the final assertion proves that the handler set it again.
	 */
	void answerMake(String body, String status) {
		main.makeEnabled = false;
		main.handler.obtainMessage(3, body).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(status, main.statusText.getText().toString());
		assertTrue(main.makeEnabled);
	}

	@Test
	public void serverErrorsLeaveTheButtonUsable() {
		answerMake("{\"result_code\":\"001\",\"result_desc\":\"无效的序号\"}", "无效的序号");
		// A body that is not JSON shows 未知错误.
		answerMake("连接服务器失败", "未知错误");
	}
}
