/*
 * Shows a fact lower third as a dialog. The title is a fixed string resource and the message is
 * the lower third's detail. The message image is loaded only when the lower third has an image
 * with a non-empty URL; otherwise the image view is hidden.
 */
package com.torlator.awe.lowerthird.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.FactLowerThird;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.ui.BRImageView;

public class FactLowerThirdDialogFragment extends BaseLowerThirdDialogFragment<FactLowerThird> {

    public static FactLowerThirdDialogFragment newInstance(FactLowerThird lowerThird) {
        return BaseLowerThirdDialogFragment.newInstance(FactLowerThirdDialogFragment.class, lowerThird);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Inflated against the container without attaching it, so the container's layout
        // parameters apply and the dialog adds the view itself.
        final View view = inflater.inflate(R.layout.awe_dlg_lowerthird_fact, container, false);

        // Extract lower third
        final FactLowerThird lowerThird = getLowerThird();

        // Image
        final BRImageView imageView = (BRImageView) view.findViewById(R.id.lowerthird_dialog_fact_image);
        if (imageView != null) {

        	// If there is an imageInfo instance and it has an associated URL then load the image.
        	if (lowerThird.getMessageImage() != null && !TextUtils.isEmpty(lowerThird.getMessageImage().getUrl())) {
				getImageManager().getImage(lowerThird.getMessageImage().getUrl(), new BRImageRunnable(imageView));
			}
            else { // If there is no imageInfo instance or it has no URL, hide it
                // INVISIBLE keeps the image's space in the layout, so the title and message do not
                // shift up.
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        // Title
        final TextView title = (TextView) view.findViewById(R.id.lowerthird_dialog_fact_title);
        if (title != null) {
            title.setText(R.string.lowerthird_fact_title);
        }

        // Message
        final TextView message = (TextView) view.findViewById(R.id.lowerthird_dialog_fact_message);
        if (message != null) {
            message.setText(lowerThird.getDetail());
        }

        return view;
    }

}
