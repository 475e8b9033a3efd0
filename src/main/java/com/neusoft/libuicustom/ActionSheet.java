/*
 * Builds its whole view in code inside onCreateView and attaches it to the activity's decor view,
 * returning null so the fragment has no layout of its own. onDestroyView detaches it again. The
 * Builder fills the package fields before show() adds the fragment, so they are read only when the
 * view is created. Taps on the backdrop, the cancel button or a row all remove the fragment.
 * isCancel is reset to true on each creation and cleared only by a row tap, and it is what
 * onDismiss reports.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Sheet of buttons that rises from the bottom of the screen over a dimmed background, with a
 * cancel button last. Built and shown through createBuilder(..).show().
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
    /**
     * onItemClick receives the row's zero-based index. onDismiss runs from onDestroyView after
     * every removal, with isCancel false only when a row was tapped.
     */
    public interface OnActionSheetItemClickListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onItemClick(ActionSheet actionSheet, int index);
    }

    String cancelTitle;
    /**
     * Empty by default, so a sheet with no titles shows only the cancel button.
     */
    String[] titles = new String[0];
    /**
     * Optional per-row text colours by index; rows past its end keep the style colour.
     */
    int[] colors;
    /**
     * When false, taps on the dimmed backdrop do nothing; the cancel button still closes the
     * sheet.
     */
    boolean cancelable = true;
    OnActionSheetItemClickListener listener;
    private FrameLayout sheetView;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager, new ActionSheet());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // Reset on every creation, so a sheet counts as cancelled until a row is tapped.
        isCancel = true;
        // The look comes from this fixed style resource, not from the activity theme.
        TypedArray a = context.obtainStyledAttributes(R.style.ActionSheetStyleiOS7, R.styleable.ActionSheet);
        sheetView = new FrameLayout(context);
        View background = new View(context);
        background.setId(R.id.ACTION_SHEET_BG_VIEW_ID);
        background.setBackgroundColor(0x88000000);
        // Listening on the full-screen backdrop turns a tap outside the panel into a cancel.
        background.setOnClickListener(this);
        sheetView.addView(background);
        LinearLayout panel = new LinearLayout(context);
        panel.setId(R.id.ACTION_SHEET_ID);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(a.getDrawable(R.styleable.ActionSheet_actionSheetBackground));
        int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, 0);
        panel.setPadding(padding, padding, padding, padding);
        int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, 0);
        for (int i = 0; i < titles.length; i++) {
            // A lone row gets the single background. Otherwise the first row is top, the last
            // bottom and the rest middle: three rows give top, middle, bottom.
            int bg = titles.length == 1 ? R.styleable.ActionSheet_otherButtonSingleBackground
                    : i == 0 ? R.styleable.ActionSheet_otherButtonTopBackground
                    : i == titles.length - 1 ? R.styleable.ActionSheet_otherButtonBottomBackground
                    : R.styleable.ActionSheet_otherButtonMiddleBackground;
            Button button = addButton(panel, a, titles[i], bg, R.styleable.ActionSheet_otherButtonTextColor, i > 0 ? spacing : 0);
            // The view id doubles as the index that onClick reports to the listener.
            button.setId(i);
            if (colors != null && i < colors.length) {
                button.setTextColor(colors[i]);
            }
        }
        // Added after every row, so the cancel button always sits last, separated by its own top
        // margin.
        Button cancel = addButton(panel, a, cancelTitle, R.styleable.ActionSheet_cancelButtonBackground,
                R.styleable.ActionSheet_cancelButtonTextColor, a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, 0));
        cancel.setId(R.id.ACTION_SHEET_CANCEL_BUTTON_ID);
        // Recycled only now, since addButton reads from it for each button.
        a.recycle();
        // Gravity.BOTTOM pins the panel to the bottom of the FrameLayout while the backdrop fills
        // the rest.
        sheetView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(sheetView);
        // The sheet lives in the decor view, so the fragment returns no view.
        return null;
    }

    /**
     * Makes one styled button wired to onClick and appends it with the given top margin. When the
     * style lacks them, the colour falls back to opaque black and the size to 48 px.
     */
    private Button addButton(LinearLayout panel, TypedArray a, String title, int background, int textColor, int marginTop) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setBackgroundDrawable(a.getDrawable(background));
        button.setTextColor(a.getColor(textColor, 0xff000000));
        button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 48));
        button.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = marginTop;
        panel.addView(button, params);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ACTION_SHEET_BG_VIEW_ID && !cancelable) {
            return;
        }
        // The removal commit runs later on the main thread, so the isCancel set below is still
        // seen by onDestroyView.
        dismiss();
        if (v.getId() != R.id.ACTION_SHEET_BG_VIEW_ID && v.getId() != R.id.ACTION_SHEET_CANCEL_BUTTON_ID) {
            isCancel = false;
            if (listener != null) {
                listener.onItemClick(this, v.getId());
            }
        }
    }

    public void dismiss() {
        // commitAllowingStateLoss lets the sheet close even after the activity has saved its
        // state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        if (listener != null) {
            // Reports after the view leaves the decor view; isCancel tells a row tap from a
            // backdrop or cancel tap.
            listener.onDismiss(this, isCancel);
        }
        super.onDestroyView();
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        protected final ActionSheet sheet;

        protected Builder(FragmentManager fragmentManager, ActionSheet sheet) {
            this.fragmentManager = fragmentManager;
            this.sheet = sheet;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.titles = titles;
            return this;
        }

        public Builder setListener(OnActionSheetItemClickListener listener) {
            sheet.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            sheet.cancelable = cancelable;
            return this;
        }

        public ActionSheet show() {
            // Added without a container under the tag actionSheet; onCreateView then attaches the
            // view to the decor view itself.
            fragmentManager.beginTransaction().add(sheet, "actionSheet").commitAllowingStateLoss();
            return sheet;
        }
    }
}
