/*
 * Handles the dismiss callbacks of the inner group list. Removing a contact takes it out of its
 * group in the local database and then reloads the list. The selection and drag callbacks do
 * nothing, and a list click is only logged.
 */
package com.neusoft.snap.activities.addresslist;

import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * @description: 亲情联系人分组列表页面删除事件(L)
 */
class IntimacyInnerActionListener implements AddressListAdapter2.DismissHelper {
    final IntimacyInnerListActivity activity;

    IntimacyInnerActionListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    // 删除分组里的联系人
    public void removeFromInnerGroup(int position) {
        // The position indexes selectedList, which also holds letter header rows; those rows are
        // skipped.
        AddressInfoVO addressInfo = activity.selectedList.get(position);
        if (addressInfo.getName().length() == 1 && (addressInfo.getId() == null || addressInfo.getId().length() == 0))
            return;
        if (null == activity.addressManager) {
            activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        // Setting both group fields to their NONE values takes the contact out of the group
        // without deleting the contact.
        addressInfo.setIntimacy_group("INTIMACY_NONE");
        addressInfo.setIntimacy_inner_group("INTIMACY_INNER_NONE");
        ArrayList changedList = new ArrayList();
        changedList.add(addressInfo);
        activity.addressManager.saveAddressList(changedList, activity.userId);
        activity.loadInnerList();
    }

    public void onItemsSelected(ListView listView, int positions[]) {
    }

    public void onDragStarted(int position) {
    }

    public void onDragEnded(int position) {
    }

    public void onListViewClick(int position) {
        Log.e("IntimacyInner", "OnClickListView");
    }
}
