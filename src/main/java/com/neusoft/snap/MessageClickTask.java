/*
 * Runnable posted by PushMessageHandler: when run, it records a click on the push message with
 * UTrack, using the handler's stored context, then shows msg.custom as a long toast on the context
 * given here.
 */
package com.neusoft.snap;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable
{
	final PushMessageHandler handler;
	final UMessage message;
	final Context context;

	MessageClickTask(PushMessageHandler handler, UMessage message, Context context)
	{
		super();
		this.handler = handler;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run()
	{
        UTrack.getInstance(handler.context).trackMsgClick(message);
        Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
	}
}
