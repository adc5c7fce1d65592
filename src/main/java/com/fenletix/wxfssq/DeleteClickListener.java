/*
 * Click handler for a clone entry's delete button: asks the adapter to show a confirmation dialog
 * with action code 2 for this item.
 */
package com.fenletix.wxfssq;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
    final CloneItem item;
    final ManagerActivity.CloneAdapter adapter;
    DeleteClickListener(ManagerActivity.CloneAdapter adapter_,CloneItem item_)
    {
        this.adapter = adapter_;
        this.item = item_;
    }
    public void onClick(View v)
    {
        adapter.showConfirmDialog("是否确定删除？",2,item);
    }

}
