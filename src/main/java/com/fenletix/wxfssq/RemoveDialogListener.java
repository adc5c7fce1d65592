/*
 * Dialog button handler that, for action 1, deletes a clone's stored record, then drops the item
 * from the adapter's list and refreshes the view.
 */
package com.fenletix.wxfssq;

import android.content.DialogInterface;

import com.fenletix.wxfssq.util.AppUtil;

class RemoveDialogListener implements DialogInterface.OnClickListener
{
    final CloneItem item;
    final ManagerActivity.CloneAdapter adapter;
    final int action;
    RemoveDialogListener(ManagerActivity.CloneAdapter adapter_, CloneItem item_, int action_)
    {
        this.adapter = adapter_;this.item = item_;this.action = action_;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        AppUtil.currentId = item.getId();
        // The list changes only when removeRecord reports success, so the view stays in step with
        // the stored records; other actions only set currentId.
        if( action == 1 && AppUtil.removeRecord(adapter.items) )
        {
            adapter.items.remove(adapter.items.indexOf(item));
            adapter.notifyDataSetChanged();
        }
    }
}
