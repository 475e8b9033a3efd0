/*
 * Background task that points the fragment's cachedGroups at the allGroups list object, without
 * copying it, and writes that list to the local database through saveGroups.
 */
package com.neusoft.snap.fragments;

class CopyGroupsRunnable implements Runnable {
    final GroupsHttpCallback callback;

    CopyGroupsRunnable(GroupsHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // canCopy reads false for as long as the write runs, and GroupsHttpCallback starts this
        // task only while it reads true.
        callback.fragment.canCopy = false;
        callback.fragment.cachedGroups = callback.fragment.allGroups;
        callback.fragment.saveGroups(callback.fragment.cachedGroups);
        callback.fragment.canCopy = true;
    }
}
