package com.torlator.aweref.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import com.torlator.aweref.R;
import com.torlator.aweref.SearchActivity;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search that cannot reach the server says it failed, rather than that nothing matched. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void unreachableServerShowsTheFailureMessage() throws Exception {
        AppDriver.startServer();
        AppDriver driver = new AppDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        AppDriver.stopServer();

        home.startActivity(new Intent(Intent.ACTION_SEARCH).setClass(home, SearchActivity.class).putExtra(SearchManager.QUERY, "fire pit"));
        Activity search = driver.settle();

        assertEquals("[" + search.getString(R.string.search_failure) + ", Results for: fire pit]", AppDriver.screenText(search).toString());
    }
}
