package com.evlezo.aidadha.blogsway;

import java.io.IOException;

import blogger.BloggerServer;

/** Starts one Blogger stand-in for the whole run and points Const's blogger.root.url at it. */
public class StandIn {
    public static void start() throws IOException {
        // Const reads this property once when it loads, so this must run before Const is first
        // used; later calls keep the first server.
        if (System.getProperty("blogger.root.url") == null) {
            System.setProperty("blogger.root.url", new BloggerServer("stubs/blogger/posts.json").getRootUrl());
        }
    }
}
