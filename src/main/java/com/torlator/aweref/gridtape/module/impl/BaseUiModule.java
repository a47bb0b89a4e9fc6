/*
 * Base for every UI module view: a GridSystemLayout that holds what binding gives it. That is the
 * item id and definition, the asset data, the content lock flag, and collaborators such as the
 * factory, image manager, binder, presenter factory and data mapper. Other code sets these through
 * plain setters, and subclasses read them back. The lifecycle hooks only log here; subclasses
 * override them, as BaseCellUiModule does, calling super first.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.aweref.gridtape.module.UiModuleBinder;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.UiModuleStateMachine;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenter;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.torlator.ui.gridsystem.GridSystemLayout;

import java.util.List;

/**
 * For any Custom UI Modules we want to all of the base capabilities provided in this class.
 * On the surface this would just include our base GridSystemLayout
 *
 */
public abstract class BaseUiModule<
        MC extends UiModuleConfig,
        VH extends UiModuleViewHolder> extends GridSystemLayout {
    private ItemDefinition.ItemId mItemId;
    private ItemDefinition mItemDef;
    /**
     * Module data wrapped in a Maybe; it holds a wrapped null until setData is called.
     */
    private Maybe<List<GridAsset>, Void> mMaybeData;
    private UiModuleFactory mUiModuleFactory;
    private ImageManager mImageManager;
    private UiModuleBinder mUiModuleBinder;
    private UiModulePresenterFactory mPresenterFactory;
    private boolean mContentLocked;
    private UiModuleDataMapper mDataMapper;

    public BaseUiModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaybeData = Maybe.object(null);
        // Makes the view clickable, so it takes clicks and reaches performClick, which
        // BaseCellUiModule relies on for its primary action.
        setClickable(true);
    }

    public BaseUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUiModule(Context context) {
        this(context, null);
    }

    /**
     * build in NameHashUiModuleFactory calls this on every module it creates successfully.
     */
    public void setFactory(UiModuleFactory uiModuleFactory) {
        getLogger().v("[setFactory] ", hashCode(), " - ", uiModuleFactory);
        mUiModuleFactory = uiModuleFactory;
    }

    public UiModuleFactory getFactory() { return mUiModuleFactory; }

    public void setImageManager(ImageManager imageManager) {
        getLogger().v("[setImageManager] ", hashCode(), " - ", imageManager);
        mImageManager = imageManager;
    }

    public ImageManager getImageManager() { return mImageManager; }

    public void setBinder(UiModuleBinder uiModuleBinder) {
        getLogger().v("[setBinder] ", hashCode(), " - ", uiModuleBinder);
        mUiModuleBinder = uiModuleBinder;
    }

    public UiModuleBinder getBinder() {
        return mUiModuleBinder;
    }

    public void setPresenterFactory(UiModulePresenterFactory presenterFactory) {
        mPresenterFactory = presenterFactory;
    }

    public UiModulePresenterFactory getPresenterFactory() {
        return mPresenterFactory;
    }

    public void setDataMapper(UiModuleDataMapper dataMapper) {
        mDataMapper = dataMapper;
    }

    public UiModuleDataMapper getDataMapper() {
        return mDataMapper;
    }

    public ItemDefinition.ItemId getItemId() { return mItemId; }

    public void setItemId(ItemDefinition.ItemId itemId) {
        getLogger().v("[setItemId] {", hashCode(), "} " , itemId);
        mItemId = itemId;
    }

    public void setItemDefinition(ItemDefinition itemDef) {
        getLogger().v("[setItemDefinition] {", hashCode(), "} ", itemDef);
        mItemDef = itemDef;
    }

    public ItemDefinition getItemDefinition() { return mItemDef; }

    /**
     * Reads the config from the item definition's module definition and casts it to MC without a
     * check. setItemDefinition must have been called first, and a config of another type fails
     * with ClassCastException only where the result is used as MC.
     */
    @SuppressWarnings("unchecked")
    public MC getModuleConfig() {
        return (MC) mItemDef.getModuleDefinition().getConfig();
    }

    public void setContentLocked(boolean lock) {
        mContentLocked = lock;
    }

    public boolean isContentLocked() {
        return mContentLocked;
    }

    /**
     * data must not be null, because its size is logged before it is stored.
     */
    public void setData(List<GridAsset> data) {
        getLogger().v("[setData] {", hashCode(), "} items=", data.size());
        mMaybeData = Maybe.object(data);
    }

    public Maybe<List<GridAsset>, Void> getData() { return mMaybeData; }

    public abstract VH getViewHolder();

    public void onReady() {
        getLogger().v("[onReady] {", hashCode(), "}");
    }

    public void onDisplay() {
        getLogger().v("[onDisplay] {", hashCode(), "}");
    }

    public void onRestored(UiModuleStateMachine.SavedState savedState) {
        getLogger().v("[onRestored] {", hashCode(), "} savedState=", savedState);
    }

    /**
     * Returns a fresh state with no super state; a subclass may return it as is or use it as the
     * super state of its own.
     */
    public UiModuleStateMachine.SavedState onRecycled() {
        getLogger().v("[onRecycled] {", hashCode(), "}");
        return new UiModuleStateMachine.SavedState(null);
    }

    /**
     * BaseAdapterDrivenUiModule forwards these events on to its adapter's modules.
     */
    public void onFragmentLifecycleChange(UiModulePresenter.LifecycleEvent event) {
        getLogger().v("[onFragmentLifecycleChange] {", hashCode(), "} event=", event);
    }

    /**
     * Must not return null once setters or hooks are called, since each of them logs through it.
     */
    protected abstract Logger getLogger();
}
