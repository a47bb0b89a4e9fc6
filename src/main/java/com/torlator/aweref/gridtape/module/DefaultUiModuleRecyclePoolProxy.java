/*
 * Stores UI modules in a RecyclerView's RecycledViewPool under a caller-chosen view type and takes
 * them back out by that type. Before pooling, the type is written into the view holder's private
 * mItemViewType field by reflection, since the pool files holders under that field.
 */
package com.torlator.aweref.gridtape.module;

import android.support.v7.widget.RecyclerView;

import com.torlator.awe.data.Maybe;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;

import java.lang.reflect.Field;

public class DefaultUiModuleRecyclePoolProxy extends UiModuleRecyclePoolProxy {
	private static Field sItemTypeField;
	
	static {
		// The field is looked up once when the class loads; if it is absent, class initialization
		// fails with a RuntimeException.
		try {
			sItemTypeField = RecyclerView.ViewHolder.class
					.getDeclaredField("mItemViewType");
			sItemTypeField.setAccessible(true);
			
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}
	
	public DefaultUiModuleRecyclePoolProxy(RecyclerView.RecycledViewPool recycledViewPool) {
		super(recycledViewPool);
	}

	@Override
	public void putUiModule(int type, BaseUiModule uiModule) {
		UiModuleViewHolder vh = uiModule.getViewHolder();
		
		// modify type with reflection
		try {
			sItemTypeField.set(vh, type);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		getRecycledViewPool().putRecycledView(vh);
	}
	
	@Override
	public Maybe<BaseUiModule, Void> getUiModule(int type) {
		Maybe<BaseUiModule, Void> result;
		
		RecyclerView.ViewHolder vh = getRecycledViewPool().getRecycledView(type);
		
		// An empty pool for this type and a holder of another kind both give an error with no
		// message.
		if (vh == null || !(vh instanceof UiModuleViewHolder)) {
			result = Maybe.error(null);
			
		} else {
			BaseUiModule uiModule = ((UiModuleViewHolder) vh).getUiModule();
			result = Maybe.object(uiModule);
		}
		
		return result;
	}
}
