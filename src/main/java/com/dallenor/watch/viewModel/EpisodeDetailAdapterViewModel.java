/*
 * Holds the episode detail pager's adapter and connects it to a ViewPager. setAdapter must be
 * called before setViewPager, which installs the adapter into the pager. setViewPager also adds a
 * listener that stores each selected page index in PreferenceStore under currentPosition.
 */
package com.dallenor.watch.viewModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import mvvm.viewModel.ViewModel;

import unnamed.EpisodeDetailAdapter;
import unnamed.PreferenceStore;

public class EpisodeDetailAdapterViewModel extends ViewModel {
    private EpisodeDetailAdapter adapter;
    private Context context;
    private ViewPager viewPager;

    public EpisodeDetailAdapterViewModel(@Nullable ViewModel.State instanceState, Context context) {
        super(instanceState);
        this.context = context;
    }

    public void setAdapter(EpisodeDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public EpisodeDetailAdapter getAdapter() {
        return adapter;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Reads the adapter set earlier, so calling setViewPager first would leave the pager
        // without this adapter.
        this.viewPager.setAdapter(getAdapter());

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection changes are recorded; the scroll callbacks are left empty.
                PreferenceStore.editor.putInt("currentPosition", position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
