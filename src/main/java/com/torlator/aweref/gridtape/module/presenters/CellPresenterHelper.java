/*
 * Declares the view-filling steps that cell presenters delegate to, each taking the target views
 * and the data for one cell. SectionBreakImagePresenter receives an implementation through its
 * constructor and calls it from onReady. In DefaultCellPresenterHelper, the implementation shown,
 * setLockVisibility is the only method that ever hides a view, so returning the other views to a
 * hidden state is left to each view holder's resetView.
 */
package com.torlator.aweref.gridtape.module.presenters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.aweref.gridtape.cta.ActionHandler;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

import java.util.List;
import java.util.Map;

public interface CellPresenterHelper {
    /**
     * The Maybe carries either the action list or an error string, and maxCount caps how many
     * buttons are added.
     */
    void populateCtas(ViewGroup container, CallToActionButtonFactory buttonFactory, ActionHandler actionHandler, Maybe<List<CallToAction>, String> ctas, int maxCount);
    void populateBackground(BaseUiModule uiModule, UiModuleConfig.CellModuleConfig moduleConfig, ImageSet imageSet, ImageView background);
    void setLockVisibility(BaseUiModule uiModule, boolean required, View lock);
    void populateSnipe(BaseUiModule uiModule, Snipe[] snipes, TextView snipeTv);
    void populateSponsor(BaseUiModule uiModule, Sponsor[] sponsors, TextView sponsoredBy, ImageView sponsorImage);
    void setDividerVisibility(int numberOfCtas, Maybe<List<CallToAction>, String> ctas, String description, View divider);
    void pingSponsorStats(Sponsor[] sponsors, Map<String, String> adParams);
    void setText(TextView tv, String content);
}
