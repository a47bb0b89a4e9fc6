/*
 * Adapts a list of unique string tags into ViewPager pages of PageFragment, and listens to the
 * same pager's page changes. getItem reuses a fragment the FragmentManager already holds under the
 * page's tag, and otherwise asks the subclass to build one, setting its priority and memory mode
 * from the selected position. onPageSelected records the selection, marks the tracked fragment at
 * that position as priority and delivers its onPageSelected callback, retrying while it is not yet
 * added. When off-screen clearing is on, it also sets mode 100 on other tracked pages and mode 0
 * on the selected one.
 */
package com.torlator.aweref.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;

public abstract class AwePageFragmentAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private static final String TAG = "AwePageFragmentAdapter";
    private ArrayList<String> mPages = new ArrayList<String>();
    /**
     * Keyed by position, and only filled by createFragment(String, int), so a fragment that
     * getItem finds by tag is not tracked here.
     */
    private WeakHashMap<Integer, PageFragment> mFragmentRefs = new WeakHashMap<Integer, PageFragment>();
    private FragmentManager mFragmentManager;
    private int mSelectedPage;
    private boolean mShouldClearOffScreenImages;
    /**
     * Position whose selection getItem fires itself; it becomes Integer.MIN_VALUE once a selection
     * reaches a tracked fragment, which stops further firing.
     */
    private int mFireInitialPageView;

    /**
     * 
     * @param fm
     * @param shouldClearOffScreenImages true if images should be cleared offscreen.
     * @param fireInitialPageView pass in a page that onPageSelected should be called on after instantiation.  Pass in {@link Integer.MIN_VALUE} to disable.
     */
    public AwePageFragmentAdapter(FragmentManager fm, boolean shouldClearOffScreenImages, int fireInitialPageView) {
        super(fm);
        this.mFragmentManager = fm;
        mShouldClearOffScreenImages = shouldClearOffScreenImages;
        mFireInitialPageView = fireInitialPageView;
    }
    
    /**
     * 
     * @param fm
     * @param shouldClearOffScreenImages true if images should be cleared offscreen.
     * @deprecated Use constructor with initial page parameter {@link #AwePageFragmentAdapter(FragmentManager, boolean, int)}
     */
    @Deprecated
    public AwePageFragmentAdapter(FragmentManager fm, boolean shouldClearOffScreenImages) {
        // This form fires the initial selection for position 0.
        this(fm, shouldClearOffScreenImages, 0);
    }

    public void setPageList(ArrayList<String> pages) {
        this.mPages = pages;
        validatePageList();
    }
    
    /**
     * Sorting a copy puts equal tags side by side, so one pass over neighbours finds any
     * duplicate; for example [b, a, b] sorts to [a, b, b] and the pair at indexes 1 and 2 throws.
     * The caller's order is left unchanged, and empty or single-entry lists only log a warning.
     */
    private void validatePageList() {
        if(mPages.size() == 0) {
            Log.w(TAG, "no pages?");
        } else if(mPages.size() == 1) {
            Log.w(TAG, "only 1 page?");
        } else {
            ArrayList<String> pageListCopy = new ArrayList<String>(mPages);
            Collections.sort(pageListCopy);
            for(int i = 0; i < pageListCopy.size() - 1; i++) {
                String a = pageListCopy.get(i);
                String b = pageListCopy.get(i + 1);
                if(TextUtils.equals(a, b)) {
                    throw new RuntimeException("Page tags must be unique!");
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        String tag = mPages.get(position);

        // A new fragment is built, and its memory mode set, only when the manager holds none under
        // this tag.
        Fragment frag = mFragmentManager.findFragmentByTag(tag);

        if(frag == null) {
            frag = createFragment(tag, position);
        }
        
        // A fragment created just above is already tracked, so this selection reaches it and
        // clears the flag; a fragment found by tag is not tracked, so the flag stays set and later
        // calls for this position fire again.
        if(position == mFireInitialPageView) {
            onPageSelected(position);
        }

        return frag;
    }

    private PageFragment createFragment(String tag, int position) {

        PageFragment frag = createFragment(tag);
        // The selected position gets priority and mode 0; other positions get 100 only when
        // clearing is on, otherwise 0.
        if(position == mSelectedPage) { // doesn't need optimizing at all
            frag.setAsPriortyScreen();
            frag.setMemoryUsageMode(0);
        } else {
            if(shouldClearOffScreenImages()) {
                frag.setMemoryUsageMode(100);
            } else {
                frag.setMemoryUsageMode(0);
            }
        }

        mFragmentRefs.put(position, frag);

        return frag;
    }

    /** 
     * Subclass should return a {@link PageFragment} with the tag. 
     */
    protected abstract PageFragment createFragment(String tag);

    /**
     * Both createFragment and onPageSelected read this, so a subclass override changes both.
     */
    protected boolean shouldClearOffScreenImages() {
        return mShouldClearOffScreenImages;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // each page is rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {

        Log.d(TAG, "onPageSelected: " + page);

        mSelectedPage = page;

        PageFragment existingFrag = mFragmentRefs.get(page);
        if(existingFrag != null) {

            existingFrag.setAsPriortyScreen();

            // Calling run() directly delivers the callback at once when the fragment is added; the
            // Handler is used only for retries.
            SendPageSelectedRunnable pageSelectedRunnable = new SendPageSelectedRunnable(existingFrag, new Handler());
            pageSelectedRunnable.run();

            mFireInitialPageView = Integer.MIN_VALUE;
        }

        if(shouldClearOffScreenImages()) {
            // Only positions below the current count are visited, so tracked fragments at higher
            // positions keep their mode.
            for(int p = 0; p < getCount(); p++) {
                PageFragment pageFragment = mFragmentRefs.get(p);
                if(pageFragment != null) {
                    if(p != page) {
                        pageFragment.setMemoryUsageMode(100);
                    } else {
                        pageFragment.setMemoryUsageMode(0);
                    }
                }
            }
        }

    }

    /**
     * If the fragment is attached to the activity, call {@link PageFragment#onPageSelected()} immediately.
     * If not, use this runnable to repost the call to onPageSelected until it's ready, up to 4 times. If those attempts fail, give up.
     */
    class SendPageSelectedRunnable implements Runnable {

        private PageFragment mFragment;
        private Handler mHandler;
        private int mAttempts = 0;

        public SendPageSelectedRunnable(PageFragment fragment, Handler handler) {
            this.mFragment = fragment;
            this.mHandler = handler;
        }

        @Override
        public void run() {

            if(mFragment.isAdded()) {
                mFragment.onPageSelected();
            } else {
                // The first run and up to four delayed reposts, 100 ms apart, are tried; mAttempts
                // goes 0 to 4, and the next failed run finds it above 3 and only logs.
                if(mAttempts > 3) {
                    Log.w(TAG, "page selected not sent!");
                } else {
                    mAttempts++;
                    mHandler.postDelayed(this, 100);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
