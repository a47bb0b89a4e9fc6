/*
 * Shows the sign-in title, and a Close button that ends the hosting activity with RESULT_CANCELED.
 * The caller can tell this apart from the RESULT_OK that a finished sign-in returns.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrevel.watcher.R;

/**
 * The top bar of the sign-in screen: its title and a Close button that gives up the sign-in.
 */
public class TopBarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAuthenticationTopBarBinding binding = FragmentAuthenticationTopBarBinding.inflate(inflater, container, false);
        binding.setTitle(getString(R.string.sign_in_title));
        binding.setCloseButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() for the caller to receive it.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
