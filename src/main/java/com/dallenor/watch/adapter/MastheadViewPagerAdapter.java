/*
 * Feeds a ViewPager of masthead pages from a list of DisplayItems, looping it by reporting the
 * list size times a repeat factor as the page count and mapping each pager position back into the
 * list by modulo. Each page is a new TransientFragment given the item, its list index, the
 * fragment manager and the listener.
 */
package com.dallenor.watch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.MastheadListener;
import unnamed.TransientFragment;

public class MastheadViewPagerAdapter extends FragmentStatePagerAdapter {
    private int repeatFactor = 10000;
    protected List<DisplayItem> items = new ArrayList<>();
    private MastheadListener delegate;

    private FragmentManager fragmentManager;

    public MastheadViewPagerAdapter(FragmentManager fm,MastheadListener delegate){
        super(fm);
        this.fragmentManager = fm;
        this.delegate = delegate;
    }

    public void setItems(List<DisplayItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 items, pager position 7 maps to list index 1.
        int modOfPosition = position % this.items.size();
        return TransientFragment.newInstance(this.items.get(modOfPosition),modOfPosition,fragmentManager,this.delegate);
    }

    @Override
    public int getCount() {
        //Report list of size by repeat factor
        return this.items.size()>0 ? this.items.size() * this.repeatFactor : 0;
    }

    public int getItemCount(){
        return this.items.size();
    }

    public void removeItem(int index){
        // Only in-range placeholder entries are removed; any other index is ignored.
        if(isPlaceholder(index)){
            this.items.remove(index);
            notifyDataSetChanged();
        }
    }

    public boolean isPlaceholder(int index){
        return (this.items!=null&&index>=0&&index<this.items.size()) &&(this.items.get(index).getObjectType()==null||this.items.get(index).getObjectType().equals("placeholder"));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and rebuild every page after
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
