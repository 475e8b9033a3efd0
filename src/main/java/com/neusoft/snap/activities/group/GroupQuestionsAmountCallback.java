/*
 * Handles the question-count response. When code is "0", it reads result.amounts and stores the
 * total, resolved and unresolved counts in the GroupQuestions fields lastUrl, prevUrl and nextUrl.
 * It then shows those counts in the three count labels. Any other code leaves everything
 * unchanged.
 */
package com.neusoft.snap.activities.group;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class GroupQuestionsAmountCallback extends HttpResponseHandler{

	final GroupQuestions questions;

	GroupQuestionsAmountCallback(GroupQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		String code;
		try {
			code = response.getString("code");
			if ("0".equals(code)) {
				JSONObject result=response.getJSONObject("result");
				JSONObject param=result.getJSONObject("amounts");
				questions.lastUrl = param.getString("questionAmount");
				questions.prevUrl = param.getString("resolvedQuestionAmount");
				questions.nextUrl = param.getString("unresolvedQuestionAmount");
				questions.allCountText.setText(questions.lastUrl);
				// The unresolved count goes to answerCountText and the resolved count goes to
				// finishCountText.
				questions.answerCountText.setText(questions.nextUrl);
				questions.finishCountText.setText(questions.prevUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
