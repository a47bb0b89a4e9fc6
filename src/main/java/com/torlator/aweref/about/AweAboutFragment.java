/*
 * Builds the about screen: onCreate takes the host activity as its callback and pulls its
 * collaborators from the shared IoC container, then onCreateView inflates the layout and wires
 * option rows, the video-over-Wi-Fi toggle and the version section. Option rows whose tag contains
 * AboutOption forward their view id and tag to the host, while the toggle writes straight into the
 * application's AweConfiguration. A long press on the version text shows or hides extra build
 * details, and a dev options row is made visible only when dev preferences are enabled.
 */
package com.torlator.aweref.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torlator.awe.build.BuildConfiguration;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.configuration.AweConfiguration;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.awe.version.AppVersionHelper;
import com.torlator.awe.version.DisplayVersionHelper;
import com.torlator.aweref.R;

public class AweAboutFragment extends AweFragment {

    private AboutCallbacks mCallback;

    private BuildConfiguration mBuildConfiguration;

    private DisplayVersionHelper mDisplayVersionHelper;

    private DevPreferences mDevPreferences;

    private FeedPickerManager mFeedPickerManager;

    /**
     * Shared by every tagged option row; the host tells rows apart by view id and tag, and the
     * String cast holds because onCreateView attaches this listener only to rows with String tags.
     */
    private View.OnClickListener mAboutOptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            int id = v.getId();
            mCallback.onClickedOption(id, tag);
        }
    };

    /**
     * Each change is stored under VIDEO_OVER_WIFI_ONLY, looking the configuration up again on
     * every change rather than caching it.
     */
    private CompoundButton.OnCheckedChangeListener mVideoOverWiFiOnlyClickListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AweConfiguration config = (AweConfiguration) getAweActivity()
                .getAweApplication().getConfiguration(AweConfiguration.CONFIG_KEY);
            config.setValue(AweConfiguration.VIDEO_OVER_WIFI_ONLY, isChecked);
        }
    };

    /**
     * Any activity hosting this fragment must implement this, because onCreate casts the activity
     * to it.
     */
    public interface AboutCallbacks {
        public void onClickedOption(int id, String tag);
    }

    public static final Fragment newInstance() {
        return new AweAboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the host activity does not implement AboutCallbacks.
        mCallback = (AboutCallbacks) getActivity();

        // All four collaborators must be set here before onCreateView runs, since it reads
        // mDevPreferences and, through setupVersionInfo, the other three.
        IocContainer iocContainer = IocContainerManager.getInstance()
            .getIocContainer();
        mBuildConfiguration = iocContainer.get(BuildConfiguration.class);
        mDevPreferences = iocContainer.get(DevPreferences.class);
        mFeedPickerManager = iocContainer.get(FeedPickerManager.class);
        mDisplayVersionHelper = iocContainer.get(DisplayVersionHelper.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_about, container, false);

        ViewGroup optionList = (ViewGroup) mRoot.findViewById(R.id.list_options);
        View child;
        // Only direct children of list_options are scanned; views nested inside a row are not
        // checked.
        for (int c = 0; c < optionList.getChildCount(); c++) {
            child = optionList.getChildAt(c);
            Object tag = child.getTag();
            // Substring match, so a tag such as "AboutOption_help" qualifies, while rows with no
            // tag or a non-String tag get no listener.
            if (tag instanceof String && ((String) tag).contains("AboutOption")) {
                child.setOnClickListener(mAboutOptionClickListener);
            }
        }

        CompoundButton wifiOnly = (CompoundButton) mRoot.findViewById(R.id.btn_video_over_wifi_only);
        AweConfiguration config = (AweConfiguration) getAweActivity()
            .getAweApplication().getConfiguration(AweConfiguration.CONFIG_KEY);
        Boolean checked = (Boolean) config.getValue(AweConfiguration.VIDEO_OVER_WIFI_ONLY);
        // A missing value counts as on, so the toggle starts checked until the user has turned it
        // off once.
        if (checked == null || checked.booleanValue()) {
            wifiOnly.setChecked(true);
        } else {
            wifiOnly.setChecked(false);
        }
        // The listener is attached after setChecked so the initial state is not written back into
        // the configuration.
        wifiOnly.setOnCheckedChangeListener(mVideoOverWiFiOnlyClickListener);

        setupVersionInfo();

        // This code only ever makes the row visible; when dev preferences are off it keeps
        // whatever visibility the layout gives it.
        if (mDevPreferences.isEnabled()) {
            View lowerThird = mRoot.findViewById(R.id.btn_about_dev_options);
            lowerThird.setVisibility(View.VISIBLE);
        }

        return mRoot;
    }

    /**
     * Each text view is filled only if the layout contains it, so a layout may leave any of the
     * four out.
     */
    private void setupVersionInfo() {
        TextView textView = (TextView) mRoot.findViewById(R.id.txt_version_name);
        if (textView != null) {
            String versionText = mDisplayVersionHelper.getDisplayVersion(getActivity());
            textView.setText(getString(R.string.awe_version_format, versionText));

            // Returning true consumes the long press; each press flips hidden_about_info between
            // VISIBLE and GONE, and a view that starts INVISIBLE becomes VISIBLE on the first
            // press.
            textView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    View view = mRoot.findViewById(R.id.hidden_about_info);
                    if (view != null) {
                        view.setVisibility(view.getVisibility() == View.VISIBLE ?
                                View.GONE : View.VISIBLE);
                    }
                    return true;
                }
            });
        }

        textView = (TextView) mRoot.findViewById(R.id.txt_app_name);
        if (textView != null) {
            // labelRes is the application's label resource id, resolved to text here.
            String appName = getString(getActivity().getApplicationInfo().labelRes);
            textView.setText("Name: " + appName);
        }

        textView = (TextView) mRoot.findViewById(R.id.txt_version_code);
        if (textView != null) {
            // Combines the package version name and code with build number and type from
            // BuildConfiguration, one per line, followed by two fixed lines.
            textView.setText("Version: " + AppVersionHelper.getVersionName(getActivity()) +
                    "\nCode: " + AppVersionHelper.getVersionCode(getActivity()) +
                    "\nBuild Number: " + mBuildConfiguration.getBuildNumber() +
                    "\nBuild Type: " + mBuildConfiguration.getBuildType().getValue() +
                    "\nAWE FW: acme/network/v2.0.0-rc1" +
                    "\nAWE AppLib: acme/network/v2.0.0-rc1"
                    );
        }

        textView = (TextView) mRoot.findViewById(R.id.txt_feed);
        if (textView != null) {
            // Shows whichever feed URL the picker currently has selected; string concatenation
            // prints a null URL as "null".
            String feedUrl = "Feed: " + mFeedPickerManager.getSelectedUrl();
            textView.setText(feedUrl);
        }
    }

}
