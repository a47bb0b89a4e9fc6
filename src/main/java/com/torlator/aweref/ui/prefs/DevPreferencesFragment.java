/*
 * A developer options screen. It builds a fixed list of rows (section headers, switches and text
 * fields) tied to DevPreferences keys and shows them in a ListView through PrefsAdapter. onCreate
 * fetches FeedConfig and DevPreferences from the IoC container, and onCreateView, which runs after
 * it, builds the list from both. A button resets each row to its default, then redraws the list.
 */
package com.torlator.aweref.ui.prefs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.config.ChromecastConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.aweref.R;
import com.torlator.aweref.ui.prefs.option.EditTextPrefOption;
import com.torlator.aweref.ui.prefs.option.PrefOption;
import com.torlator.aweref.ui.prefs.option.SectionBreakOption;
import com.torlator.aweref.ui.prefs.option.SwitchPrefOption;

import java.util.ArrayList;
import java.util.List;

public class DevPreferencesFragment extends AweFragment {

	private FeedConfig mFeedConfig;
	private DevPreferences mDevPreferences;

	private ListView mListView;
	private PrefsAdapter mAdapter;
	private Button mRestoreDefaultsButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
		mFeedConfig = iocContainer.get(FeedConfig.class);
		mDevPreferences = iocContainer.get(DevPreferences.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the fragment framework adds the view to the
		// container itself.
		View view = inflater.inflate(R.layout.awe_frag_dev_options, container, false);

		// Create the list of PrefOption objects
		mAdapter = new PrefsAdapter(createListOfPrefs());

		// Set the adapter on the ListView
		mListView = (ListView)view.findViewById(R.id.list);
		mListView.setAdapter(mAdapter);

		// Restore Defaults button on click behavior
		mRestoreDefaultsButton = (Button)view.findViewById(R.id.restore_defaults);
		mRestoreDefaultsButton.setOnClickListener(mOnRestoreDefaultsButtonClick);

		return view;
	}

	/**
	 * Rows keep the order they are added here. Each override is a switch followed by a text field
	 * for its value, and both share the store from getPreferences().
	 */
	protected List<PrefOption<?>> createListOfPrefs() {
		final List<PrefOption<?>> prefs = new ArrayList<PrefOption<?>>();

		FragmentActivity activity = getActivity();

		// Chromecast
		Maybe<ChromecastConfig, Void> chromecastConfig = mFeedConfig.getChromecastConfig();
		StringBuilder chromecastConfigSb = new StringBuilder();
		chromecastConfigSb.append("Enabled: ");
		// The header summary comes from the feed config. If the config is present with enabled
		// true, it reads "Enabled: true", a line break, then "App Id: " and the id. If the config
		// is missing, it reads "Enabled: Missing from config!".
		if (chromecastConfig.isPresent()) {
			chromecastConfigSb.append(chromecastConfig.getObject().isEnabled());
			chromecastConfigSb.append("\n");
			chromecastConfigSb.append("App Id: ");
			chromecastConfigSb.append(chromecastConfig.getObject().getApplicationId().toString());
		} else {
			chromecastConfigSb.append("Missing from config!");
		}
		prefs.add(new SectionBreakOption(activity, R.string.aweref_devoption_chromecast, chromecastConfigSb.toString()));
		prefs.add(new SwitchPrefOption(activity, R.string.aweref_devoption_chromecast_override_app_id, mDevPreferences.getPreferences(), DevPreferences.CHROMECAST_OVERRIDE_APP_ID));
		// The text fields take plain text with suggestions turned off, as used for ids and URLs.
		prefs.add(new EditTextPrefOption(activity, R.string.aweref_devoption_chromecast_override_app_id_value, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, mDevPreferences.getPreferences(), DevPreferences.CHROMECAST_OVERRIDE_APP_ID_VALUE));
		prefs.add(new SwitchPrefOption(activity, R.string.aweref_devoption_chromecast_override_video_url, mDevPreferences.getPreferences(), DevPreferences.CHROMECAST_OVERRIDE_VIDEO_URL));
		prefs.add(new EditTextPrefOption(activity, R.string.aweref_devoption_chromecast_override_video_url_value, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, mDevPreferences.getPreferences(), DevPreferences.CHROMECAST_OVERRIDE_VIDEO_URL_VALUE));

		// Lower Thirds
		prefs.add(new SectionBreakOption(activity, R.string.aweref_devoption_lowerthirds, null));
		prefs.add(new SwitchPrefOption(activity, R.string.aweref_devoption_lowerthirds_override_url, mDevPreferences.getPreferences(), DevPreferences.LOWER_THIRDS_OVERRIDE_URL));
		prefs.add(new EditTextPrefOption(activity, R.string.aweref_devoption_lowerthirds_override_url_value, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, mDevPreferences.getPreferences(), DevPreferences.LOWER_THIRDS_OVERRIDE_URL_VALUE));

		// Video
		prefs.add(new SectionBreakOption(activity, R.string.aweref_devoption_video, null));
		prefs.add(new SwitchPrefOption(activity, R.string.aweref_devoption_video_bypass_authorization, mDevPreferences.getPreferences(), DevPreferences.VIDEO_BYPASS_AUTHORIZATION));
		prefs.add(new SwitchPrefOption(activity, R.string.aweref_devoption_video_override_url, mDevPreferences.getPreferences(), DevPreferences.VIDEO_OVERRIDE_URL));
		prefs.add(new EditTextPrefOption(activity, R.string.aweref_devoption_video_override_url_value, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, mDevPreferences.getPreferences(), DevPreferences.VIDEO_OVERRIDE_URL_VALUE));

		return prefs;
	}

	private View.OnClickListener mOnRestoreDefaultsButtonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Visits every adapter row, section headers included, and calls restoreDefault on
			// each.
			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				@SuppressWarnings("unchecked")
                PrefOption<?> prefOption = (PrefOption<?>)mAdapter.getItem(i);
				prefOption.restoreDefault();
			}

			// Called once after the loop, so the ListView rebinds its rows and shows the restored
			// values.
			mAdapter.notifyDataSetChanged();
		}

	};

}
