/*
 * Shows Blogger search results for a query as a scrolling list, with the query passed in through
 * the arguments that newInstance sets. onCreateView wires the views, starts the first search
 * through loadSearchData, and installs the refresh, click, endless-scroll and ad listeners. Both
 * loaders run the request in an AsyncTask and then, back on the main thread, turn each Post into a
 * PostItem appended to feedItems, the list the adapter was built with. gPageToken and
 * isLoadingProgress are shared between the loaders and the scroll listener: the token picks the
 * next page, and the flag lets scrolling start only one load per page that adds items.
 */
package com.evlezo.aidadha.blogsway.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlezo.aidadha.blogsway.PostViewActivity;
import com.evlezo.aidadha.blogsway.R;
import com.evlezo.aidadha.blogsway.adapters.PostListAdapter;
import com.evlezo.aidadha.blogsway.objects.PostItem;
import com.evlezo.aidadha.blogsway.utils.BloggerAPI;
import com.evlezo.aidadha.blogsway.utils.RecyclerItemClickListener;
import com.evlezo.aidadha.blogsway.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.api.services.blogger.model.Post;
import com.google.api.services.blogger.model.PostList;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results screen. Post data is fetched in an AsyncTask and shown on the main thread.
 */
public class SearchFragment extends Fragment {

    private static final String TAG = SearchFragment.class.getSimpleName();
    private TextView pbNoInternet;
    private TextView pbNoResult;
    private String searchTerm;
    /**
     * Next-page token from the last response; null before the first load and whenever the search
     * reports no further page.
     */
    private String gPageToken = null;
    /**
     * Argument key under which newInstance stores the query and onCreateView reads it back.
     */
    private static final String bundleSearchQuery = "searchQuery";
    /**
     * Backing list for the adapter; after onCreateView creates it, it is only appended to or
     * cleared in place, so the adapter keeps pointing at the same object.
     */
    private List<PostItem> feedItems;
    private RecyclerView listView;
    private RecyclerView.Adapter listAdapter;
    private ProgressBar pbLoader;
    /**
     * Starts true so scrolling can't start a page load before the first search has added results;
     * the loaders set it false only after a non-empty page.
     */
    private boolean isLoadingProgress = true;
    private AdView mAdView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;

    Boolean isInternetPresent = false;

    /**
     * Builds the fragment with the query in its arguments; onCreateView dereferences
     * getArguments() without a null check, so instances must come from here.
     */
    public static SearchFragment newInstance(String searchQuery) {
        SearchFragment f = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(bundleSearchQuery,searchQuery);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);

        Utils.forceRTLIfSupported(getActivity());
        // A missing query leaves searchTerm null, and the search is still sent with it.
        if(getArguments().getString(bundleSearchQuery) != null){
            searchTerm = getArguments().getString(bundleSearchQuery);
        }

        // get the listview
        listView = (RecyclerView) rootView.findViewById(R.id.list_view);
        // The list stays hidden and the loader spinner shows until the first non-empty page
        // arrives.
        listView.setVisibility(View.GONE);

        // Progress bar and labels initialization
        pbLoader = (ProgressBar) rootView.findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);

        pbNoInternet = (TextView) rootView.findViewById(R.id.pbNoInternet);
        pbNoInternet.setVisibility(View.GONE);

        pbNoResult = (TextView) rootView.findViewById(R.id.pbNoResult);
        pbNoResult.setVisibility(View.GONE);

        listView.setItemAnimator(new DefaultItemAnimator());

        feedItems = new ArrayList<>();

        // The adapter gets the same feedItems object that the loaders fill, so
        // notifyDataSetChanged alone is enough to show new rows.
        listAdapter = new PostListAdapter(getActivity(), feedItems);
        listView.setAdapter(listAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);

        // load the search results
        checkInternetConnection();

        /** Swipe refresh */
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh items
                    gPageToken = null;
                    // Clearing in place and notifying before the request keeps the adapter from
                    // drawing rows that are gone; loadSearchData always asks for the first page
                    // and its result replaces the token.
                    feedItems.clear();
                    listAdapter.notifyDataSetChanged();
                    // loadSearchData stops the spinner when the search returns.
                    checkInternetConnection();
                }
            }
        );

        RecyclerItemClickListener.OnItemClickListener itemClickListener = new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position maps straight into feedItems because the adapter was built on that
                // list.
                PostItem post = feedItems.get(position);
                Intent i = new Intent();
                i.setClass(getActivity(), PostViewActivity.class);
                // PostViewActivity receives the post id and title under the keys "post_id" and
                // "post_title".
                i.putExtra("post_id",post.getId());
                i.putExtra("post_title",post.getName());
                getActivity().startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        };

        listView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), itemClickListener));

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                final int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Example: with 10 items loaded, a load fires once position 9 is on screen, since
                // 9 >= 10 - 1.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (!isLoadingProgress) {
                    // Fires when the last item is visible. isLoadingProgress stays true until a
                    // load adds items, so an empty or failed page leaves it true and blocks
                    // further loads from scrolling.
                    // A null token means the search has no further page.
                    if (lastVisibleItem >= totalItemCount - 1 && gPageToken != null) {
                        // Set before the delay so further scroll events during the one-second wait
                        // don't schedule a second load.
                        isLoadingProgress = true;
                        mSwipeRefreshLayout.setRefreshing(true);
                        // The next page loads after one second, with the refresh spinner showing.
                        new Handler().postDelayed(new Runnable() {
                            // The Handler was created on the main thread where scroll callbacks
                            // arrive, so this runs there too; gPageToken is read when the runnable
                            // runs, not when it is posted.
                            @Override
                            public void run() {
                                // The next page of the search, from the token stored by the last
                                // call.
                                loadCategoriesData(gPageToken, true);
                            }
                        }, 1000);
                    }
                }
            }
        });

        // Advertise
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only in onAdLoaded, so a failed ad request leaves its
        // visibility unchanged.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        return rootView;
    }

    /**
     * Loads the search results
     */
    public void checkInternetConnection(){
        // Only forwards to loadSearchData; both the first load and the swipe refresh come through
        // here.
        loadSearchData();
    }


    /**
     * Loading searchResult data from Blogger
     */
    public void loadSearchData(){
        // A fresh BloggerAPI per call means its stored next-page token belongs to this request
        // alone.
        final BloggerAPI blogger_api = new BloggerAPI();
        new AsyncTask<Void, Void, PostList>() {
            @Override
            protected PostList doInBackground(Void... params) {
                // Always the first page: the token argument is null here regardless of gPageToken.
                return blogger_api.getSearchResults(searchTerm, null);
            }

            @Override
            protected void onPostExecute(PostList posts) {
                // Read even on failure: getSearchResults stores a token only after a response
                // arrives, so with this fresh instance a failed search yields null and the scroll
                // listener stops paging.
                gPageToken = blogger_api.getNextPageToken();
                // Reset to true so paging stays blocked unless this page adds items, where it is
                // set false below.
                isLoadingProgress = true;
                // A null PostList from a failed request changes no views apart from stopping the
                // refresh spinner, so the loader spinner keeps showing.
                if (posts != null) {
                    if ((posts.getItems() != null) && !posts.getItems().isEmpty()) {
                        for (Post post : posts.getItems()) {
                            PostItem searchItem = new PostItem();
                            searchItem.setId(post.getId());
                            searchItem.setName(post.getTitle());
                            searchItem.setDescription(Utils.getSummaryFromHTML(post.getContent(), 140));
                            searchItem.setContent(post.getContent());
                            searchItem.setImage(Utils.getFirstImage(post.getContent(), false));
                            searchItem.setTimeStamp(post.getPublished().toString());
                            searchItem.setCategory(Utils.join(post.getLabels(), ","));
                            searchItem.setUrl(post.getUrl());
                            feedItems.add(searchItem);
                        }
                        // Showing searchResult
                        pbLoader.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listAdapter.notifyDataSetChanged();
                        isLoadingProgress = false;
                    } else{
                        // Hide progress
                        pbLoader.setVisibility(View.GONE);
                        // An empty first page swaps the spinner for the no-result label.
                        listView.setVisibility(View.GONE);
                        pbNoResult.setVisibility(View.VISIBLE);
                    }
                }
                // Stops the swipe spinner whether or not a pull-to-refresh started it.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }.execute();
    }

    /**
     * Loading the next page of the search from Blogger
     */
    public void loadCategoriesData(final String pageToken, final Boolean showProgress) {
        // Next-page loader for the scroll listener: unlike loadSearchData it sends pageToken and
        // keeps the existing rows, appending the new page after them.
        final BloggerAPI blogger_api = new BloggerAPI();
        new AsyncTask<Void, Void, PostList>() {
            @Override
            protected PostList doInBackground(Void... params) {
                return blogger_api.getSearchResults(searchTerm, pageToken);
            }

            @Override
            protected void onPostExecute(PostList posts) {
                // A missing or failed page stores null here, which also ends paging.
                gPageToken = blogger_api.getNextPageToken();
                isLoadingProgress = true;
                if ((posts != null) && (posts.getItems() != null) && !posts.getItems().isEmpty()) {
                    for (Post post : posts.getItems()) {
                        PostItem searchItem = new PostItem();
                        searchItem.setId(post.getId());
                        searchItem.setName(post.getTitle());
                        searchItem.setDescription(Utils.getSummaryFromHTML(post.getContent(), 140));
                        searchItem.setContent(post.getContent());
                        searchItem.setImage(Utils.getFirstImage(post.getContent(), false));
                        searchItem.setTimeStamp(post.getPublished().toString());
                        searchItem.setCategory(Utils.join(post.getLabels(), ","));
                        searchItem.setUrl(post.getUrl());
                        feedItems.add(searchItem);
                    }
                    // Showing searchResult
                    listView.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();
                    isLoadingProgress = false;
                }else if (feedItems.isEmpty()){
                    // Hide progress
                    pbLoader.setVisibility(View.GONE);
                    // The no-result label shows only when nothing has been loaded at all; an empty
                    // later page leaves the rows already shown.
                    listView.setVisibility(View.GONE);
                    pbNoResult.setVisibility(View.VISIBLE);
                }
                // The scroll listener passes true because it turned the swipe spinner on before
                // scheduling this load.
                if (showProgress) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }.execute();
    }

}
