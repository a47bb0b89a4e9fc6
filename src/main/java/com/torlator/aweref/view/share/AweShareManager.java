/*
 * Turns an object to share into a share Intent and a ranked list of activities that can receive
 * it, then builds the final Intent for the activity the user picks. Four ordered lists of plug-ins
 * drive the steps. The first builder whose canBuild accepts the object makes the generic Intent,
 * blockers drop matching activities, and prioritizers rank the rest. The first processor whose
 * canProcess accepts the picked activity adjusts its Intent. createShareTargetList fills a
 * ShareTargetList, and createSelectedTargetIntent or startSelectedShareIntent later read it back
 * by position.
 */
package com.torlator.aweref.view.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.torlator.aweref.view.share.builder.ShareIntentBuilder;
import com.torlator.aweref.view.share.filter.ShareIntentBlocker;
import com.torlator.aweref.view.share.prioritizer.ShareIntentPrioritizer;
import com.torlator.aweref.view.share.processor.ShareIntentProcessor;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Accepts an object that needs to be shared and produces a share intent and a list of targets that can be used
 * to share that object on the user's device.
 */
public class AweShareManager {
	private static final Logger LOGGER = new Logger(AweShareManager.class);
	
	private final List<ShareIntentBuilder> mShareIntentBuilders;
	private final List<ShareIntentBlocker> mShareIntentBlockers;
	private final List<ShareIntentPrioritizer> mShareIntentPrioritizers;
	private final List<ShareIntentProcessor> mShareIntentProcessors;
	
	/**
	 * Keeps a target only when no blocker's shouldBlock returns true, so with no blockers every
	 * queried activity passes.
	 */
	private Predicate<ResolveInfo> mWhitelistPredicate = new Predicate<ResolveInfo>() {
		
		@Override
		public boolean apply(ResolveInfo input) {
			for (ShareIntentBlocker blocker : mShareIntentBlockers) {
				if ( blocker.shouldBlock(input) ) {
					return false;
				}
			}
			return true;
		}
	};

	/**
	 * Copies each collection into its own list in iteration order, and that order decides which
	 * builder, prioritizer and processor wins when several match.
	 */
	public AweShareManager(	Collection<ShareIntentBuilder> shareIntentBuilders, 
							Collection<ShareIntentBlocker> shareIntentBlockers,
							Collection<ShareIntentPrioritizer> shareIntentPrioritizers, 
							Collection<ShareIntentProcessor> shareIntentProcessors) {
		mShareIntentBuilders = new ArrayList<ShareIntentBuilder>();
		mShareIntentBuilders.addAll(shareIntentBuilders);
		
		mShareIntentBlockers = new ArrayList<ShareIntentBlocker>();
		mShareIntentBlockers.addAll(shareIntentBlockers);
		
		mShareIntentPrioritizers = new ArrayList<ShareIntentPrioritizer>();
		mShareIntentPrioritizers.addAll(shareIntentPrioritizers);

		mShareIntentProcessors = new ArrayList<ShareIntentProcessor>();
		mShareIntentProcessors.addAll(shareIntentProcessors);
	}
	
	/**
	 * Create a generic intent that can be used to share the given object.  May need additional post
	 * processing/filtering by the target app before it completes the share intent.
	 */
	public Optional<Intent> getShareIntent(Context context, Object objectToShare, Object shareObjectMeta) {
		for (ShareIntentBuilder shareIntentBuilder : mShareIntentBuilders) {
			if ( shareIntentBuilder.canBuild(objectToShare) ) {
				// Optional.of throws NullPointerException if the chosen builder returns null, so a
				// present result always holds an Intent.
				return Optional.of(shareIntentBuilder.buildShareIntent(context, objectToShare, shareObjectMeta));
			}
		}
		LOGGER.wFormat("Can't build share intent for object: %s", objectToShare);
		return Optional.absent();
	}
	
	/**
	 * Create a list of possible share targets.  This list is further filtered by applying the whitelist and sorting.
	 */
	public Optional<ShareTargetList> createShareTargetList(Context context, Object objectToShare, Object shareObjectMeta) {
		
		Optional<Intent> genericIntentOpt = getShareIntent(context, objectToShare, shareObjectMeta);
		if ( !genericIntentOpt.isPresent() ) {
			return Optional.absent();
		}
		
		PackageManager packageManager = context.getPackageManager();
		// Flags 0 asks the package manager for every activity whose intent filter matches the
		// generic Intent, and the order returned does not matter because the list is sorted below.
		List<ResolveInfo> potentialTargets = packageManager.queryIntentActivities(genericIntentOpt.get(), 0);
		
		List<ResolveInfo> whitelistedTargets = Lists.newArrayList(Iterables.filter(potentialTargets, mWhitelistPredicate));
		
		ResolveInfoComparator resolveInfoComparator = new ResolveInfoComparator(mShareIntentPrioritizers, packageManager);
		// Sorts in place by priority, then by label, so two unprioritized apps labelled "Mail" and
		// "Chat" end up as Chat, then Mail.
		Collections.sort(whitelistedTargets, resolveInfoComparator);
		
		ShareTargetList shareTargetList = new ShareTargetList(genericIntentOpt.get(), objectToShare, shareObjectMeta);
		shareTargetList.addShareTargets(whitelistedTargets);
		
		return Optional.of(shareTargetList);
	}
	
	/**
	 * Utility method to immediately launch a share intent.
	 */
	public void startSelectedShareIntent(Context context, ShareTargetList targetList, int position) {
		// Fails fast with NullPointerException before any list lookup if no context is given.
		Preconditions.checkNotNull(context, "Must provide a valid context");
		
		Optional<Intent> selectedIntent = createSelectedTargetIntent(context, targetList, position);
		if ( selectedIntent.isPresent() ) {
			context.startActivity(selectedIntent.get());
		} else {
			LOGGER.w("No suitable intent");
		}

	}
	
	/**
	 * Position indexes the sorted target list, so it must be from 0 to getCount()-1 or getTarget
	 * throws.
	 */
	public Optional<Intent> createSelectedTargetIntent(Context context, ShareTargetList targetList, int position) {
		Intent sharedIntent = targetList.getGenericIntent();
		if ( sharedIntent == null ) {
			return Optional.absent();
		}
		
		ResolveInfo shareTarget = targetList.getTarget(position);
		Object shareObject = targetList.getObjectToShare();
		// When no processor matches, targetIntent is the list's own generic Intent, so
		// setComponent below changes that shared object.
		Intent targetIntent = getProcessedIntent(shareTarget, sharedIntent, shareObject);
		
		String packageName = shareTarget.activityInfo.packageName;
		String name = shareTarget.activityInfo.name;
		ComponentName targetComponentName = new ComponentName(packageName, name);
		
		// An explicit component sends the Intent straight to the picked activity instead of
		// letting the system resolve it.
		targetIntent.setComponent(targetComponentName);
		
		return Optional.of(targetIntent);
	}
	
	private Intent getProcessedIntent(final ResolveInfo resolveInfo, Intent sharedIntent, Object shareObject) {

		Predicate<ShareIntentProcessor> processFinder = new Predicate<ShareIntentProcessor>() {

			@Override
			public boolean apply(ShareIntentProcessor input) {
				return input.canProcess(resolveInfo);
			}
		};
		
		// tryFind returns the first processor, in list order, that accepts the target.
		Optional<ShareIntentProcessor> processor = Iterables.tryFind(mShareIntentProcessors, processFinder);
		if ( processor.isPresent() ) {
			return processor.get().process(resolveInfo, sharedIntent, shareObject);
		}
		
		return sharedIntent;
	}
	private static class ResolveInfoComparator implements Comparator<ResolveInfo> {

		private final PackageManager mPackageManager;
		private final List<ShareIntentPrioritizer> mPrioritizers;
		
		public ResolveInfoComparator(List<ShareIntentPrioritizer> shareIntentPrioritizers, PackageManager packageManager) {
			mPackageManager = packageManager;
			mPrioritizers = shareIntentPrioritizers;
		}
		
		@Override
		public int compare(ResolveInfo lhs, ResolveInfo rhs) {
			// Priority is compared first, and the label only breaks ties between equal priorities.
			return ComparisonChain.start()
					.compare(getResolveInfoPriority(lhs) , getResolveInfoPriority(rhs) )
					.compare(getResolveInfoLabel(lhs), getResolveInfoLabel(rhs))
					.result();
		}
		
		// Higher priorities sort first; targets without a prioritizer sort last
		private int getResolveInfoPriority(ResolveInfo resolveInfo) {
			for (ShareIntentPrioritizer prioritizer : mPrioritizers) {
				if ( prioritizer.apply(resolveInfo) ) {
					// Negating turns a higher priority into a smaller key for the ascending sort.
					// Priorities 5 and 2 become -5 and -2, so the target with priority 5 sorts
					// first. The first prioritizer that applies decides the value.
					return prioritizer.getPriority() * -1;
				}
			}
			return Integer.MAX_VALUE;
		}
		
		private String getResolveInfoLabel(ResolveInfo resolveInfo) {
			// Uses the package manager's label first and falls back to nonLocalizedLabel only when
			// that returns null.
			CharSequence label = resolveInfo.loadLabel(mPackageManager);
			if (label == null) {
				label = resolveInfo.nonLocalizedLabel;
			}
			return label.toString();
		}
	}
}
