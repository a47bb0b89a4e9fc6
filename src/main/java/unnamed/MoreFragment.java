/*
 * Builds the more tab as a list of rows added in code: Contact Us, the privacy policy, the terms
 * of use, and a last row with the app's version. Each tappable row opens its screen over the main
 * container with a back-stack entry. The policy and terms rows hand a brand property id to
 * MoreWebviewFragment, which loads that page.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrevel.watcher.R;

/**
 * The more tab: Contact Us (the support form), the privacy policy and terms (web pages named by
 * the brand's properties), and the app's version.
 */
public class MoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMorePageBinding binding = FragmentMorePageBinding.inflate(inflater, container, false);
        // Rows appear in the order of these addItem calls, with the version row added last.
        addItem(inflater, binding.moreItems, R.string.contact_us, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ContactUsFragment());
            }
        });
        addItem(inflater, binding.moreItems, R.string.privacy_policy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(MoreWebviewFragment.newInstance("settings-privacy-policy-url"));
            }
        });
        addItem(inflater, binding.moreItems, R.string.terms_of_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(MoreWebviewFragment.newInstance("settings-terms-url"));
            }
        });
        ItemMoreAppVersionBinding version = ItemMoreAppVersionBinding.inflate(inflater, binding.moreItems, false);
        // The app_version string is formatted with versionName, which is the empty string if the
        // package lookup failed.
        version.setDescription(getString(R.string.app_version, appVersion()));
        version.executePendingBindings();
        binding.moreItems.addView(version.getRoot());
        return binding.getRoot();
    }

    private String appVersion() {
        try {
            // Flag 0 requests no extra package details, since only versionName is read.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void addItem(LayoutInflater inflater, ViewGroup parent, int title, View.OnClickListener onClick) {
        ItemMoreBinding item = ItemMoreBinding.inflate(inflater, parent, false);
        item.setTitle(getString(title));
        item.setModel(onClick);
        // Applies the title and listener at once, before the row is attached, instead of waiting
        // for the next frame.
        item.executePendingBindings();
        parent.addView(item.getRoot());
    }

    private void show(Fragment fragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // add keeps the more tab under the new screen, and the back-stack entry lets Back pop it
        // off.
        manager.beginTransaction().add(R.id.main_container, fragment).addToBackStack(null).commit();
    }
}
