/*
 * Finds and holds the lock, snipe, title, subtitle, divider, action-button and sponsor views,
 * matching CellCUiModuleViewHolder field for field. resetView clears them for reuse: placeholder
 * background, text cleared and hidden, buttons removed and the ad image cleared.
 */
package com.torlator.aweref.gridtape.module.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

public class CellFUiModuleViewHolder extends UiModuleViewHolder {

    public ImageView background;
    public ImageView lock;
    public TextView snipe;
    public TextView title;
    public TextView subtitle;
    public View divider;
    public LinearLayout ctaContainer;
    public TextView sponsoredBy;
    public ImageView ad;

    public CellFUiModuleViewHolder(BaseUiModule uiModule) {
        super(uiModule);

        background = (ImageView) uiModule.findViewById(R.id.item_featured_background);
        lock = (ImageView) uiModule.findViewById(R.id.item_featured_lock);
        snipe = (TextView) uiModule.findViewById(R.id.item_featured_snipe);
        title = (TextView) uiModule.findViewById(R.id.item_featured_title);
        subtitle = (TextView) uiModule.findViewById(R.id.item_featured_subtitle);
        divider = uiModule.findViewById(R.id.item_featured_divider);
        ctaContainer = (LinearLayout) uiModule.findViewById(R.id.item_featured_cta_container);
        sponsoredBy = (TextView) uiModule.findViewById(R.id.item_featured_sponsored_by_txt);
        ad = (ImageView) uiModule.findViewById(R.id.item_featured_ad_img);
    }

    @Override
    public void resetView() {
        background.setBackgroundResource(R.drawable.image_placeholder);
        lock.setVisibility(View.GONE);
        snipe.setText(null);
        snipe.setVisibility(View.GONE);
        title.setText(null);
        title.setVisibility(View.GONE);
        subtitle.setText(null);
        subtitle.setVisibility(View.GONE);
        // The divider is hidden here because setDividerVisibility only ever shows it.
        divider.setVisibility(View.GONE);
        // Old buttons are removed because populateCtas only appends, and the container is hidden
        // too, as populateCtas shows it only after adding at least one button.
        ctaContainer.removeAllViews();
        ctaContainer.setVisibility(View.GONE);
        sponsoredBy.setVisibility(View.GONE);
        // The ad drawable is dropped so that a previous image cannot show when the view is next
        // made visible.
        ad.setImageDrawable(null);
        ad.setVisibility(View.GONE);
    }
}
