/*
 * Shows one Blogger post: the title comes straight from the post_title extra, while the post
 * itself is fetched off the main thread by the post_id extra and its HTML is loaded into the
 * WebView when the task finishes.
 */
package com.evlezo.aidadha.blogsway;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.evlezo.aidadha.blogsway.utils.BloggerAPI;
import com.google.api.services.blogger.model.Post;

/**
 * Shows one post, fetched in an AsyncTask by the post_id extra, under the post_title extra.
 */
public class PostViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_view);
        setTitle(getIntent().getStringExtra("post_title"));
        new AsyncTask<String, Void, Post>() {
            @Override
            protected Post doInBackground(String... postId) {
                return new BloggerAPI().getBloggerPost(postId[0]);
            }

            @Override
            protected void onPostExecute(Post post) {
                // A null post, as for an id with no match, leaves the WebView empty, so only the
                // title shows.
                if (post != null) {
                    WebView webView = (WebView) findViewById(R.id.webView);
                    // Passing the post URL as the base lets relative links and images in the
                    // content resolve against the post's own page.
                    webView.loadDataWithBaseURL(post.getUrl(), post.getContent(), "text/html", "UTF-8", null);
                }
            }
        }.execute(getIntent().getStringExtra("post_id"));
    }
}
