/*
 * Click handler for one row of MoreAppAdapter. If AppForegroundUtils finds the row's package
 * installed, it starts an AuthManager for that package; otherwise it shows the "noapp" string as a
 * toast.
 */
package com.neusoft.snap.adapter;

import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.AppForegroundUtils;
import com.neusoft.snap.utils.AuthManager;

class AppLaunchListener implements View.OnClickListener
{
    /**
     * Kept only to reach the adapter's context for the lookup, the AuthManager and the toast.
     */
    final MoreAppAdapter adapter;
    final MoreAppAdapter.AppItem item;

    AppLaunchListener(MoreAppAdapter adapter, MoreAppAdapter.AppItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        if (AppForegroundUtils.findInstalledApp(adapter.context, item.getPackageName()) != null)
        {
            AuthManager authManager =
                new AuthManager(adapter.context, item.getPackageName());
            authManager.start();
        }
        else
        {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.noapp),
                1000).show();
        }
    }
}
