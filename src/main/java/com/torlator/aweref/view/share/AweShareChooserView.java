/*
 * Share button that keeps one ShareTargetList as the source for both its enabled state and its
 * drop-down. setTargetList moves a DataSetObserver from the old list to the new one, so changes to
 * the list's contents reach onTargetsChanged. The inner adapter reads mTargetList on every call,
 * so a new list needs only a refresh. The popup is created on the first tap and reused after that.
 * A picked row's position goes straight to the provider, because adapter positions and list
 * indexes are the same.
 */
package com.torlator.aweref.view.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.torlator.aweref.R;

/**
 * Action bar share button of AweShareActionProvider. A tap opens a drop-down of the share targets
 * in the list's order; picking one is reported to the provider by position.
 */
public class AweShareChooserView extends ImageButton {

    private AweShareActionProvider mProvider;
    private ShareTargetList mTargetList;
    /**
     * One adapter serves every list, because it looks up mTargetList each time it is asked.
     */
    private final TargetAdapter mAdapter = new TargetAdapter();
    /**
     * Null until the first tap that finds targets.
     */
    private ListPopupWindow mPopup;

    /**
     * Keeps the drop-down and the button's enabled state in step with targets added to the list.
     */
    private final DataSetObserver mTargetListObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onTargetsChanged();
        }
    };

    public AweShareChooserView(Context context) {
        // No attrs because the view is built in code; actionButtonStyle gives it the action bar
        // button look.
        super(context, null, android.R.attr.actionButtonStyle);
        setImageResource(android.R.drawable.ic_menu_share);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // mTargetList is still null here, so the button starts disabled.
        onTargetsChanged();
    }

    public void setProvider(AweShareActionProvider provider) {
        mProvider = provider;
    }

    /**
     * A null list leaves the button disabled until a list with targets is set.
     */
    public void setTargetList(ShareTargetList targetList) {
        if (mTargetList != null) {
            // Detaching from the old list keeps its later changes from updating this view.
            mTargetList.unregisterObserver(mTargetListObserver);
        }
        mTargetList = targetList;
        if (mTargetList != null) {
            mTargetList.registerObserver(mTargetListObserver);
        }
        onTargetsChanged();
    }

    private void onTargetsChanged() {
        // Both null and an empty list count as no targets; for example, a count of 0 disables the
        // button and closes an open popup.
        boolean hasTargets = mTargetList != null && mTargetList.getCount() > 0;
        setEnabled(hasTargets);
        // Refreshes an open popup as well, since it shares this adapter.
        mAdapter.notifyDataSetChanged();
        if (!hasTargets && mPopup != null) {
            mPopup.dismiss();
        }
    }

    private void showPopup() {
        // Also covers a click that arrives while no targets are listed.
        if (mTargetList == null || mTargetList.getCount() == 0) {
            return;
        }
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAdapter(mAdapter);
            mPopup.setAnchorView(this);
            mPopup.setModal(true);
            // Half the screen width in pixels; for example, a 1080 px wide display gives a 540 px
            // popup.
            mPopup.setContentWidth(getResources().getDisplayMetrics().widthPixels / 2);
            mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is closed before the provider acts on the choice.
                    mPopup.dismiss();
                    if (mProvider != null) {
                        mProvider.onShareTargetSelected(position);
                    }
                }
            });
        }
        mPopup.show();
    }

    /**
     * An open popup is closed when its anchor leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    private class TargetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTargetList == null ? 0 : mTargetList.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Called only from the popup, which is shown only when mTargetList is non-null.
            return mTargetList.getTarget(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.awe_item_share, parent, false);
            }
            PackageManager packageManager = parent.getContext().getPackageManager();
            // Items are taken to be ResolveInfo; the icon and label are loaded again from the
            // PackageManager on each bind.
            ResolveInfo target = (ResolveInfo) getItem(position);
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(target.loadIcon(packageManager));
            ((TextView) view.findViewById(R.id.title)).setText(target.loadLabel(packageManager));
            return view;
        }
    }
}
