package com.neusoft.snap.activities.addresslist;

import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * @description: 亲情联系人分组列表页面删除事件(L)
 */
class IntimacyInnerActionListener implements AddressListAdapter2.DismissHelper {
    final IntimacyInnerListActivity activity;

    IntimacyInnerActionListener(IntimacyInnerListActivity intimacyinnerlistactivity) {
        activity = intimacyinnerlistactivity;
    }

    // 删除分组里的联系人
    public void removeFromInnerGroup(int i) {
        AddressInfoVO addressinfovo = activity.selectedList.get(i);
        // Letter header rows have a one-character name and no id. They are not contacts and are
        // skipped.
        if (addressinfovo.getName().length() == 1 && (addressinfovo.getId() == null || addressinfovo.getId().length() == 0))
            return;
        if (null == activity.addressManager) {
            activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        // Removal resets both group fields to the NONE values and saves the record instead of
        // deleting it. The contact then shows up again among those offered on the add-member
        // screen.
        addressinfovo.setIntimacy_group("INTIMACY_NONE");
        addressinfovo.setIntimacy_inner_group("INTIMACY_INNER_NONE");
        ArrayList arraylist = new ArrayList();
        arraylist.add(addressinfovo);
        activity.addressManager.saveAddressList(arraylist, activity.userId);
        // Reloads so the list, the index and the count in the title reflect the removal.
        activity.loadInnerList();
    }

    public void onItemsSelected(ListView listview, int ai[]) {
    }

    public void onDragStarted(int i) {
    }

    public void onDragEnded(int i) {
    }

    public void onListViewClick(int i) {
        Log.e("IntimacyInner", "OnClickListView");
    }
}
