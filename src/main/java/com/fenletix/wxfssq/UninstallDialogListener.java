/*
 * Dialog button handler for clone entries: action 2 starts the system uninstaller for the clone's
 * package. Any other action removes the clone's stored record and its list item.
 */
package com.fenletix.wxfssq;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenletix.wxfssq.util.AppUtil;

class UninstallDialogListener implements DialogInterface.OnClickListener
{
    final CloneItem item;
    final ManagerActivity.CloneAdapter adapter;
    final int action;

    UninstallDialogListener(ManagerActivity.CloneAdapter adapter_, CloneItem item_, int action_)
    {
        this.adapter = adapter_;this.item = item_;this.action = action_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The id goes into the shared AppUtil.currentId before either branch runs.
        AppUtil.currentId = item.getId();
        if (action == 2)
        {
            //卸载不删除数据
            String pkgname = "com.fenletix.wxfssq"+item.getId();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:"+pkgname));
            // The numeric id doubles as the request code, so id "4" gives 4; a non-numeric id
            // throws NumberFormatException.
            adapter.manager.startActivityForResult(intent, Integer.parseInt(item.getId()) );
        }
        else if(AppUtil.removeRecord(adapter.items))
        {
            adapter.items.remove(adapter.items.indexOf(item));
            adapter.notifyDataSetChanged();
        }

    }
}
