/*
 * List adapter for personal profile fields. The given profile is turned into a list of maps by
 * PersonalInfoFields. Each row shows a map key as its title and that key's value as its text. Rows
 * whose title is one of the three detail titles also show a button.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.PersonalInfoFields;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class PersonalInfoAdapter extends BaseAdapter {

    /**
     * Titles whose rows show the detail button. Matching uses exact string equality.
     */
    public static final String[] DETAIL_TITLES = {"自我介绍", "业务特长", "兴趣爱好"};
    private List<Map<String, String>> infoItems;
    private LayoutInflater inflater;
    private Context context;

    public PersonalInfoAdapter(Context ct, PersonalInfoVO personalDetailVO) {
        this.context = ct;
        inflater = LayoutInflater.from(context);
        loadPersonalInfo(personalDetailVO);
    }

    @Override
    public int getCount() {
        return infoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return infoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position, and convertView is ignored.
        View view = inflater.inflate(R.layout.detail_info_item, null);
        TextView itemTitle = (TextView) view.findViewById(R.id.detailinfoitemflag);
        TextView itemText = (TextView) view.findViewById(R.id.detailinfoitemtext);
        ImageView itemBtn = (ImageView) view.findViewById(R.id.detailinfoitembtn);
        Map<String, String> item = infoItems.get(position);
        // If a map held several keys, each one would overwrite the previous, and the last key
        // iterated would decide the row.
        for (String title : item.keySet()) {
            itemTitle.setText(title);
            itemText.setText(item.get(title));
            if (isSectionTitle(title)) {
                itemBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, so text alignment stays the
                // same on every row.
                itemBtn.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * 判定标题是否属于DETAIL_TITLES
     * @param title
     * @return boolean
     */
    public boolean isSectionTitle(String title) {
        // Linear scan over DETAIL_TITLES. title must be non-null because equals is called on it.
        boolean result = false;
        for (int i = 0; i < DETAIL_TITLES.length; i++) {
            if (title.equals(DETAIL_TITLES[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 加载个人相关信息的方法
     * 
     * @param personalDetailVO 个人信息
     * @return void
     */
    public void loadPersonalInfo(PersonalInfoVO personalDetailVO) {
        // Replaces the rows without notifying the list. A later call needs notifyDataSetChanged
        // for the change to show.
        infoItems = PersonalInfoFields.toFieldMaps(personalDetailVO);
    }

}
