/*
 * Supplies a Builder that creates a SnapActionSheet and adds setItemColors, which fills the
 * parent's colors array read when rows are built. Its own listener type is adapted to the parent's
 * through a wrapper that casts the sheet back. Setters are redeclared to return this Builder, so
 * chains keep access to setItemColors.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/** ActionSheet whose rows may each have their own text colour. */
public class SnapActionSheet extends ActionSheet {
    public interface ActionSheetListener {
        void onDismiss(SnapActionSheet actionSheet, boolean isCancel);

        void onItemClick(SnapActionSheet actionSheet, int index);
    }

    /**
     * Hides ActionSheet.createBuilder, so the builder made here wraps a SnapActionSheet.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public static class Builder extends ActionSheet.Builder {
        Builder(FragmentManager fragmentManager) {
            super(fragmentManager, new SnapActionSheet());
        }

        public Builder setCancelTitle(String title) {
            setCancelButtonTitle(title);
            return this;
        }

        public Builder setItemTitles(String... titles) {
            setOtherButtonTitles(titles);
            return this;
        }

        public Builder setItemColors(int... colors) {
            // Index i colours row i; with fewer colours than rows, the rest keep the style colour.
            sheet.colors = colors;
            return this;
        }

        /**
         * The casts in the wrapper hold because this builder only ever wraps a SnapActionSheet.
         */
        public Builder setListener(final ActionSheetListener listener) {
            setListener(new OnActionSheetItemClickListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    listener.onDismiss((SnapActionSheet) actionSheet, isCancel);
                }

                @Override
                public void onItemClick(ActionSheet actionSheet, int index) {
                    listener.onItemClick((SnapActionSheet) actionSheet, index);
                }
            });
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }
    }
}
