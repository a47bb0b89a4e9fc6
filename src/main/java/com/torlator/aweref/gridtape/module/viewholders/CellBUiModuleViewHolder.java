/*
 * Finds and holds only the background, lock, snipe, title and subtitle views of a cell. resetView
 * puts them back to a placeholder background, with the lock hidden and every text view cleared and
 * hidden.
 */
package com.torlator.aweref.gridtape.module.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

public class CellBUiModuleViewHolder extends UiModuleViewHolder {

    public ImageView background;
    public ImageView lock;
    public TextView snipe;
    public TextView title;
    public TextView subtitle;

    public CellBUiModuleViewHolder(BaseUiModule uiModule) {
        super(uiModule);

        background = (ImageView) uiModule.findViewById(R.id.item_featured_background);
        lock = (ImageView) uiModule.findViewById(R.id.item_featured_lock);
        snipe = (TextView) uiModule.findViewById(R.id.item_featured_snipe);
        title = (TextView) uiModule.findViewById(R.id.item_featured_title);
        subtitle = (TextView) uiModule.findViewById(R.id.item_featured_subtitle);
    }

    @Override
    public void resetView() {
        // Text views are both cleared and set to GONE because the helper's setText and
        // populateSnipe only ever make views visible.
        background.setBackgroundResource(R.drawable.image_placeholder);
        lock.setVisibility(View.GONE);
        snipe.setText(null);
        snipe.setVisibility(View.GONE);
        title.setText(null);
        title.setVisibility(View.GONE);
        subtitle.setText(null);
        subtitle.setVisibility(View.GONE);
    }
}
