/*
 * Base for cell-level UI modules. It resolves the cell's asset from the module data using the
 * configured asset index, fetches that asset's primary action and calls to action from the data
 * mapper in onReady, and runs the primary action through the action handler on an unhandled click.
 * Each lifecycle callback first runs the base behaviour, then looks up a presenter for this cell
 * and asset through the presenter factory and forwards the callback to it. It logs a warning when
 * no presenter is found. The item definition and presenter factory are read on every callback; the
 * data mapper is read only when an asset is found.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.BaseAsset;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.aweref.gridtape.cta.ActionHandler;
import com.torlator.aweref.gridtape.module.UiModuleStateMachine;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenter;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.google.common.base.Optional;

import java.util.List;

/**
 * This base view class should be used for any and all cell level views. If a specific cell
 * needs its own Action Handler or CTA List, then this would provide it for you.
 */
public abstract class BaseCellUiModule<
        C extends UiModuleConfig.CellModuleConfig,
        VH extends UiModuleViewHolder> extends BaseUiModule<C, VH> {
    /**
     * Runs the primary action on click; it must be set before a click reaches the fallback in
     * performClick.
     */
    private ActionHandler mActionHandler;
    /**
     * Set from the data mapper in retrieveActions and kept until replaced; a failed lookup does
     * not clear it.
     */
    private Maybe<Action, Void> mMaybePrimaryAction;
    private Maybe<List<CallToAction>, Void> mMaybeCallToActionList;

    public BaseCellUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both start by wrapping null rather than as errors.
        mMaybePrimaryAction = Maybe.object(null);
        mMaybeCallToActionList = Maybe.object(null);

        // Called at the end of construction, after the base constructor and these defaults; a
        // subclass override runs before that subclass's own field initializers.
        init();
    }

    public BaseCellUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCellUiModule(Context context) {
        this(context, null);
    }

    public void init() {
        // Implement this method in derived classes if you need to do something during construction.
    }

    public void setActionHandler(ActionHandler actionHandler) {
        getLogger().v("[setActionHandler] ", hashCode(), " - ", actionHandler);
        mActionHandler = actionHandler;
    }

    public ActionHandler getActionHandler() { return mActionHandler; }

    /**
     * Wraps whatever is passed, null included, and replaces the previous action.
     */
    public void setPrimaryAction(Action primaryAction) {
        mMaybePrimaryAction = Maybe.object(primaryAction);
    }

    public Maybe<Action, Void> getPrimaryAction() {
        return mMaybePrimaryAction;
    }

    public void setCallToActionList(List<CallToAction> callActionList) {
        mMaybeCallToActionList = Maybe.object(callActionList);
    }

    public Maybe<List<CallToAction>, Void> getCallToActionList() {
        return mMaybeCallToActionList;
    }

    protected void retrieveActions(GridAsset gridAsset) {
        // Retrieve this cell's primary action.
        Maybe<Action, String> maybePrimaryAction = getDataMapper().getPrimaryAction((BaseAsset) gridAsset);
        if (maybePrimaryAction.isPresent()) {
            setPrimaryAction(maybePrimaryAction.getObject());
        } else {
            getLogger().v(
                    "no primary action for cell; ", maybePrimaryAction.getError());
        }

        // Retrieve this cell's CTA.
        Maybe<List<CallToAction>, String> maybeCTAActionList =
                getDataMapper().getCallToActions((BaseAsset) gridAsset);

        if (maybeCTAActionList.isPresent()) {
            setCallToActionList(maybeCTAActionList.getObject());
        } else {
            getLogger().v(
                    "no call to actions for cell; ", maybeCTAActionList.getError());
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();

        // Falls back to the primary action only when View.performClick reports no click listener
        // handled the click; the handler's result becomes the return value.
        if (!handled && mMaybePrimaryAction.isPresent()) {
            handled = mActionHandler.takeAction(getContext(), mMaybePrimaryAction.getObject());
        }

        return handled;
    }

    @Override
    public void onReady() {
        super.onReady();

        Optional<GridAsset> optionalAsset = getGridAsset();
        if (optionalAsset.isPresent()) {
            // Actions are fetched before the presenter's onReady runs, so getPrimaryAction and
            // getCallToActionList already reflect this asset when it is called.
            retrieveActions(optionalAsset.get());
        } else {
            getLogger().w("[onReady] No Grid Asset is available");
        }

        String className = getClass().getCanonicalName();
        // The lookup receives the asset Optional even when it is absent.
        Maybe<UiModulePresenter, Void> maybePresenter =
                getPresenterFactory().findPresenter(this, optionalAsset);

        if (maybePresenter.isPresent()) {
            getLogger().v("[bindAsset] Populating cell... ", className);

            UiModulePresenter presenter = maybePresenter.getObject();
            presenter.onReady(this, optionalAsset);
        } else {
            getLogger().w("[bindAsset] No presenter available to populate... ", className);
        }
    }

    @Override
    public void onDisplay() {
        super.onDisplay();

        // Unlike onReady, no actions are fetched here; the presenter is looked up again on each
        // callback.
        Optional<GridAsset> optionalAsset = getGridAsset();
        Maybe<UiModulePresenter, Void> maybePresenter =
                getPresenterFactory().findPresenter(this, optionalAsset);

        if (maybePresenter.isPresent()) {
            maybePresenter.getObject().onDisplay(this, optionalAsset);
        } else {
            getLogger().w("[onDisplay] No Presenter is available");
        }
    }

    @Override
    public void onRestored(UiModuleStateMachine.SavedState savedState) {
        super.onRestored(savedState);

        Optional<GridAsset> optionalAsset = getGridAsset();
        Maybe<UiModulePresenter, Void> maybePresenter =
                getPresenterFactory().findPresenter(this, optionalAsset);

        if (maybePresenter.isPresent()) {
            maybePresenter.getObject().onRestored(this, optionalAsset, savedState);
        } else {
            getLogger().w("[onRestored] No Presenter is available");
        }
    }

    @Override
    public UiModuleStateMachine.SavedState onRecycled() {
        // The base saved state is returned unchanged after the presenter is notified; the cell
        // adds nothing to it.
        UiModuleStateMachine.SavedState savedState = super.onRecycled();

        Optional<GridAsset> optionalAsset = getGridAsset();
        Maybe<UiModulePresenter, Void> maybePresenter =
                getPresenterFactory().findPresenter(this, optionalAsset);

        if (maybePresenter.isPresent()) {
            maybePresenter.getObject().onRecycled(this, optionalAsset);
        } else {
            getLogger().w("[onRecycled] No Presenter is available");
        }

        return savedState;
    }

    @Override
    public void onFragmentLifecycleChange(UiModulePresenter.LifecycleEvent event) {
        super.onFragmentLifecycleChange(event);

        Optional<GridAsset> optionalAsset = getGridAsset();
        Maybe<UiModulePresenter, Void> maybePresenter =
                getPresenterFactory().findPresenter(this, optionalAsset);

        if (maybePresenter.isPresent()) {
            maybePresenter.getObject().onFragmentLifecycleChange(this, event);
        } else {
            getLogger().w("[onFragmentLifecycleChange] No Presenter is available");
        }
    }

    /**
     * Picks the data entry at the config's asset index. For example, index 2 with three assets
     * returns the third one, while with two assets it logs a warning and returns absent. When
     * getData is not present, absent is returned without a warning.
     */
    protected Optional<GridAsset> getGridAsset() {
        C moduleConfig = getModuleConfig();
        Maybe<List<GridAsset>, Void> maybeData = getData();

        if (maybeData.isPresent()) {
            List<GridAsset> assetList = maybeData.getObject();
            if (moduleConfig.getAssetIndex() < assetList.size()) {
                GridAsset asset = assetList.get(moduleConfig.getAssetIndex()); // asset by index
                return Optional.of(asset);
            } else {
                getLogger().w("Not enough assets for this cell!");
            }
        }

        return Optional.absent();
    }
}
