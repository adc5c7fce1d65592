/*
 * Robolectric tests for ManagerActivity, opened the way a user would open it from MainActivity's
 * manager button, after records 1, 2 and 3 are saved. click(button, id) finds rows by position, so
 * ids 1 to n must sit at positions 0 to n-1. confirm checks the latest dialog's message, presses
 * its positive button and idles the looper. assertClones compares both the records file and the
 * adapter count.
 */
package com.fenletix.wxfssq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;
import com.fenletix.wxfssq.util.AppUtil;
import java.io.File;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {
	ManagerActivity manager;
	ListView list;

	@Before
	public void openWithThreeClones() {
		// Gives ids 1, 2 and 3 only if no records exist yet when the test begins.
		AppUtil.saveRecord(3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.managerButton).performClick();
		manager = Robolectric.buildActivity(ManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		list = manager.findViewById(R.id.cloneList);
	}

	void click(int button, int id) {
		// getChildAt only sees laid-out rows, which holds here because all three rows are on
		// screen.
		list.getChildAt(id - 1).findViewById(button).performClick();
	}

	void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertClones(String... ids) {
		assertEquals(Arrays.asList(ids), AppUtil.readRecords());
		assertEquals(ids.length, manager.adapter.getCount());
	}

	@Test
	public void listsTheClonesAndGoesBack() {
		assertEquals(3, list.getChildCount());
		manager.findViewById(R.id.backButton).performClick();
		assertTrue(manager.isFinishing());
	}

	@Test
	public void launchStartsTheCloneItsInstallOrOffersItsRemoval() throws Exception {
		ComponentName launcher = new ComponentName("com.fenletix.wxfssq1", "Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity for package wxfssq1, so getLaunchIntentForPackage finds
		// clone 1 installed.
		shadowOf(manager.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(manager.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		// An empty base2.db makes clone 2 count as made but not installed, so launching it opens
		// the installer on that file. Clone 3 has neither a package nor a file.
		File clone2 = new File(Environment.getExternalStorageDirectory(), ".com.fssq.multiopen/data/files/base2.db");
		clone2.getParentFile().mkdirs();
		clone2.createNewFile();
		click(R.id.launchButton, 1);
		assertEquals("com.fenletix.wxfssq1", shadowOf(manager).getNextStartedActivity().getPackage());
		click(R.id.launchButton, 2);
		assertEquals("file://" + clone2, shadowOf(manager).getNextStartedActivity().getDataString());
		click(R.id.launchButton, 3);
		// Confirming the removal drops clone 3 from both the file and the list.
		confirm("此秘书已经不存在!请重新制作!");
		assertClones("1", "2");
	}

	@Test
	public void deleteUninstallsAndRemovesTheCloneOnceGone() {
		click(R.id.deleteButton, 2);
		confirm("是否确定删除？");
		// Started for a result; its request code comes back through receiveResult to
		// onActivityResult.
		Intent uninstall = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals("package:com.fenletix.wxfssq2", uninstall.getDataString());
		// Even a cancelled result removes clone 2, because no package com.fenletix.wxfssq2 can be
		// launched.
		shadowOf(manager).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
		assertClones("1", "3");
	}
}
