/*
 * Runnable that reloads the calendar for the activity's userId (the full schedule, then
 * loadDaySchedule with 0), then loads the animations and wires the drawer listeners.
 */
package com.neusoft.snap.activities.task;

class CalendarRefreshTask implements Runnable {
    final ColleagueCalendarActivity activity;

    CalendarRefreshTask(ColleagueCalendarActivity colleagueCalendarActivity) {
        activity = colleagueCalendarActivity;
    }

    @Override
    public void run() {
        activity.loadSchedule(activity.userId);
        activity.loadDaySchedule(0, activity.userId);
        activity.loadAnimations();

        activity.setupDrawerListeners();

    }
}
