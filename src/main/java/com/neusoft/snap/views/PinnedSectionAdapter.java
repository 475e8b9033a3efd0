/*
 * Flattens sectioned data into one list in which each section is a header row followed by its
 * items. Subclasses supply only the section count, the section sizes, the views and the per-item
 * data. Every flat-position lookup walks the sections in order and reads counts through memo
 * caches. Only notifyDataSetChanged and notifyDataSetInvalidated clear these caches, so a subclass
 * must call one of them after changing its data. Example: section sizes [2,0,3] give 8 rows, with
 * headers at 0, 3 and 4 and items at 1-2 and 5-7.
 */
package com.neusoft.snap.views;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class PinnedSectionAdapter extends BaseAdapter implements PinnedHeaderListView.SectionedHeaderAdapter {
    /**
     * These fields are static, so all instances share them. Both stay 0, which makes the default
     * item type and the default header type both 0.
     */
    private static int headerType = 0;
    private static int itemViewType = 0;
    private SparseArray<Integer> positionSectionCache = new SparseArray<>();
    private SparseArray<Integer> positionItemCache = new SparseArray<>();

    private SparseArray<Integer> sectionSizeCache = new SparseArray<>();
    /**
     * -1 marks a value that is not yet computed; any value from 0 up is reused as it stands.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override public void notifyDataSetChanged() {
        positionSectionCache.clear();
        positionItemCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override public void notifyDataSetInvalidated() {
        positionSectionCache.clear();
        positionItemCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        }

        int count = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            // Each section adds its items plus one header row.
            count += (getCachedSectionSize(i) + 1);
        }
        cachedCount = count;
        return count;
    }

    @Override public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        // For a header position getPositionInSection yields -1, and that -1 reaches getItem2
        // unchanged.
        return getItem2(section, this.getPositionInSection(position));
    }

    @Override public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        return getItemId2(section, getPositionInSection(position));
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        return isSectionHeader(position) ? getSectionHeaderView(getSectionForPosition(position), convertView, parent) : getItemView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
    }

    @Override public final int getItemViewType(int position) {
        // Header types are shifted past the item types so that both share one range: with one item
        // type, header type 0 becomes 1. Item types must lie in 0..getItemViewTypeCount()-1 and
        // header types in 0..getHeaderViewTypeCount()-1 so that every result stays below
        // getViewTypeCount.
        return isSectionHeader(position) ? getItemViewTypeCount() + getHeaderViewType(getSectionForPosition(position)) : getItemType(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override public final int getViewTypeCount() {
        return getItemViewTypeCount() + getHeaderViewTypeCount();
    }

    /**
     * Get section for position.
     * Cached (O(1) if already invoked for position).
     * Uncached O(getCount())
     *
     * @param position position to query section for
     * @return section for given position
     */
    @Override public final int getSectionForPosition(int position) {
        
        Integer cached = positionSectionCache.get(position);
        if (cached != null) {
            return cached;
        }
        
        int sectionStart = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            int size = getCachedSectionSize(i);
            int sectionEnd = sectionStart + 1 + size;
            // A section covers its header and its items, the half-open range from sectionStart to
            // sectionStart+1+size.
            if (position >= sectionStart && position < sectionEnd) {
                positionSectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }

        // Negative or too-large positions fall through to section 0 and are not cached.
        return 0;
    }

    /**
     * get position in section
     *
     * @param position position to get position for
     * @return position in section
     */
    public int getPositionInSection(int position) {
        Integer cached = positionItemCache.get(position);
        if (cached != null) {
            return cached;
        }

        int sectionStart = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            int size = getCachedSectionSize(i);
            int sectionEnd = sectionStart + 1 + size;
            if (position >= sectionStart && position < sectionEnd) {
                // Header rows give -1 and items count from 0: with sizes [2,0,3], position 4 gives
                // -1 and position 6 gives 1.
                int value = position - sectionStart - 1;
                positionItemCache.put(position, value);
                return value;
            }
            sectionStart = sectionEnd;
        }
        // Out-of-range positions return 0, the same value as the first item of a section.
        return 0;
    }

     /**
     * Check if position is header.
     * <p>
     * O(number of sections)
     *
     * @param position position to check view type for
     * @return <b>true</b> if position is header, otherwise <b>false</b> indicates
     * that
     * position is item.
     */
    @Override
     public final boolean isSectionHeader(int position) {

        int sectionStart = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            // first position in section is section
            if (position == sectionStart) {
                return true;
            }
            // Reaching here without matching a header start means the position lies among the
            // previous section's items: with sizes [2,0,3], position 2 stops here at sectionStart
            // 3.
            if (position < sectionStart) {
                return false;
            }
            int size = getCachedSectionSize(i);
            sectionStart += size + 1;
        }

        return false;
    }

    /**
     *
     * @param section section to get view type for
     * @param position position to get view type for
     * @return view type of given position in given section
     */
    public int getItemType(int section, int position) {
        return itemViewType;
    }

    /**
     * @return count of item view types. <i>1</i> by default.
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public int getHeaderViewType(int section) {
        return headerType;
    }

    /**
     * @return count of header view types. <i>1</i> by default.
     */
    public int getHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Asks the subclass for a section's size once and reuses that answer until the caches are
     * cleared.
     */
    private int getCachedSectionSize(int section) {
        Integer cached = sectionSizeCache.get(section);
        if (cached != null) {
            return cached;
        }

        int size = getSectionSize(section);
        sectionSizeCache.put(section, size);
        return size;
    }

    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }

        cachedSectionCount = getSectionCount();

        return cachedSectionCount;
    }

    public abstract int getSectionSize(int section);
    public abstract int getSectionCount();
    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);
    public abstract Object getItem2(int section, int position);
    public abstract long getItemId2(int section, int position);
}
