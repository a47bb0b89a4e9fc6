/*
 * Shows a reminder lower third using its own reminder layout instead of the shared one, so it
 * replaces the base onCreateView and fills the views there. The base onCreate has already restored
 * the reminder, and the base onResume still plays the in animation on the view returned here. A
 * tap on the background or thumbnail posts a ReminderLowerThirdAction for the current reminder to
 * the shared LowerThirdActionManager.
 */
package com.torlator.awe.lowerthird.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.ReminderLowerThird;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.awe.lowerthird.action.ReminderLowerThirdAction;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.ui.BRImageView;

/**
 * A fragment representing a {@link ReminderLowerThird} lower third that is
 * displayed to the user.
 */
public class ReminderLowerThirdFragment extends BaseLowerThirdFragment<ReminderLowerThird> {

    /**
     * These fields shadow the base class's private view fields, which stay null here because the
     * base onCreateView never runs. Use these fields rather than the base getters.
     */
    private View mBackgroundView;
    private BRImageView mThumbnailImageView;
    private TextView mTitleTextView;
    private TextView mMessageTextView;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LowerThirdActionManager.getInstance().post(
                    new ReminderLowerThirdAction(getLowerThird()));
        };
    };

    /*
     * Create Fragment
     */
    /**
     * Creates a new {@link ReminderLowerThirdFragment} with a
     * {@link ReminderLowerThird} set as the argument for the Fragment.
     * 
     * @param lowerThird
     * @return The created Fragment.
     */
    public static final ReminderLowerThirdFragment newInstance(ReminderLowerThird lowerThird) {
        return newInstance(ReminderLowerThirdFragment.class, lowerThird);
    }

    /*
     * Fragment Events
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView is not called, so the base populateViews hook is never invoked for
        // this fragment.
        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.awe_view_lowerthird_reminder, container, false);

        // This was already set by readBundle during onCreate, which throws if it is missing, so it
        // is non-null here.
        ReminderLowerThird lowerThird = getLowerThird();
        mBackgroundView = view.findViewById(R.id.awe_lowerthird_background);

        mThumbnailImageView = (BRImageView) view.findViewById(R.id.awe_lowerthird_image);
        if (mThumbnailImageView != null) {
            if (lowerThird.getImageInfo() != null) {
                getImageManager().getImage(lowerThird.getImageInfo().getUrl(),
                        new BRImageRunnable(mThumbnailImageView));
                mThumbnailImageView.setVisibility(View.VISIBLE);
            } else {
                mThumbnailImageView.setVisibility(View.GONE);
            }
        }

        mTitleTextView = (TextView) view.findViewById(R.id.awe_lowerthird_title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(R.string.lowerthird_reminder_title);
        }

        mMessageTextView = (TextView) view.findViewById(R.id.awe_lowerthird_message);
        if (mMessageTextView != null) {
            // This requires the reminder to carry reminder info. The title uses a fixed string,
            // while the message comes from that info's detail.
            mMessageTextView.setText(lowerThird.getReminderInfo().getDetail());
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background view must exist in the reminder layout, because only the thumbnail is
        // null-checked before its listener is attached.
        mBackgroundView.setOnClickListener(mOnClickListener);
        if (mThumbnailImageView != null) {
            mThumbnailImageView.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    protected void populateViews() {
        // Views are populated in onCreateView instead
    }
}
