/*
 * Builds and runs Blogger requests for a single blog, returning posts, post lists and pages of
 * search results, and scans the labels of every post into BloggerDB. Each method builds a fresh
 * Blogger client on the shared transport and JSON factory and runs the request synchronously on
 * the calling thread, returning null when executing it throws IOException. nextPageToken is shared
 * state: search and list calls store the response's token there for getNextPageToken to return,
 * and getBloggerLabelsList sends whatever token an earlier call on the same instance left behind.
 */
package com.evlezo.aidadha.blogsway.utils;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.evlezo.aidadha.blogsway.app.Const;
import com.evlezo.aidadha.blogsway.database.BloggerDB;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.blogger.Blogger;
import com.google.api.services.blogger.model.Post;
import com.google.api.services.blogger.model.PostList;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class BloggerAPI {

    /** Instance of the HTTP transport. */
    private HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

    /** Instance of the JSON factory. */
    private JsonFactory JSON_FACTORY = new JacksonFactory();

    /**
     * Page cursor for the label scan: "1" means the first request is still due, and null means the
     * scan has ended.
     */
    private String nPageToken;
    /**
     * Token from the latest search or list response on this instance; it stays null until one
     * arrives.
     */
    private String nextPageToken;

    /**
     * Lifts StrictMode thread restrictions for the calling thread so its requests can run there
     * even on the main thread; every request method here blocks on the network.
     */
    public BloggerAPI() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Runs one page of a full-text search, and a null pageToken gets the first page. The next-page
     * token is stored only when a response arrives, so a failed call leaves the previous value in
     * place.
     */
    public PostList getSearchResults(String search, String pageToken) {
        Blogger blogger = new Blogger.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                .setRootUrl(Const.BLOGGER_ROOT_URL)
                .setApplicationName("Blogger-PostsSearch-Snippet/1.0").build();
        Blogger.Posts.Search postsSearchAction = null;
        try {
            postsSearchAction = blogger.posts().search("YOUR_BLOG_ID", search);
        } catch (IOException e) {
            e.printStackTrace();
        }
        postsSearchAction.setQ(search);
        // Search has no page token setter, so the token goes by its parameter name; null asks for
        // the first page.
        postsSearchAction.set("pageToken", pageToken);
        PostList posts = null;
        try {
            postsSearchAction.setKey("YOUR_API_KEY");
            posts = postsSearchAction.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (posts != null) {
            nextPageToken = posts.getNextPageToken();
        }
        return posts;
    }

    /**
     * Fetches one post by its id; null if the request throws IOException.
     */
    public Post getBloggerPost(String postId) {
        Blogger blogger = new Blogger.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                .setRootUrl(Const.BLOGGER_ROOT_URL)
                .setApplicationName("Blogger-PostsList-Snippet/1.0").build();
        Post post = null;
        try {
            // Setup the get request
            Blogger.Posts.Get postsListAction = blogger.posts().get("YOUR_BLOG_ID", postId);
            postsListAction.setKey("YOUR_API_KEY");
            // Execute the request.
            post = postsListAction.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return post;
    }

    /**
     * Same as getBloggerPost but looks the post up by its path within the blog.
     */
    public Post getBloggerPostByURL(String path) {
        Blogger blogger = new Blogger.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                .setRootUrl(Const.BLOGGER_ROOT_URL)
                .setApplicationName("Blogger-PostsList-Snippet/1.0").build();
        Post post = null;
        try {
            // Setup the get request
            Blogger.Posts.GetByPath postsListAction = blogger.posts().getByPath("YOUR_BLOG_ID", path);
            postsListAction.setKey("YOUR_API_KEY");
            // Execute the request.
            post = postsListAction.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return post;
    }

    /**
     * One page of the blog's posts, at most Const.BLOGGER_MAX_POSTS long; a null pageToken gets
     * the first page.
     */
    public PostList getBloggerPostsList(String pageToken) {
        Blogger blogger = new Blogger.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                .setRootUrl(Const.BLOGGER_ROOT_URL)
                .setApplicationName("Blogger-PostsList-Snippet/1.0").build();
        PostList posts = null;
        try {
            // Setup the get request
            Blogger.Posts.List postsListAction = blogger.posts().list("YOUR_BLOG_ID");
            postsListAction.setPageToken(pageToken);
            postsListAction.setKey("YOUR_API_KEY");
            postsListAction.setMaxResults(Const.BLOGGER_MAX_POSTS);
            // Execute the request.
            posts = postsListAction.execute();
            // Reached only when execute returns, so a failed call keeps the earlier token.
            nextPageToken = posts.getNextPageToken();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return posts;
    }

    /**
     * Same paging as getBloggerPostsList, limited to posts that carry the given label.
     */
    public PostList getBloggerPostsListForLabels(String label, String pageToken) {
        Blogger blogger = new Blogger.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                .setRootUrl(Const.BLOGGER_ROOT_URL)
                .setApplicationName("Blogger-PostsList-Snippet/1.0").build();
        PostList posts = null;
        try {
            // Setup the get request
            Blogger.Posts.List postsListAction = blogger.posts().list("YOUR_BLOG_ID");
            postsListAction.setPageToken(pageToken);
            postsListAction.setKey("YOUR_API_KEY");
            postsListAction.setMaxResults(Const.BLOGGER_MAX_POSTS);
            postsListAction.setLabels(label);
            // Execute the request.
            posts = postsListAction.execute();
            nextPageToken = posts.getNextPageToken();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return posts;
    }

    /**
     * Schedules the label scan on a Timer thread. The first run starts after 5 seconds, walks
     * every page until the token runs out, and adds each label the database doesn't yet hold.
     * Later runs every 10 seconds find nPageToken already null and return at once, so the scan
     * happens once per call.
     */
    public void getBloggerLabels (Context c) {
        final BloggerDB bloggerdb = new BloggerDB(c);
        Timer timer = new Timer();
        // "1" marks the first page request
        nPageToken = "1";
        try {
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   while (nPageToken != null) {

                                    Log.d("ServiceManager: ",nPageToken);

                                    // Swapped to null just before the first request, so the loop
                                    // condition above still saw a non-null value and entered.
                                    if(nPageToken == "1"){
                                        nPageToken=null;
                                    }
                                    PostList posts = getBloggerLabelsPage(nPageToken);
                                    // A failed request (null PostList) ends the scan like an empty
                                    // page.
                                    if (posts == null || posts.getItems() == null) {
                                        nPageToken = null;
                                        continue;
                                    }
                                    for (Post post : posts.getItems()) {
                                        if (post.getLabels() != null) {
                                            for (String elem : post.getLabels()) {
                                                // Add it to database.
                                                if (bloggerdb.getLabelCount(elem) == 0) {
                                                    bloggerdb.addLabel(elem);
                                                }
                                            }
                                        }
                                    }
                                       // A null token after the last page ends the loop.
                                       nPageToken = posts.getNextPageToken();
                                }
                            }
                       }, 5000L, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One page of up to 300 posts, with the response trimmed to their labels and the next-page
     * token, which is all the scan needs; it also overwrites the shared nextPageToken.
     */
    private PostList getBloggerLabelsPage(String pageToken) {
        Blogger blogger = new Blogger.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                .setRootUrl(Const.BLOGGER_ROOT_URL)
                .setApplicationName("Blogger-PostsList-Snippet/1.0").build();
        PostList posts = null;
        try {
            // Setup the get request
            Blogger.Posts.List postsListAction = blogger.posts().list("YOUR_BLOG_ID");
            postsListAction.setPageToken(pageToken);
            postsListAction.setKey("YOUR_API_KEY");
            postsListAction.setMaxResults(300L);
            postsListAction.setFields("items/labels,nextPageToken");
            // Execute the request.
            posts = postsListAction.execute();
            nextPageToken = posts.getNextPageToken();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return posts;
    }

    /**
     * Lists posts from the token an earlier call on this instance left in nextPageToken, or from
     * the first page if there is none; it does not update the token itself.
     */
    public PostList getBloggerLabelsList() {
        Blogger blogger = new Blogger.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                .setRootUrl(Const.BLOGGER_ROOT_URL)
                .setApplicationName("Blogger-PostsList-Snippet/1.0").build();
        PostList posts = null;
        try {
            // Setup the get request
            Blogger.Posts.List postsListAction = blogger.posts().list("YOUR_BLOG_ID");
            postsListAction.setPageToken(nextPageToken);
            postsListAction.setKey("YOUR_API_KEY");
            // Execute the request.
            posts = postsListAction.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return posts;
    }

    /**
     * Null before any successful search or list call, and after a page with no successor.
     */
    public String getNextPageToken (){
        return this.nextPageToken;
    }
}
