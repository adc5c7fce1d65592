/*
 * Handles a tap on a clone entry: it launches the clone's package if that package is installed.
 * Otherwise it opens the system installer on the stored package file, or reports the clone as gone
 * when that file is missing too.
 */
package com.fenletix.wxfssq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class LaunchClickListener implements View.OnClickListener
{
    final ManagerActivity.CloneAdapter adapter;
    final int index;
    final CloneItem item;
    LaunchClickListener(ManagerActivity.CloneAdapter adapter_,int i,CloneItem item_)
    {
        this.adapter = adapter_;
        this.index = i;
        this.item = item_;
    }
    @SuppressLint("SdCardPath")
    public void onClick(View v)
    {
        Intent intent = null;
        // Package name and file path both come from index; index 2 gives package
        // com.fenletix.wxfssq2 and file base2.db.
        String pkgname = "com.fenletix.wxfssq"+index;
        String clonePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/.com.fssq.multiopen/data/files/base"+index+".db";
        File apkFile = new File(clonePath);
        intent = adapter.context.getPackageManager().getLaunchIntentForPackage(pkgname);
        if (intent == null)
        {
            if(apkFile.exists())
            {
                final Intent installintent = new Intent(Intent.ACTION_VIEW);
                installintent.setDataAndType(Uri.parse("file://" + clonePath),
                        "application/vnd.android.package-archive");
                adapter.manager.startActivity(installintent);
            }
            else
            {
                // Action code 1 is the value RemoveDialogListener acts on.
                adapter.showConfirmDialog("此秘书已经不存在!请重新制作!",1,item);
            }
        }
        else
        {
            adapter.manager.startActivity(intent);
        }
    }
}
