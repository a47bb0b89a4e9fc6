/*
 * Marker interface that types show details modules as IocModule, adding nothing.
 */
package com.torlator.aweref.ui.showdetails.ioc;

import com.torlator.awe.ioc.IocModule;

public interface ShowDetailsIocModulePlus extends IocModule {
}
