/*
 * Base view model for a masthead pager. setupMastHeadViewPager attaches the subclass's adapter to
 * the given ViewPager; if that pager is an AutoScrollViewPager, it also makes the pager cycle at
 * its borders and starts auto-scrolling with an interval of 4000. setupIndicator builds a page
 * indicator from the layout given to setPageIndicatorLayout and from the stored pager, so both of
 * those must be set before it is called.
 */
package mvvm.viewModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.welrevel.watcher.R;
import com.dallenor.watch.adapter.MastheadViewPagerAdapter;
import com.dallenor.watch.custom.PageIndicator;

public abstract class MastheadViewModel extends ViewModel {

    protected LinearLayout pageIndicatorLayout;
    protected PageIndicator indicator;
    protected ViewPager viewPager;

    public MastheadViewModel(@Nullable State state) {
        super(state);
    }

    protected abstract MastheadViewPagerAdapter getAdapter();

    public final void setupMastHeadViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setAdapter(getAdapter());
        // A plain ViewPager gets only the adapter and no automatic scrolling.
        if(this.viewPager instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) this.viewPager).setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
            ((AutoScrollViewPager) this.viewPager).setInterval(4000);
            ((AutoScrollViewPager) this.viewPager).startAutoScroll();
        }
    }

    public void setPageIndicatorLayout(LinearLayout pageIndicatorLayout) {
        this.pageIndicatorLayout = pageIndicatorLayout;
    }

    public void setupIndicator(Context context, int count) {
        indicator = new PageIndicator(context, pageIndicatorLayout, viewPager, R.drawable.indicator_circle);
        indicator.setPageCount(count);
        indicator.refresh();
    }

    public PageIndicator getIndicator() {
        return indicator;
    }
}
