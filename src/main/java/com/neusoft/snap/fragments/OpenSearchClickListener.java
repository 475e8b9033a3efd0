/*
 * Click handler for ImFragment that starts IMSearchActivity from the fragment with an explicit
 * intent that carries no extras.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.im.IMSearchActivity;

class OpenSearchClickListener implements View.OnClickListener {
    final ImFragment fragment;

    OpenSearchClickListener(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), IMSearchActivity.class);
        fragment.startActivity(intent);
    }
}
