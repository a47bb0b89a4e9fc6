/*
 * Shows a photo lower third as a dialog. The image comes from the lower third's image URL, and the
 * title and caption come from its fields. Title and caption are set only when their views exist in
 * the layout.
 */
package com.torlator.awe.lowerthird.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.PhotoLowerThird;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.ui.BRImageView;

public class PhotoLowerThirdDialogFragment extends BaseLowerThirdDialogFragment<PhotoLowerThird> {

	public static PhotoLowerThirdDialogFragment newInstance(PhotoLowerThird lowerThird) {
		return BaseLowerThirdDialogFragment.newInstance(PhotoLowerThirdDialogFragment.class, lowerThird);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final PhotoLowerThird lowerThird = getLowerThird();

		final View view = inflater.inflate(R.layout.awe_dlg_lowerthird_photo, container, false);

		// Image
		final BRImageView imageView = (BRImageView) view.findViewById(R.id.lowerthird_dialog_photo_image);
		// The image is fetched by the shared ImageManager and delivered to the view through a
		// BRImageRunnable.
		getImageManager().getImage(lowerThird.getImageInfo().getUrl(), new BRImageRunnable(imageView));

		// Title
		final TextView title = (TextView) view.findViewById(R.id.lowerthird_dialog_photo_title);
		if (title != null) {
			title.setText(lowerThird.getTitle());
		}

		// Caption
		final TextView captionView = (TextView) view.findViewById(R.id.lowerthird_dialog_photo_caption);
		if (captionView != null) {
			captionView.setText(lowerThird.getCaption());
		}

		return view;
	}

}
