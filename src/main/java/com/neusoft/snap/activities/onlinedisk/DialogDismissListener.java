/*
 * Closes the no-permission dialog from its button, reaching it through the
 * NoAuthorityClickListener, its file adapter and the MultiFileActivity that owns the dialog.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class DialogDismissListener
implements View.OnClickListener {
    final MultiFileActivity.FileAdapter.NoAuthorityClickListener dialogHolder;

    DialogDismissListener(MultiFileActivity.FileAdapter.NoAuthorityClickListener dialogHolder) {

        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View view) {

        dialogHolder.fileAdapter.activity.noAuthorityDialog.dismiss();
    }
}
