/*
 * ListView adapter that shows each PositionVO's address. Rows are reused through a holder kept in
 * the view tag, so each row view is inflated once, and item ids are simply the row positions.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.PositionVO;

import java.util.List;

public class PositionAdapter extends BaseAdapter {
    private Context context;
    private List<PositionVO> positions;
    private LayoutInflater inflater;
    /**
     * 构造器
     * @param context 上下文
     * @param positions 数据源
     */
    public PositionAdapter(Context context , List<PositionVO> positions) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.positions =positions;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // A null convertView means no row is available for reuse: a new one is inflated and its
        // holder stored as the tag. Otherwise the holder is read back from the tag, and only the
        // text is reset.
        if(convertView ==null) {
            holder = new AddressViewHolder();
            convertView = inflater.inflate(R.layout.bdpositionitem, null);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.positiontextview);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        holder.addressText.setText(positions.get(position).getAddress());
        return convertView;
    }
    private class AddressViewHolder {
        public TextView addressText;
    }
}
