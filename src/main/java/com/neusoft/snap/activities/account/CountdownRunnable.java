/*
 * Background countdown for the binding screen. Once per second it posts message 1 with the seconds
 * left and increments countdown, then posts message 2 when countdown reaches 60; it stops early if
 * the activity is destroyed.
 */
package com.neusoft.snap.activities.account;

import android.os.Message;

class CountdownRunnable implements Runnable {
    final AccountBindingActivity activity;
    
    CountdownRunnable(AccountBindingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        do
        {
            if(activity.destroyed)
                break;
            if(activity.countdown < 60)
            {
                Message message = activity.handler.obtainMessage();
                message.what = 1;
                // The text is 60 minus countdown plus "S"; for example, countdown 15 gives "45S".
                message.obj = (new StringBuilder()).append(60 - activity.countdown).append("S").toString();
                activity.handler.sendMessage(message);
                activity.countdown++;
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e)
                {
                    // An interrupt only cuts this wait short, and the loop carries on.
                    e.printStackTrace();
                }
                continue;
            }
            activity.handler.sendEmptyMessage(2);
            break;
        } while(true);
    }
}
