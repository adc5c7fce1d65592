/*
 * Turns numbered messages into UI updates and the next steps of clone creation. Message 3 holds
 * the server reply: it stores the package URL and fetches the checksum file. 10087 picks the next
 * numbered file path and starts the download, 10086 shows progress, 2 records success and
 * schedules the install, and 5 opens the installer. Message 111 holds an order reply and opens the
 * payment screen that matches activity.payType, while 110 shows status text. On each failure path
 * makeEnabled is set back to true so another attempt can begin.
 */
package com.fenletix.wxfssq;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenletix.wxfssq.pay.PayActivity;
import com.fenletix.wxfssq.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler
{
	final MainActivity activity;
	MainHandler(MainActivity activity_)
	{
		this.activity = activity_;
	}
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
		case 10086:
			activity.percentText.setVisibility(View.VISIBLE);
			// progress counts tenths: 3 shows "30%", 10 shows "100%", and values above 10 are
			// capped at "100%".
			activity.percentText.setText(activity.progress>10?"100%":activity.progress+"0%");
			break;
		case 10087:
			// The new file is numbered one past AppUtil.getLastIndex(), so last index 2 gives
			// base3.db; apkUrl is the value stored by message 3.
			activity.cloneApkPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.com.fssq.multiopen/data/files/base"+(AppUtil.getLastIndex()+1)+".db";
			activity.statusText.setText("服务器请求成功!开始制作分身");
			activity.downloadApk(activity.apkUrl);
			break;
		case 2:
			activity.progress=0;
			activity.makeEnabled = true;
			activity.statusText.setText("制作成功!");
			// The install is scheduled only when the record is saved; otherwise the error is shown
			// and makeEnabled stays true, so the user can retry.
			if(AppUtil.saveRecord(1))
			{
				InstallLaunchTask task = new InstallLaunchTask(this);
				// Fires after 2000 ms; the task cancels its timer after its first run, so message
				// 5 is sent once.
				task.timer.schedule(task, 2000, 100);
				activity.makeButton.setText("点击制作");
				if (activity.progressView.isRunning()) {
					activity.progressView.stop();
				}
				activity.progressView.setVisibility(View.GONE);
				activity.statusText.setVisibility(View.INVISIBLE);
				activity.percentText.setVisibility(View.INVISIBLE);
			}
			else
			{
				activity.statusText.setText("无法向本地文件写入数据!");
				Toast.makeText(activity, "错误!无法向本地文件写入数据,请确保已经允许此权限", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			try
			{
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				// A result_code of "000" is treated as success; getString throws JSONException on
				// a missing key, which lands in the catch below.
				if(jsonObject.getString("result_code").equals("000"))
				{
					activity.apkUrl = jsonObject.getString("apk_url");
					activity.downloadMd5File(jsonObject.getString("md5file_url"));
				}
				else
				{
					activity.makeEnabled = true;
					activity.statusText.setText(jsonObject.getString("result_desc"));
					Toast.makeText(activity, jsonObject.getString("result_desc"), Toast.LENGTH_SHORT).show();
				}
			}
			catch(JSONException e)
			{
				activity.makeEnabled = true;
				activity.statusText.setText("未知错误");
				Toast.makeText(activity, "未知错误!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		case 111:
			try
			{
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				if(jsonObject.getString("result_code").equals("000"))
				{
					// payType picks the payment screen, and any value other than 1 or 3 leaves the
					// reply unused; request codes 10010 and 10011 keep the two results apart.
					if(activity.payType == 1)
					{
						Intent intent = new Intent();
						intent.setClass(activity, PayActivity.class);
						intent.putExtra("order_no", jsonObject.getString("order_no"));
						intent.putExtra("order_info", jsonObject.getString("order_info"));
						activity.startActivityForResult(intent, 10010);
					}
					else if(activity.payType == 3)
					{
						// Only this branch keeps orderNo on the activity.
						activity.orderNo = jsonObject.getString("order_no");
						activity.startActivityForResult(new Intent().setClass(activity, JuBaoPayActivity.class).putExtra("order_no", activity.orderNo), 10011);
					}
				}
				else
				{
					activity.makeEnabled = true;
					activity.statusText.setText(jsonObject.getString("result_desc"));
					Toast.makeText(activity, jsonObject.getString("result_desc"), Toast.LENGTH_SHORT).show();
				}
			}
			catch(JSONException e)
			{
				activity.makeEnabled = true;
				activity.statusText.setText("未知错误!");
				Toast.makeText(activity, "未知错误!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		case 110:
			activity.statusText.setVisibility(View.VISIBLE);
			activity.statusText.setText(msg.obj.toString());
			break;
		case 5:
			Toast.makeText(activity, "制作成功!请安装", Toast.LENGTH_SHORT).show();
			final Intent installintent = new Intent(Intent.ACTION_VIEW);
			installintent.setDataAndType(Uri.parse("file://" + activity.cloneApkPath),
					"application/vnd.android.package-archive");
			activity.startActivity(installintent);
			break;
		default:
			break;

		}
	}
}
