// Stand-in for the Blogger v3 API, which can't be reached here: serves the posts of a PostList
// JSON file on 127.0.0.1 for any blog id, answering the requests that BloggerAPI makes.
package blogger;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.blogger.model.Post;
import com.google.api.services.blogger.model.PostList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloggerServer {
    private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();
    private static final int DEFAULT_MAX_RESULTS = 10;
    private final List<Post> posts;
    private final HttpServer server;

    /** Starts serving the posts of the given file on a free loopback port. */
    public BloggerServer(String postsFile) throws IOException {
        try (FileInputStream in = new FileInputStream(postsFile)) {
            posts = JSON.fromInputStream(in, PostList.class).getItems();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Any blog id is answered from the same posts, while the real API answers only for blogs
        // that exist.
        server.createContext("/v3/blogs/", this::handle);
        server.start();
    }

    /** The root URL to give the Blogger client. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        // v3/blogs/{blogId}/posts[/search | /bypath | /{postId}]
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Object answer = null;
        if (path.length == 5 && path[4].equals("posts")) {
            // The labels value is matched as one whole label, while the real API takes a
            // comma-separated list.
            answer = page(list(query.get("labels")), query.get("pageToken"), query.get("maxResults"));
        } else if (path.length == 6 && path[5].equals("search")) {
            answer = page(search(query.getOrDefault("q", "")), query.get("pageToken"), null);
        } else if (path.length == 6) {
            boolean byPath = path[5].equals("bypath");
            for (Post post : posts) {
                // A bypath lookup matches any post URL that ends with the path, while the real API
                // needs the exact path.
                if (byPath ? post.getUrl().endsWith(query.get("path")) : post.getId().equals(path[5])) {
                    answer = post;
                }
            }
        }
        byte[] body = answer == null ? "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}".getBytes(StandardCharsets.UTF_8)
                : JSON.toByteArray(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<Post> list(String label) {
        List<Post> matching = new ArrayList<>();
        for (Post post : posts) {
            if (label == null || (post.getLabels() != null && post.getLabels().contains(label))) {
                matching.add(post);
            }
        }
        return matching;
    }

    private List<Post> search(String q) {
        List<Post> matching = new ArrayList<>();
        String needle = q.toLowerCase();
        for (Post post : posts) {
            if (!q.isEmpty() && (post.getTitle().toLowerCase().contains(needle)
                    || post.getContent().toLowerCase().contains(needle))) {
                matching.add(post);
            }
        }
        return matching;
    }

    /** One page of the matching posts; the page token is the index of the page's first post. */
    private static PostList page(List<Post> matching, String pageToken, String maxResults) {
        // Page tokens here are plain indexes, while the real API's tokens are opaque strings.
        int from = pageToken == null ? 0 : Integer.parseInt(pageToken);
        int to = Math.min(matching.size(),
                from + (maxResults == null ? DEFAULT_MAX_RESULTS : Integer.parseInt(maxResults)));
        List<Post> items = matching.subList(Math.min(from, to), to);
        return new PostList().setItems(items.isEmpty() ? null : new ArrayList<>(items))
                .setNextPageToken(to < matching.size() ? String.valueOf(to) : null);
    }
}
