package com.evlezo.aidadha.blogsway.app;

import com.google.api.services.blogger.Blogger;

/**
 * App-wide constants for the Blogger client.
 */
public class Const {
    /** Page size of the posts list. */
    public static final Long BLOGGER_MAX_POSTS = 10L;

    /** Root URL of the Blogger API; the system property blogger.root.url points it elsewhere. */
    public static final String BLOGGER_ROOT_URL =
            System.getProperty("blogger.root.url", Blogger.DEFAULT_ROOT_URL);
}
