/*
 * Finds and holds the background, lock, title and subtitle views, with no snipe view. resetView
 * returns them to a placeholder background, with the lock hidden and both text views cleared and
 * hidden.
 */
package com.torlator.aweref.gridtape.module.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

public class CellEUiModuleViewHolder extends UiModuleViewHolder {

    public ImageView background;
    public ImageView lock;
    public TextView title;
    public TextView subtitle;

    public CellEUiModuleViewHolder(BaseUiModule uiModule) {
        super(uiModule);

        background = (ImageView) uiModule.findViewById(R.id.item_featured_background);
        lock = (ImageView) uiModule.findViewById(R.id.item_featured_lock);
        title = (TextView) uiModule.findViewById(R.id.item_featured_title);
        subtitle = (TextView) uiModule.findViewById(R.id.item_featured_subtitle);
    }

    @Override
    public void resetView() {
        background.setBackgroundResource(R.drawable.image_placeholder);
        lock.setVisibility(View.GONE);
        // Text is set to null as well as hidden, because the helper's setText leaves a view
        // untouched when its content is empty.
        title.setText(null);
        title.setVisibility(View.GONE);
        subtitle.setText(null);
        subtitle.setVisibility(View.GONE);
    }
}
