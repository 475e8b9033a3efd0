/*
 * Closes the options dialog first and then opens RenameFileActivity for the adapter's selected
 * file, which is passed as a serializable under the key fileVO, together with the personal pan
 * type.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.activities.onlinedisk.RenameFileActivity;

class RenameFileClickListener implements View.OnClickListener {
  final FileListAdapter3 owner;
  final Dialog dialog;

  RenameFileClickListener(FileListAdapter3 adapter, Dialog dialog) {
    owner = adapter;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {

    dialog.dismiss();
    Intent intent = new Intent(owner.context, RenameFileActivity.class);
    Bundle b = new Bundle();
    b.putSerializable("fileVO", owner.getSelectedFile());
    intent.putExtras(b);
    intent.putExtra(PanHelper.panTypeKey, PanHelper.personalPanType);
    owner.context.startActivity(intent);

  }
}
