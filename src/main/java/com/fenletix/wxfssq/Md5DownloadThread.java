/*
 * Downloads the md5 file for MainActivity off the main thread. It copies the URL's body into the
 * activity's savePath and reports through its handler: 10087 after the copy completes, 10088 on a
 * malformed URL or any I/O failure. It writes savePath on the activity from this worker thread, so
 * readers see the alternate path only after the thread has run.
 */
package com.fenletix.wxfssq;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class Md5DownloadThread extends Thread
{
	final MainActivity activity;
	final String url;
	Md5DownloadThread(MainActivity activity_,String url)
	{
		this.activity = activity_;
		this.url = url;
	}
	public void run()
	{
		super.run();
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// storage mode 2 saves to the alternate path
			if(activity.storageMode==2)activity.savePath = activity.altSavePath;
			File file = new File(activity.savePath);
			// The result of mkdirs is ignored. If the folder cannot be made, FileOutputStream
			// throws and the thread reports 10088.
			if(!file.exists())new File(file.getParent()).mkdirs();
			try(InputStream bis = conn.getInputStream();//用来读网上的数据
				OutputStream ops = new FileOutputStream(activity.savePath))//用来写数据
			{
				byte[] buffer = new byte[64];
				int i=0;
				while((i=bis.read(buffer))!=-1)
				{
					ops.write(buffer,0,i);
				}
			}
			activity.handler.sendEmptyMessage(10087);//msg.what==10087
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			activity.handler.sendEmptyMessage(10088);//msg.what==10088

		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(10088);//msg.what==10088
		}
	}
}
