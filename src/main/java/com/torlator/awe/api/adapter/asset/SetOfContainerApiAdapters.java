/*
 * HashSet of ContainerApiAdapter instances, where equal adapters collapse into one.
 */
package com.torlator.awe.api.adapter.asset;

import java.util.HashSet;

public class SetOfContainerApiAdapters extends HashSet<ContainerApiAdapter> {

	private static final long serialVersionUID = -2567066975086888188L;
	
}
