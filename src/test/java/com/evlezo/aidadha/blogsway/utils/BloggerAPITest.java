/*
 * Robolectric tests of BloggerAPI's calls against the local BloggerServer: paging of the posts
 * list, label and search queries, and lookup of one post by id or by path. One BloggerAPI instance
 * is used within each test, and the tests show that it keeps the last list's next page token
 * between calls.
 */
package com.evlezo.aidadha.blogsway.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evlezo.aidadha.blogsway.StandIn;
import com.google.api.services.blogger.model.Post;
import com.google.api.services.blogger.model.PostList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloggerAPITest {
    private final BloggerAPI api = new BloggerAPI();

    @Before
    public void startStandIn() throws IOException {
        StandIn.start();
    }

    private static List<String> titles(PostList posts) {
        List<String> titles = new ArrayList<>();
        for (Post post : posts.getItems()) {
            titles.add(post.getTitle());
        }
        return titles;
    }

    @Test
    public void postsListPagesThroughTheBlog() {
        // A null token asks for the first page: 10 of the 12 posts, leaving 2 for the token it
        // stores.
        assertEquals(10, api.getBloggerPostsList(null).getItems().size());
        assertEquals(Arrays.asList("Autumn leaves", "Tea blends"),
                titles(api.getBloggerPostsList(api.getNextPageToken())));
        // After the last page, the stored token is null.
        assertNull(api.getNextPageToken());
    }

    @Test
    public void labelsListStartsWhereTheLastListEnded() {
        // getBloggerLabelsList takes no token but reads the one the previous list call stored: the
        // first call gets page one (10), and after a posts-list call leaves the token at 10 it
        // gets the last 2.
        assertEquals(10, api.getBloggerLabelsList().getItems().size());
        api.getBloggerPostsList(null);
        assertEquals(2, api.getBloggerLabelsList().getItems().size());
    }

    @Test
    public void postsForLabelKeepOnlyThatLabel() {
        assertEquals(Arrays.asList("Fixing a bike chain", "Patching a wall"),
                titles(api.getBloggerPostsListForLabels("Repairs", null)));
    }

    @Test
    public void postByIdOrPathIsNullWhenMissing() {
        assertEquals("Bread at home", api.getBloggerPost("1004").getTitle());
        assertNull(api.getBloggerPost("9999"));
        assertEquals("1005", api.getBloggerPostByURL("/2026/05/post-5.html").getId());
        assertNull(api.getBloggerPostByURL("/2026/05/none.html"));
    }

    @Test
    public void searchMatchesTitleOrContentIgnoringCase() {
        assertEquals(Arrays.asList("Spring garden planting", "Garden tools worth buying", "Composting basics"),
                titles(api.getSearchResults("GARDEN", null)));
        // A search with no match gives null items, not an empty list.
        assertNull(api.getSearchResults("volcano", null).getItems());
    }
}
