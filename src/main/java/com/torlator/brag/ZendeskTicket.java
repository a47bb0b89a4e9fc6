package com.torlator.brag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A feedback ticket for the ticket API. The user's text and email come from the feedback dialog;
 * the app and device details are added before it is posted and go into the ticket body.
 */
public class ZendeskTicket {

	private final String mSubject;
	private final String mDescription;
	private final String mRequesterEmail;
	private final Set<String> mTags = new LinkedHashSet<String>();
	private String mAppName;
	private String mAppVersion;
	private String mOperatingSystem;
	private String mOsVersion;
	private String mDeviceModel;
	private String mExternalId;

	/**
	 * @param subject the ticket subject
	 * @param description the user's feedback
	 * @param requesterEmail the user's email, or null/empty when not given
	 */
	public ZendeskTicket(String subject, String description, String requesterEmail) {
		mSubject = subject;
		mDescription = description;
		mRequesterEmail = requesterEmail;
	}

	public void setAppName(String appName) {
		mAppName = appName;
	}

	public void setAppVersion(String appVersion) {
		mAppVersion = appVersion;
	}

	public void setOperatingSystem(String operatingSystem) {
		mOperatingSystem = operatingSystem;
	}

	public void setOsVersion(String osVersion) {
		mOsVersion = osVersion;
	}

	public void setDeviceModel(String deviceModel) {
		mDeviceModel = deviceModel;
	}

	/**
	 * The id the ticket can be looked up by later.
	 */
	public String getExternalId() {
		return mExternalId;
	}

	public void setExternalId(String externalId) {
		mExternalId = externalId;
	}

	public void addTag(String tag) {
		mTags.add(tag);
	}

	/**
	 * The ticket in the API's create-ticket form:
	 * {"ticket": {"subject", "comment": {"body"}, "requester": {"name", "email"}, "external_id", "tags"}}.
	 */
	public String toJson() {
		try {
			JSONObject ticket = new JSONObject();
			ticket.put("subject", mSubject);

			StringBuilder body = new StringBuilder();
			if (mDescription != null) {
				body.append(mDescription);
			}
			body.append("\n\n");
			body.append("App: ").append(mAppName).append(' ').append(mAppVersion).append('\n');
			body.append("OS: ").append(mOperatingSystem).append(' ').append(mOsVersion).append('\n');
			body.append("Device: ").append(mDeviceModel);
			ticket.put("comment", new JSONObject().put("body", body.toString()));

			if (mRequesterEmail != null && mRequesterEmail.length() > 0) {
				ticket.put("requester", new JSONObject().put("name", mRequesterEmail).put("email", mRequesterEmail));
			}
			if (mExternalId != null) {
				ticket.put("external_id", mExternalId);
			}
			JSONArray tags = new JSONArray();
			for (String tag : mTags) {
				tags.put(tag);
			}
			ticket.put("tags", tags);

			return new JSONObject().put("ticket", ticket).toString();
		} catch (JSONException e) {
			// put() only throws for non-finite numbers, which a ticket does not hold.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "ZendeskTicket{externalId=" + mExternalId + ", subject=" + mSubject + ", tags=" + mTags + "}";
	}
}
