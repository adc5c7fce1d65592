/*
 * Lists the clones kept in AppUtil's records file, and lets each row be launched or deleted
 * through per-row listeners. The adapter's items mirror that file. When a started screen returns,
 * onActivityResult reads its request code as a clone number. If no package with that suffix can
 * still be launched, the record is dropped from the file and, only if that write worked, from the
 * list.
 */
package com.fenletix.wxfssq;

import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.view.*;
import android.widget.*;
import com.fenletix.wxfssq.util.AppUtil;
import java.util.*;

public class ManagerActivity extends Activity {
	CloneAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager);
		findViewById(R.id.backButton).setOnClickListener(new FinishClickListener(this));
		adapter = new CloneAdapter();
		// The list is built once, when the screen is created.
		for (String id : AppUtil.readRecords()) adapter.items.add(new CloneItem(id));
		((ListView) findViewById(R.id.cloneList)).setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// removeRecord filters on the static currentId, so it has to be set first. For example,
		// request code 2 stands for package com.fenletix.wxfssq2.
		AppUtil.currentId = "" + requestCode;
		// resultCode is never checked; only whether the package is still launchable decides. The
		// && means the file is rewritten only when the package is gone.
		if (getPackageManager().getLaunchIntentForPackage("com.fenletix.wxfssq" + requestCode) == null
				&& AppUtil.removeRecord(adapter.items)) {
			adapter.items.removeIf(item -> item.getId().equals(AppUtil.currentId));
			adapter.notifyDataSetChanged();
		}
	}

	class CloneAdapter extends BaseAdapter {
		final Context context = ManagerActivity.this;
		final ManagerActivity manager = ManagerActivity.this;
		final List<CloneItem> items = new ArrayList<>();

		public int getCount() {
			return items.size();
		}

		public Object getItem(int i) {
			return items.get(i);
		}

		public long getItemId(int i) {
			// The row position serves as the id.
			return i;
		}

		public View getView(int i, View view, ViewGroup parent) {
			CloneItem item = items.get(i);
			// A recycled view is reused as is. Its text and both listeners are reset on every
			// call, so a recycled row never acts on the item it showed before.
			if (view == null) view = LayoutInflater.from(context).inflate(R.layout.clone_item, parent, false);
			((TextView) view.findViewById(R.id.cloneName)).setText("秘书" + item.getId());
			// Record ids are parsed as ints here, so a line in the records file that is not a
			// number throws while the row is drawn.
			view.findViewById(R.id.launchButton).setOnClickListener(new LaunchClickListener(this, Integer.parseInt(item.getId()), item));
			view.findViewById(R.id.deleteButton).setOnClickListener(new DeleteClickListener(this, item));
			return view;
		}

		/**
		 * Action 1 gets the remove listener and any other action the uninstall listener; the
		 * action value is passed on to either one.
		 */
		void showConfirmDialog(String message, int action, CloneItem item) {
			new AlertDialog.Builder(context).setMessage(message)
					.setPositiveButton("确定", action == 1 ? new RemoveDialogListener(this, item, action)
							: new UninstallDialogListener(this, item, action))
					.setNegativeButton("取消", null).show();
		}
	}
}
