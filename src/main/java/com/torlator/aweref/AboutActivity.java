/*
 * Hosts the About fragment inside the nav-drawer activity and turns option clicks from it into
 * actions: opening a detail page for a configured URL, composing a feedback email, showing
 * developer preferences, or showing a share dialog. When gating is enabled, a click first launches
 * GatingActivity and keeps the chosen id in mSelectedId. That id is saved across recreation and
 * replayed from onActivityResult on RESULT_OK. The FAQ, feedback, privacy, terms and both about
 * options each post an analytics page event tagged with the SETTINGS content hub.
 */
package com.torlator.aweref;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import com.torlator.awe.AweApplication;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.Feedback;
import com.torlator.awe.data.entity.config.Url;
import com.torlator.awe.gating.GatingActivity;
import com.torlator.awe.gating.GatingConfig;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.about.AboutDetailActivity;
import com.torlator.aweref.about.AweAboutFragment;
import com.torlator.aweref.navdrawer.NavDrawerActivityConfig;
import com.torlator.aweref.ui.prefs.DevPreferencesFragment;
import com.torlator.aweref.view.share.AweShareSelectionDialog;
import com.torlator.tools.Log;

public class AboutActivity extends AweActivityWithNavDrawer implements
		AweAboutFragment.AboutCallbacks,
		AweShareSelectionDialog.ShareDialogHost {
	private static final String TAG = AboutActivity.class.getSimpleName();
	private static final String FRAG_ABOUT = "frag_about";

	private static final String STATE_SELECTED_ID = "selected_id";

	/**
	 * Id of the option waiting on the gating result; it is -1 until a gated click and is restored
	 * from saved state.
	 */
	private int mSelectedId = -1;
	private IocContainer mIocContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate()");

		super.onCreate(savedInstanceState);

		mIocContainer = IocContainerManager.getInstance().getIocContainer();

		updateActionBarTitle(R.string.menu_more, true);

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it under FRAG_ABOUT, and adding it again would stack a second copy.
		if (savedInstanceState == null) {

			Fragment frag = AweAboutFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content, frag, FRAG_ABOUT).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page event is posted only when setLastPageViewEvent returns true.
		if (getAweApplication().getAnalyticsManager().setLastPageViewEvent(
				Analytics.MORE_PAGE)) {
			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "SETTINGS");
			Analytics.post(Analytics.MORE_PAGE, vars);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_ID, mSelectedId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 when the key is absent.
		mSelectedId = savedInstanceState.getInt(STATE_SELECTED_ID);
	}

	@Override
	public void onClickedOption(final int id, String optionText) {
		// With gating off the option runs at once; with gating on, it runs only after
		// GatingActivity returns RESULT_OK.
		GatingConfig gatingConfig = mIocContainer.get(GatingConfig.class);

		if (gatingConfig.isGatingEnabled()) {
			mSelectedId = id;
			Intent intent = new Intent(this, GatingActivity.class);
			startActivityForResult(intent, 0);
		} else
			onOptionSelected(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, and any result other than RESULT_OK, including cancel,
		// leaves the option unrun.
		switch (resultCode) {
		case Activity.RESULT_OK:
			onOptionSelected(mSelectedId);
			break;
		case Activity.RESULT_CANCELED:
			break;
		}
	}

	/**
	 * URL options only set url and title here; the block at the end opens AboutDetailActivity once
	 * both are non-null, so a URL missing from the config opens nothing.
	 */
	private void onOptionSelected(int id) {
		Log.v(TAG, "onClickedOption()");
		FeedConfig feedConfig = mIocContainer.get(FeedConfig.class);

		String url = null;
		String title = null;

		if (id == R.id.btn_about_faq) {
			url = getUrlFromFeedConfig(Url.FAQ);
			title = getString(R.string.awe_about_about_faq);
			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "SETTINGS");
			Analytics.post(Analytics.MORE_PAGE_FAQ, vars);

		} else if (id == R.id.btn_about_feedback) {
			// The email subject and address come from the FeedConfig obtained through the IoC
			// container, while link URLs come from the application's config in
			// getUrlFromFeedConfig.
			Feedback feedback = feedConfig.getFeedback();

			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "SETTINGS");
			Analytics.post(Analytics.MORE_PAGE_FEEDBACK, vars);

			String body = getString(R.string.feedback_body);

			if (getResources().getBoolean(R.bool.include_device_info_in_feedback)) {
				// Device info...
				String carrierName, version, device, osInfo;

				TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

				// The carrier name falls back from the operator name to the numeric operator code,
				// then to the literal "WiFi" when both are null or empty.
				try {
					if (manager.getNetworkOperatorName() != null
							&& manager.getNetworkOperatorName().length() > 0) {

						carrierName = manager.getNetworkOperatorName();

					} else if (manager.getNetworkOperator() != null
							&& manager.getNetworkOperator().length() > 0) {

						carrierName = manager.getNetworkOperator();

					} else {
						carrierName = "WiFi";
					}

					version = getPackageManager()
							.getPackageInfo(getPackageName(), 0).versionName;
					device = android.os.Build.MODEL;

					osInfo = String.format(
							getString(R.string.feedback_device_info),
							version,
							device,
							Build.VERSION.RELEASE,
							carrierName
							);

					// If the package lookup throws, this block is skipped and the body is sent
					// without device info.
					body += "\n\n\n" + osInfo;
				} catch (PackageManager.NameNotFoundException e) {
					// this should never happen
				}
			}

			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					feedback.getEmailSubject());
			sendIntent.putExtra(Intent.EXTRA_TEXT, body);
			// A mailto: data URI with ACTION_SENDTO limits the chooser to apps that handle email;
			// the address is appended exactly as configured.
			sendIntent.setData(Uri.parse("mailto:" + feedback.getEmailAddress())); // only
																					// email
																					// apps
																					// should
																					// handle

			startActivity(Intent.createChooser(sendIntent, "Send Email"));

		} else if (id == R.id.btn_about_privacy_policy) {
			url = getUrlFromFeedConfig(Url.PRIVACY);
			title = getString(R.string.awe_about_about_privacy);
			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "SETTINGS");
			Analytics.post(Analytics.MORE_PAGE_PRIVACY_POLICY, vars);

		} else if (id == R.id.btn_about_terms) {
			url = getUrlFromFeedConfig(Url.TERMS);
			title = getString(R.string.awe_about_about_terms);
			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "SETTINGS");
			Analytics.post(Analytics.MORE_PAGE_TERMS, vars);

		} else if (id == R.id.btn_about_about_br) {
			url = getUrlFromFeedConfig(Url.BOTTLE_ROCKET_ABOUT);
			title = getString(R.string.awe_about_about_br);
			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "SETTINGS");
			Analytics.post(Analytics.MORE_PAGE_ABOUT_BR, vars);

		} else if (id == R.id.btn_about_about_brand) {
			url = getUrlFromFeedConfig(Url.ABOUT);
			title = getString(R.string.awe_about_about_brand);
			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "SETTINGS");
			Analytics.post(Analytics.MORE_PAGE_ABOUT_BRAND, vars);
		} else if (id == R.id.btn_about_dev_options) {
			// addToBackStack makes Back return to the About list instead of leaving the activity.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_content, new DevPreferencesFragment()).addToBackStack(null)
					.commit();
		} else if (id == R.id.btn_about_share_app) {
			shareApp();
		}

		if (url != null && title != null) {
			Intent intent = new Intent(this, AboutDetailActivity.class);
			intent.putExtra("detail_title", title);
			intent.putExtra("detail_url", url);
			startActivity(intent);
		}
	}

	/**
	 * Returns null and logs a warning when the Maybe holds no URL; callers treat null as nothing
	 * to open.
	 */
	private String getUrlFromFeedConfig(Url aboutUrl) {
		String url = null;
		FeedConfig feedConfig = ((AweApplication) getApplication()).getConfig();

		Maybe<String, String> maybeUrl = feedConfig.getUrls().get(aboutUrl);

		if (maybeUrl.isPresent()) {
			url = maybeUrl.getObject();
		} else {
			Log.w(TAG, "No valid URL is found!");
		}

		return url;
	}

	private static final String DIALOG_SHARE_APP = "dialog_share_app";

	protected void shareApp() {

		AweShareSelectionDialog dialog = AweShareSelectionDialog.newInstance();
		dialog.setAnalyticsSection("SETTINGS");
		dialog.show(getSupportFragmentManager(), DIALOG_SHARE_APP);
	}

	@Override
	public Object getObjectToShare() {
		// The share dialog receives the application object itself.
		return getApplication();
	}

	@Override
	public void onShareComplete(AweShareSelectionDialog dialog) {
		// Once sharing completes, this screen is closed.
		finish();
	}

	@Override
	public String getDialogTitle() {
		return getResources().getString(R.string.awe_share_app_dialog_title);
	}

	@Override
	protected NavDrawerActivityConfig getNavDrawerConfiguration() {
		// Supplies the main layout, the selected drawer entry, and the action items hidden while
		// the drawer is open.
		NavDrawerActivityConfig config = new NavDrawerActivityConfig();
		config.setActionMenuItemsToHideWhenDrawerOpen(getResourceIdsArrayFromXmlArray(R.array.menu_items_to_hide_about));
		config.setMainLayout(R.layout.awe_activity_about);
		config.setSelectedId(R.string.menu_more);
		return config;
	}
}
