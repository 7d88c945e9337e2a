package com.evlezo.aidadha.blogsway;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evlezo.aidadha.blogsway.fragments.SearchFragment;

/**
 * The launcher and searchable activity: shows SearchFragment for the query it is started with, or
 * asks for one.
 */
public class SearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // On recreation the fragment manager restores SearchFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        // Started without a query, the screen opens the search dialog instead of a list.
        if (query == null) {
            onSearchRequested();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SearchFragment.newInstance(query)).commit();
        }
    }
}
