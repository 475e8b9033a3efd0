/*
 * Builds a static table of the smiley code points U+1F600 to U+1F64F, keeping only those with a
 * drawable named after their hex value. It builds the table once, on first use. The table serves
 * two purposes: painting pictures over those code points in any Spannable, and filling a paged
 * grid panel. getEmojicons must run before icons is read. The panel splits the list into pages of
 * PAGE_SIZE cells with one dot per page. It casts the hosting activity to
 * OnEmojiconSelectedListener for cell taps and to OnEmojiPanelListener for backspace taps, so a
 * host lacking either throws ClassCastException. input and backspace edit an EditText by whole
 * code point.
 */
package com.belrorix.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.belrorix.emoji.emoji.Emojicon;
import com.belrorix.emoji.listener.OnEmojiconSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: pages of emoji grids with a dot per page and a backspace key. The activity that
 * shows it implements OnEmojiconSelectedListener and OnEmojiPanelListener, and passes the events
 * on to input() and backspace(). The panel offers the smileys U+1F600 to U+1F64F that the library
 * has pictures for.
 */
public class EmojiUtils extends Fragment implements View.OnClickListener {
    /**
     * onClick casts getActivity() to this type, so the host must implement it before the backspace
     * key is tapped.
     */
    public interface OnEmojiPanelListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /**
     * Cells per grid page; it also fixes the page count. If all 80 code points had pictures, that
     * gives (80 + 20) / 21 = 4 pages, the last holding 17.
     */
    private static final int PAGE_SIZE = 21;
    private static List<Emojicon> emojicons;
    /**
     * Maps a code point to its drawable id. SparseIntArray.get returns 0 for a missing key, so 0
     * means no picture.
     */
    private static SparseIntArray icons;

    /** Emojis drawn as spans by EmojiconTextView and EmojiconEditText. */
    static class EmojiSpan extends ImageSpan {
        /**
         * ALIGN_BOTTOM lines the picture up with the bottom of the line's descent rather than with
         * the baseline.
         */
        EmojiSpan(Drawable drawable) {
            super(drawable, ALIGN_BOTTOM);
        }
    }

    /**
     * The flag goes into the fragment arguments so that a fragment recreated by the system still
     * has it; onCreateView reads it back.
     */
    public static EmojiUtils newInstance(boolean useSystemDefault) {
        EmojiUtils panel = new EmojiUtils();
        Bundle args = new Bundle();
        args.putBoolean("useSystemDefault", useSystemDefault);
        panel.setArguments(args);
        return panel;
    }

    /**
     * Fills both tables on the first call by reflection on R.drawable, looking for a field named
     * emoji_ plus the lower-case hex code: 0x1F600 gives emoji_1f600. Code points without such a
     * field are skipped, so the list follows code point order and may hold fewer than 80 entries.
     */
    static List<Emojicon> getEmojicons() {
        if (emojicons == null) {
            emojicons = new ArrayList<Emojicon>();
            icons = new SparseIntArray();
            for (int code = 0x1F600; code <= 0x1F64F; code++) {
                try {
                    int icon = R.drawable.class.getField("emoji_" + Integer.toHexString(code)).getInt(null);
                    // Character.toChars yields a surrogate pair for these supplementary code
                    // points, so each emoji string is two chars long.
                    emojicons.add(new Emojicon(icon, new String(Character.toChars(code))));
                    icons.put(code, icon);
                } catch (ReflectiveOperationException e) {
                    // no picture for this code point
                }
            }
        }
        return emojicons;
    }

    /** Puts the emoji pictures, size pixels high, over the emojis in text. */
    public static void addEmojis(Context context, Spannable text, int size) {
        // Called for its side effect: it guarantees icons is built before the lookups below.
        getEmojicons();
        // Old spans go first, so that repeated calls after edits do not stack pictures and text
        // that is no longer an emoji loses its picture.
        for (EmojiSpan span : text.getSpans(0, text.length(), EmojiSpan.class)) {
            text.removeSpan(span);
        }
        // Steps by code point rather than by char: i advances by 2 over an emoji's surrogate pair
        // and by 1 over an ordinary char.
        for (int i = 0; i < text.length(); ) {
            int code = Character.codePointAt(text, i);
            int length = Character.charCount(code);
            // Ordinary characters, and emojis without a picture, give 0 here and stay as plain
            // text.
            int icon = icons.get(code);
            if (icon != 0) {
                Drawable drawable = context.getResources().getDrawable(icon);
                drawable.setBounds(0, 0, size, size);
                // EXCLUSIVE_EXCLUSIVE keeps text typed right beside the emoji from joining its
                // span.
                text.setSpan(new EmojiSpan(drawable), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }

    /** Puts the emoji in place of the selection, or at the cursor. */
    public static void input(EditText editText, Emojicon emojicon) {
        // getSelectionStart returns -1 when there is no cursor, so clamping to 0 puts the emoji at
        // the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selection dragged backwards gives start greater than end, hence the min and max.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the whole character (an emoji too) before the cursor. */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // codePointBefore returns the whole code point when a low surrogate precedes the
            // cursor, so an emoji deletes both its chars: a cursor at 5 right after an emoji
            // deletes 3 to 5. A cursor at 0 or -1 deletes nothing.
            text.delete(start - Character.charCount(Character.codePointBefore(text, start)), start);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons, container, false);
        final List<Emojicon> all = getEmojicons();
        // Missing arguments count as false, so pictures are drawn.
        final boolean useSystemDefault = getArguments() != null && getArguments().getBoolean("useSystemDefault");
        final ViewGroup dots = (ViewGroup) view.findViewById(R.id.viewGroup);
        // Ceiling division; an empty list gives 0 pages and no dots.
        final int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setPadding(6, 6, 6, 6);
            dots.addView(dot);
        }
        // Marks the first page before any swipe; with no dots, showDot does nothing.
        showDot(dots, 0);
        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its GridView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                GridView grid = (GridView) inflater.inflate(R.layout.emojicon_grid, container, false);
                // Takes a view into the shared list: for 80 emojis, page 3 spans 63 to min(80, 84)
                // = 80. The activity cast throws if the host lacks the listener.
                EmojiconGrid adapter = new EmojiconGrid(all.subList(page * PAGE_SIZE,
                        Math.min(all.size(), (page + 1) * PAGE_SIZE)), useSystemDefault, (OnEmojiconSelectedListener) getActivity());
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(adapter);
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Keeps the red dot on the page the pager just settled on.
                showDot(dots, page);
            }
        });
        // Backspace taps reach onClick, which hands them to the activity.
        view.findViewById(R.id.emojis_backspace).setOnClickListener(this);
        return view;
    }

    /**
     * Gives the dot at index page the red image and every other dot the white one.
     */
    private static void showDot(ViewGroup dots, int page) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == page ? R.drawable.icon_point_red : R.drawable.icon_point_white);
        }
    }

    @Override
    public void onClick(View v) {
        ((OnEmojiPanelListener) getActivity()).onEmojiconBackspaceClicked(v);
    }
}
