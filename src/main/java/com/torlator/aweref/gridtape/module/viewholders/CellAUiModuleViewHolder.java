/*
 * Looks up and keeps the views of one cell layout, then resets them to an empty state for reuse.
 * The constructor finds each view by ID on the module, and presenters write into the public
 * fields. resetView restores the placeholder, clears text and hides every optional view, because
 * DefaultCellPresenterHelper's methods, apart from setLockVisibility, only ever make views
 * visible.
 */
package com.torlator.aweref.gridtape.module.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

public class CellAUiModuleViewHolder extends UiModuleViewHolder {

    public ImageView background;
    public ImageView lock;
    public TextView snipe;
    public TextView title;
    public TextView subtitle;
    public View divider;
    public TextView description;
    public LinearLayout ctaContainer;
    public TextView sponsoredBy;
    public ImageView ad;

    public CellAUiModuleViewHolder(BaseUiModule uiModule) {
        super(uiModule);

        background = (ImageView) uiModule.findViewById(R.id.item_featured_background);
        lock = (ImageView) uiModule.findViewById(R.id.item_featured_lock);
        snipe = (TextView) uiModule.findViewById(R.id.item_featured_snipe);
        title = (TextView) uiModule.findViewById(R.id.item_featured_title);
        subtitle = (TextView) uiModule.findViewById(R.id.item_featured_subtitle);
        divider = uiModule.findViewById(R.id.item_featured_divider);
        description = (TextView) uiModule.findViewById(R.id.item_featured_desciption);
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
        divider.setVisibility(View.GONE);
        description.setText(null);
        description.setVisibility(View.GONE);
        // Removing old buttons matters because populateCtas only appends; without this, each
        // rebinding would add more.
        ctaContainer.removeAllViews();
        ctaContainer.setVisibility(View.GONE);
        // Only the visibility of the sponsored-by text is reset, since the helper never writes its
        // text.
        sponsoredBy.setVisibility(View.GONE);
        // The ad image is cleared so that an earlier image does not show when the view is next
        // made visible.
        ad.setImageDrawable(null);
        ad.setVisibility(View.GONE);
    }
}
