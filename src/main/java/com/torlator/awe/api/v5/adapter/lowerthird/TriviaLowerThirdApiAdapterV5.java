/*
 * Builds a TriviaLowerThird from an optional title, the required question text, an ordered list of
 * answers and required times.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.data.entity.lowerthird.LowerThirdType;
import com.torlator.awe.data.entity.lowerthird.TriviaAnswer;
import com.torlator.awe.data.entity.lowerthird.TriviaLowerThird;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriviaLowerThirdApiAdapterV5 extends BaseLowerThirdApiAdapterV5<TriviaLowerThird> {

	@Override
	public TriviaLowerThird fromJson(JSONObject json) throws JSONException {
    	List<TriviaAnswer> answers = new ArrayList<TriviaAnswer>();
		JSONArray jsonAnswers = json.getJSONArray("answers");
		for (int i = 0; i < jsonAnswers.length(); i++) {
			// There is no per-answer catch, so one answer missing text, response or correct fails
			// the whole item, unlike photos in the gallery adapter.
			JSONObject jsonAnswer = jsonAnswers.getJSONObject(i);
			answers.add(new TriviaAnswer(
					jsonAnswer.getString("text"),
					jsonAnswer.getString("response"),
					jsonAnswer.getBoolean("correct")));
		}
		// The question arrives as a nested object and only its "text" is read; a missing question
		// or text throws.
		return new TriviaLowerThird(
				json.optString("title"),
				json.getJSONObject("question").getString("text"),
				answers,
				json.getLong("inTime"),
				json.getLong("outTime"));
	}

	@Override
	public TriviaLowerThird fromString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

	@Override
	public LowerThirdType getLowerThirdType() {
		return LowerThirdType.TRIVIA;
	}
}
