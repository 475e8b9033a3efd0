/*
 * Keeps the chat activity's pendingImages in step with the photo adapter's selection map and
 * switches the bottom bar. With any selection, the picture-send layout shows the count on its send
 * button. With none, the normal send layout returns.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.adapter.PhotoSelectAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 图片选择数量变化
 */
class SelectionChangedListener implements PhotoSelectAdapter.SelectionListener {
    final ListLoadCallback parent;

    SelectionChangedListener(ListLoadCallback listLoadCallback) {
        parent = listLoadCallback;
    }

    @Override
    public void onSelectionChanged(HashMap<Integer, String> mSelectedImages) {
        Iterator<Map.Entry<Integer, String>> iterator = mSelectedImages.entrySet().iterator();
        // pendingImages is rebuilt from scratch on each change, so deselected images drop out.
        parent.activity.pendingImages.clear();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            int selectKey = entry.getKey();
            String selectValue = entry.getValue().toString();
            if (!parent.activity.pendingImages.containsKey(selectKey)) {
                parent.activity.pendingImages.put(selectKey, selectValue);
            }
        }

        if (mSelectedImages.size() != 0) {
            parent.activity.sendTypeLayout.setVisibility(View.GONE);
            parent.activity.sendPicLayout.setVisibility(View.VISIBLE);
            // The count fills the local_pic_send format, so 3 selected images pass "3".
            String send_text = String.format(parent.activity.getResources().getString(R.string.local_pic_send), "" + mSelectedImages.size());
            parent.activity.chatAddPicSend.setText(send_text);
        } else {
            parent.activity.sendTypeLayout.setVisibility(View.VISIBLE);
            parent.activity.sendPicLayout.setVisibility(View.GONE);
        }
    }
}
