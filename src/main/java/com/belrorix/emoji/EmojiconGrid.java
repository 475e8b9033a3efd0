/*
 * Acts as adapter and click listener for one panel page. It draws each Emojicon of the list it was
 * given in a recycled cell's EmojiconTextView, and hands a tapped Emojicon to the listener.
 * Positions map straight to list indexes, which also serve as item ids.
 */
package com.belrorix.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belrorix.emoji.emoji.Emojicon;
import com.belrorix.emoji.listener.OnEmojiconSelectedListener;

import java.util.List;

/** One page of the emoji panel: the emojis as grid cells; a tap tells the listener. */
public class EmojiconGrid extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final List<Emojicon> emojicons;
    private final boolean useSystemDefault;
    private final OnEmojiconSelectedListener listener;

    public EmojiconGrid(List<Emojicon> emojicons, boolean useSystemDefault, OnEmojiconSelectedListener listener) {
        this.emojicons = emojicons;
        this.useSystemDefault = useSystemDefault;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return emojicons.size();
    }

    @Override
    public Object getItem(int position) {
        return emojicons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates a cell only when the grid has no recycled view to reuse.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emojicon_item, parent, false);
        }
        EmojiconTextView icon = (EmojiconTextView) view.findViewById(R.id.emojicon_icon);
        // Must come before setText, because EmojiconTextView reads the flag when text is set. In
        // the other order, a recycled cell would draw with the old setting.
        icon.setUseSystemDefault(useSystemDefault);
        icon.setText(emojicons.get(position).getEmoji());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes this page's sublist, not the whole emoji list.
        listener.onEmojiconSelected(emojicons.get(position));
    }
}
