/*
 * Marker type extending IocModule, used only as an injection key.
 */
package com.alsania.watcher.preview.ioc;

import com.torlator.awe.ioc.IocModule;

public interface PreviewIocModulePlus extends IocModule {
}
