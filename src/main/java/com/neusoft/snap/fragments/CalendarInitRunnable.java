/*
 * Runs the first load of the calendar screen: it requests task dates for the month range and
 * today's tasks, then loads the animations and attaches the drawer listeners.
 */
package com.neusoft.snap.fragments;

class CalendarInitRunnable implements Runnable {

    final CalendarTaskFragment fragment;

    CalendarInitRunnable(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadTasks(fragment.currentUserId);
        fragment.loadDayTasks(0, fragment.currentUserId);
        fragment.loadAnimations();
        fragment.bindDrawerListeners();
    }

}
