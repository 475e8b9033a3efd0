/*
 * Background task that passes the beans parsed by MessageListCallback to the fragment's single
 * message handler.
 */
package com.neusoft.snap.fragments;

class LoadMessagesRunnable implements Runnable {
	final MessageListCallback callback;
	LoadMessagesRunnable(MessageListCallback outer) {
		callback = outer;
	}

	@Override
	public void run() {
		callback.chat.handleSingleMessages(callback.messages);
	}
}
