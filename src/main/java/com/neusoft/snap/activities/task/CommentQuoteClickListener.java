/*
 * Reply action on a comment row. It opens the keyboard, fills the input with a reply prefix naming
 * the comment's author and moves the cursor after that prefix.
 */
package com.neusoft.snap.activities.task;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

class CommentQuoteClickListener implements View.OnClickListener {
    final CommentActivity.CommentAdapter adapter;
    final int position;

    CommentQuoteClickListener(CommentActivity.CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toggleKeyboard();
        String temp = "回复 " + adapter.activity.comments.get(position).getUserName() + ":";
        adapter.activity.commentEdit.setText(temp);
        // The cursor move needs a Spannable; if the text is not one, the move is skipped. For a
        // prefix of 8 characters, the cursor goes to index 8, the end.
        CharSequence text = adapter.activity.commentEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
