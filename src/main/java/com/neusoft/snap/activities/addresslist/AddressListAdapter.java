/*
 * Supplies the rows of the address book from a list of AddressInfoVO that is already grouped by
 * letter. getView draws a one-letter entry with no id as a grey header row built in code. Every
 * other entry becomes an inflated contact row with a name, phone, registered mark and check mark.
 * selectItem toggles an entry's selected flag and updates the check on the given row, refusing
 * once max entries are selected. setData swaps the list without calling notifyDataSetChanged.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import java.util.List;

/**
 * 通讯录列表（已按首字母分组）。字母标题行只有一个子控件，联系人行有多个，点击监听据此区分。
 * 行每次新建，不复用 convertView，因为左滑删除会改动行内的控件和高度。
 */
class AddressListAdapter extends BaseAdapter {
    final Context context;
    /**
     * This field is replaced by setData and may be null, which getCount reports as zero rows.
     */
    List<AddressInfoVO> addressList;

    AddressListAdapter(Context context, List<AddressInfoVO> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    void setData(List<AddressInfoVO> addressList) {
        this.addressList = addressList;
    }

    /**
     * 勾选或取消勾选一个联系人；已选满 max 个时不再勾选，提示 msgRes。
     */
    void selectItem(int max, int msgRes, int position, View view) {
        AddressInfoVO info = addressList.get(position);
        if (!info.isSelected()) {
            // The count is taken only when selecting, so unchecking still works at the cap. For
            // example, with max 9 and 9 selected, tapping an unchecked row shows msgRes and
            // changes nothing, while tapping a checked row unchecks it.
            int count = 0;
            for (AddressInfoVO vo : addressList) {
                if (vo.isSelected()) {
                    count++;
                }
            }
            if (count >= max) {
                ToastUtil.showToastResource(context, msgRes);
                return;
            }
        }
        info.setSelected(!info.isSelected());
        // Only the view passed in is updated, so it must be the row for this position or a
        // different row's check mark changes.
        view.findViewById(R.id.address_check).setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getCount() {
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressInfoVO info = addressList.get(position);
        // 字母标题行：名字只有一个字母且没有 id
        if (info.getName().length() == 1 && (info.getId() == null || info.getId().length() == 0)) {
            // For example, an entry named "A" with a null or empty id becomes a padded grey text
            // row. A contact whose one-character name has no id renders the same way. getName must
            // not be null here.
            RelativeLayout row = new RelativeLayout(context);
            TextView letter = new TextView(context);
            letter.setText(info.getName());
            letter.setPadding(20, 4, 4, 4);
            letter.setBackgroundColor(Color.parseColor("#EEEEEE"));
            row.addView(letter, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            return row;
        }
        // attachToRoot is false so the item layout's params apply while the ListView itself
        // attaches the row.
        View row = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
        ((TextView) row.findViewById(R.id.address_name)).setText(info.getName());
        ((TextView) row.findViewById(R.id.address_mobile)).setText(info.getMobilephone());
        // 已匹配到应用用户的联系人显示标记
        boolean registered = info.getUserId() != null && info.getUserId().length() > 0 && !info.getUserId().equals("0");
        // For example, userId "0" or "" hides the mark and takes no space, while "123" shows it.
        row.findViewById(R.id.address_registered).setVisibility(registered ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is checked,
        // matching what selectItem sets.
        row.findViewById(R.id.address_check).setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
