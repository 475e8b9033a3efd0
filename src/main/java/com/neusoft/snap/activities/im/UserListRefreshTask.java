/*
 * Calls queryGroupInfo on the UI thread once GroupUsersListener has stored the member list.
 */
package com.neusoft.snap.activities.im;

class UserListRefreshTask implements Runnable {
    final GroupUsersListener owner;

    UserListRefreshTask(GroupUsersListener groupUsersListener) {
        owner = groupUsersListener;
    }

    @Override
    public void run() {
        owner.activity.queryGroupInfo();
    }
}
