/*
 * Handles the HTTP response for a department lookup. On success it parses the "result" object into
 * a DepartmentVO and stores it on the owning DepartmentAdapter. On finish it posts a message to
 * that adapter's handler whose what is 1 when holder.department is non-null and 0 otherwise. Parse
 * errors are only printed, so they leave the field as it was.
 */
package com.neusoft.snap.adapter;

import android.os.Message;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.DepartmentVO;

import org.json.JSONException;
import org.json.JSONObject;

class DepartmentCallback extends HttpResponseHandler {

	final DepartmentAdapter holder;

	DepartmentCallback(final DepartmentAdapter holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onSuccess(final int statusCode, final JSONObject jsonObject) {
		try {
			final JSONObject result = jsonObject.getJSONObject("result");
			// Only this line writes the department; the failure path leaves it untouched, which
			// onFinish then reports through the message code.
			holder.department = (DepartmentVO) JsonBeanConverter.fromJson(result, DepartmentVO.class);
		} catch (final JSONException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(final Throwable error, final String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onFinish() {
		// 1：已取到部门信息，0：未取到
		final Message msg = new Message();
		if (holder.department != null) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}
		// Runs after both success and failure, so the handler gets exactly one message per
		// request.
		holder.handler.sendMessage(msg);
	}
}
