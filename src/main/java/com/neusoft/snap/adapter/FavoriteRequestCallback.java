/*
 * Applies the server reply to a favorite or unfavorite request for one feed row of
 * FeedListAdapter. On code "0" it marks the row as animating, flips its favorite state, and sets
 * the feed's favorite flag to "true" or "false" depending on which of the adapter's two URLs was
 * passed as action. onFinish redraws the list whether the request succeeded or failed.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteRequestCallback extends HttpResponseHandler {

	final FeedListAdapter adapter;
	final int position;
	final String action;

	FavoriteRequestCallback(FeedListAdapter adapter, int position, String action) {
		this.adapter = adapter;
		this.position = position;
		this.action = action;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject json) {
		try {

			String code = json.getString("code");
			if ("0".equals(code)) { // 请求成功
				adapter.favoriteAnimating[position] = true;
				adapter.favoriteStates[position] = adapter.favoriteStates[position] ? false : true;

				// The action must be the exact URL string the request was sent with; an action
				// matching neither URL changes only the two state arrays.
				if (adapter.favoriteDeclareUrl.equals(action)) {

					adapter.feeds.get(position).setFavoriteFlag("true");

				} else if (adapter.favoriteCancelUrl.equals(action)) {

					adapter.feeds.get(position).setFavoriteFlag("false");

				}

			} else {
				adapter.favoriteStates[position] = adapter.favoriteStates[position] ? false : true;
				Toast.makeText(adapter.context, "请求失败", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(adapter.context, "请求失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		adapter.notifyDataSetChanged();
	}
}
