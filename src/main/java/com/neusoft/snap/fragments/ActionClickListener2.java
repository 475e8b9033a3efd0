/*
 * Click handler that forwards a click on its view to the owning MoreFragment's logout(), whichever
 * view was clicked.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final MoreFragment fragment;

    ActionClickListener2(MoreFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        //退出登录
        fragment.logout();
    }
}
