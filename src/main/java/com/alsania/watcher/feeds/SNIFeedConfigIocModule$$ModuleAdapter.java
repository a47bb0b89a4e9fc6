/*
 * Dagger 1 module adapter for SNIFeedConfigIocModule. It declares the types the module injects and
 * contributes one binding that supplies FeedPickerManager by calling the module's
 * provideFeedPickerManager. The constructor arguments mirror the @Module attributes: overrides
 * true, complete false, library true.
 */
package com.alsania.watcher.feeds;

import com.torlator.awe.config.feed.FeedPickerManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SNIFeedConfigIocModule$$ModuleAdapter extends ModuleAdapter<SNIFeedConfigIocModule> {
  private static final String[] INJECTS = { "members/com.torlator.awe.config.feed.FeedPickerManager", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SNIFeedConfigIocModule$$ModuleAdapter() {
    super(SNIFeedConfigIocModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SNIFeedConfigIocModule module) {
    // The binding is keyed by the FeedPickerManager class name, which is how the graph finds it.
    map.contributeProvidesBinding("com.torlator.awe.config.feed.FeedPickerManager", new ProvideFeedPickerManagerProvidesAdapter(module));
  }

  public static final class ProvideFeedPickerManagerProvidesAdapter extends ProvidesBinding<FeedPickerManager>
      implements Provider<FeedPickerManager> {
    private final SNIFeedConfigIocModule module;

    public ProvideFeedPickerManagerProvidesAdapter(SNIFeedConfigIocModule module) {
      // The false argument marks the binding as not singleton, so each get() asks the module
      // again, and the module builds a new manager every time.
      super("com.torlator.awe.config.feed.FeedPickerManager", false, "com.alsania.watcher.feeds.SNIFeedConfigIocModule", "provideFeedPickerManager");
      this.module = module;
      // Matches library = true on the module.
      setLibrary(true);
    }

    @Override
    public FeedPickerManager get() {
      FeedPickerManager result = module.provideFeedPickerManager();
      return result;
    }
  }
}
