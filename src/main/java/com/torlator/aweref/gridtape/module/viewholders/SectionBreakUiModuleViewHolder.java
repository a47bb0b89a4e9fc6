/*
 * Holds the background and title views for a section break. resetView sets a transparent
 * background rather than a placeholder, and it clears and hides the title, which
 * SectionBreakImagePresenter fills through setText.
 */
package com.torlator.aweref.gridtape.module.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

public class SectionBreakUiModuleViewHolder extends UiModuleViewHolder {

    public ImageView background;
    public TextView title;

    public SectionBreakUiModuleViewHolder(BaseUiModule uiModule) {
        super(uiModule);
        background = (ImageView) uiModule.findViewById(R.id.item_featured_background);
        title = (TextView) uiModule.findViewById(R.id.item_featured_title);
    }

    @Override
    public void resetView() {
        background.setBackgroundResource(R.color.transparent);
        title.setText(null);
        title.setVisibility(View.GONE);
    }
}
