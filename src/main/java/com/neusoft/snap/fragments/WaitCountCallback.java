/*
 * Handles the reply to the receivable-amount request by showing the returned open amount in the
 * fragment's greenCircle badge. The badge is hidden when the amount is "0", when the result code
 * is not "0", or when the request fails.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class WaitCountCallback extends HttpResponseHandler {
	final WaitTodoFragment fragment;

	WaitCountCallback(WaitTodoFragment waittodoFragment) {
		fragment = waittodoFragment;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		fragment.waitCountResponse.parseJson(response);
		if ("0".equals(fragment.waitCountResponse.getResult())) {
			if ("0".equals(fragment.waitCountResponse
					.getOpenAmount())) {
				fragment.greenCircle.setVisibility(View.INVISIBLE);
			} else {
				fragment.greenCircle.setText(fragment.waitCountResponse
						.getOpenAmount());
				fragment.greenCircle.setVisibility(View.VISIBLE);
			}
		} else {
			fragment.greenCircle.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		fragment.greenCircle.setVisibility(View.INVISIBLE);

	}

}
