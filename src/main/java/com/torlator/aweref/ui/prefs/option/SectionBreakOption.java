/*
 * Renders a section header with an optional title and subtitle in a preferences list. The row is
 * inflated on the first getView call and reused after that. restoreDefault does nothing because
 * the header stores no value.
 */
package com.torlator.aweref.ui.prefs.option;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.aweref.R;

public class SectionBreakOption implements PrefOption<Void> {
    private LayoutInflater mLayoutInflater;
    private View mView;
    private TextView mTitleView;
    private TextView mSubtitleView;
    private int mTitleResId;
    private String mSubtitle;

    public SectionBreakOption(final Context context, final int resTitle, final int resSubTitle) {
        // The subtitle resource is turned into a string here, once, at construction.
        this(context, resTitle, context.getString(resSubTitle));
    }

    public SectionBreakOption(final Context context, final int resTitle, final String subTitle) {
        mLayoutInflater = LayoutInflater.from(context);
        mTitleResId = resTitle;
        mSubtitle = subTitle;
    }

    @Override
    public View getView(final ViewGroup parent) {
        if(mView == null) {
            mView = mLayoutInflater.inflate(R.layout.awe_item_dev_option_sectionbreak, parent, false);
            mTitleView = (TextView)mView.findViewById(R.id.text);
            mSubtitleView = (TextView)mView.findViewById(R.id.subtitle);
        }

        // Visibility is only ever set to VISIBLE; a title resource of zero or less leaves the
        // title view as the layout defines it.
        if (mTitleResId > 0){
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleResId);
        }

        // Likewise a null or empty subtitle leaves the subtitle view untouched.
        if (!TextUtils.isEmpty(mSubtitle)) {
            mSubtitleView.setVisibility(View.VISIBLE);
            mSubtitleView.setText(mSubtitle);
        }

        return mView;
    }

    @Override
    public void restoreDefault() {
    }

}
