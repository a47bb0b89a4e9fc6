/*
 * Shows a gallery lower third as a dialog with one ViewPager page per photo. Each page shows an
 * image and a caption, above a "current / count" indicator. onAttach keeps an inflater, and
 * onCreate takes the photo list after the base class has read the lower third. The adapter uses
 * both to build pages on demand. The page listener updates the current-page text on selection and
 * invalidates the PagerContainer on each scroll step while the pager is not idle.
 */
package com.torlator.awe.lowerthird.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.GalleryLowerThird;
import com.torlator.awe.data.entity.lowerthird.Photo;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.ui.PagerContainer;

import java.util.List;

public class GalleryLowerThirdDialogFragment extends BaseLowerThirdDialogFragment<GalleryLowerThird> {

	/* * * * * * * * *
     * MEMBERS
	 * * * * * * * * */
    private List<Photo> mPhotos;
	/**
	 * Kept from onAttach because the adapter inflates pages outside onCreateView, where no
	 * inflater is passed in.
	 */
	private LayoutInflater mLayoutInflater;

	/* * * * * * * * *
	 * VIEW MEMBERS
	 * * * * * * * * */
	private ViewPager mViewPager;
	private PagerContainer mPagerContainer;
	private TextView mPageCurrent;
	private TextView mPageCount;

	/**
	 * Each page's key object is its own root view, which isViewFromObject compares and destroyItem
	 * removes.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			return view == (View) object;
		}

		@Override
		public int getCount() {
			// A null photo list gives zero pages instead of failing.
			return mPhotos != null ? mPhotos.size() : 0;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// Inflated without a parent and added to the container by hand below, as
			// instantiateItem requires.
			final View view = mLayoutInflater.inflate(R.layout.item_lowerthird_gallery_photo, null);

			final ImageView imageView = (ImageView) view.findViewById(R.id.gallery_photo_image);
			final TextView captionTextView = (TextView) view.findViewById(R.id.gallery_photo_caption);

			final Photo photo = mPhotos.get(position);
			getImageManager().getImage(new BRImageRunnable(photo.getImageInfo().getUrl(), imageView, null));
			captionTextView.setText(mPhotos.get(position).getCaption());

			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			container.removeView((View) object);
		}

	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		// True while the pager is dragging or settling, so idle scroll callbacks cause no redraws.
		boolean mNeedsRedraw = false;

		@Override
		public void onPageSelected(final int pageIndex) {
			// Converts the 0-based index to a 1-based label; for example, page index 2 shows "3".
			mPageCurrent.setText(String.valueOf(pageIndex + 1));
		}

		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			if (mNeedsRedraw) {
				mPagerContainer.invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
		}

	};

	public static GalleryLowerThirdDialogFragment newInstance(GalleryLowerThird lowerThird) {
		return BaseLowerThirdDialogFragment.newInstance(GalleryLowerThirdDialogFragment.class, lowerThird);
	}

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        mLayoutInflater = LayoutInflater.from(activity); // keep an instance of the inflater for use lazily inside views
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Valid only after super.onCreate, because readBundle sets the lower third there.
		mPhotos = getLowerThird().getPhotos();
    }

	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

		// Extract lower third
		final GalleryLowerThird lowerThird = getLowerThird();

        // Inflate this dialog's layout
        final View view = inflater.inflate(R.layout.awe_dlg_lowerthird_gallery, container, false);

		// Title
		final TextView title = (TextView) view.findViewById(R.id.lowerthird_dialog_title);
		if (title != null) {
			title.setText(lowerThird.getTitle());
		}

		// PagerContainer
		mPagerContainer = (PagerContainer) view.findViewById(R.id.lowerthird_dialog_gallery_pager_container);

        // ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.lowerthird_dialog_gallery_view_pager);
		// The dimension resource sets the gap between neighbouring pages, in pixels.
		final int pageMarginPx = getResources().getDimensionPixelSize(R.dimen.lowerthird_gallery_page_spacing);
		mViewPager.setPageMargin(pageMarginPx);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

		// Page indicators
		mPageCurrent = (TextView) view.findViewById(R.id.lowerthird_dialog_gallery_page_current);
		mPageCount = (TextView) view.findViewById(R.id.lowerthird_dialog_gallery_page_count);
		// The count is set once from the adapter; for example, five photos show "5".
		mPageCount.setText(String.valueOf(mPagerAdapter.getCount()));

		return view;
	}

}
