/*
 * Builds UI modules on demand from builders registered per module name, and turns each name into
 * an integer view type by hashing the name's string value. The reverse lookup scans every value of
 * the configured name class. build wraps either the builder's instance or an error in a Maybe, and
 * links each new module back to this factory. purgeRecycledPool drains the shared recycle pool
 * proxy one type at a time, using the same hash, so its types match those handed out by
 * getTypeByUiModuleName.
 */
package com.torlator.aweref.gridtape.module;

import android.content.Context;

import com.torlator.awe.data.EnumFactory;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class NameHashUiModuleFactory implements UiModuleFactory {
    private static final Logger LOGGER = new Logger(NameHashUiModuleFactory.class.getSimpleName());

    private Context mContext;
    /**
     * Registered builders keyed by module name; putBuilder replaces any earlier builder for the
     * same name.
     */
    private HashMap<ModuleName, UiModuleBuilder> mBuilders;
    private Class<? extends ModuleName> mModuleNameClazz;
    private UiModuleRecyclePoolProxy mRecyclePoolProxy;

    public NameHashUiModuleFactory(Context context,
                                   Class<? extends ModuleName> clazz,
                                   UiModuleRecyclePoolProxy moduleRecyclePoolProxy) {
        mBuilders = new HashMap<>();

        mContext = context;
        mModuleNameClazz = clazz;
        mRecyclePoolProxy = moduleRecyclePoolProxy;
    }

    public void putBuilder(ModuleName moduleName, UiModuleBuilder builder) {
        mBuilders.put(moduleName, builder);
    }

    @Override
    public Maybe<? extends BaseUiModule, String> build(ModuleName uiModuleName) {
        LOGGER.v("[build] ", uiModuleName);

        Maybe<? extends BaseUiModule, String> uiModule =
                Maybe.error("Don't know how to build a " + uiModuleName);

        // A name with no entry, or one mapped to a null builder, keeps the initial error.
        if (mBuilders.containsKey(uiModuleName) && mBuilders.get(uiModuleName) != null) {
            BaseUiModule instance = mBuilders.get(uiModuleName).newInstance(mContext);
            if (instance == null) {
                uiModule = Maybe.error("Builder returned a null instance!");
            } else {
                uiModule = Maybe.object(instance);
            }
        }

        if (uiModule.isPresent()) {
            // Only a successfully built module is linked back to this factory.
            uiModule.getObject().setFactory(this);
        }

        return uiModule;
    }

    @Override
    public int getTypeByUiModuleName(ModuleName uiModuleName) {
        // The view type is String.hashCode of the name's value; for example, a value of "ab" gives
        // 97*31+98 = 3105.
        return uiModuleName.getValue().hashCode();
    }

    @Override
    public Maybe<ModuleName, Void> getUiModuleNameByType(int type) {
        Maybe<ModuleName, Void> maybe;

        // Returns the first value of the name class, in EnumFactory order, whose value hashes to
        // type; an unmatched type yields an error with a null payload.
        for (ModuleName uiModuleName : EnumFactory.values(mModuleNameClazz)) {
            if (type == uiModuleName.getValue().hashCode()) {
                maybe = Maybe.object(uiModuleName);
                return maybe;
            }
        }

        maybe = Maybe.error(null);

        return maybe;
    }

    @Override
    public Map<BaseUiModule, Integer> purgeRecycledPool() {
        Map<BaseUiModule, Integer> purgedViews = new HashMap<>();

        for (ModuleName uiModuleName : EnumFactory.values(mModuleNameClazz)) {
            int type = uiModuleName.getValue().hashCode();
            Maybe<BaseUiModule, Void> module = mRecyclePoolProxy.getUiModule(type);
            // Keeps taking modules of this type until the proxy reports none present, and records
            // each one with its type.
            while (module.isPresent()) {
                purgedViews.put(module.getObject(), type);
                module = mRecyclePoolProxy.getUiModule(type);
            }
        }

        return purgedViews;
    }

    @Override
    public UiModuleRecyclePoolProxy getModuleRecyclePoolProxy() {
        return mRecyclePoolProxy;
    }

    public abstract static class UiModuleBuilder {
        public abstract BaseUiModule newInstance(Context context);
    }
}
