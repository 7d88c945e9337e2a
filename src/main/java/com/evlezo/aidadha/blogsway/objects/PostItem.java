/*
 * Plain mutable holder for one post of the list, filled through setters; PostListAdapter shows
 * name as the row title and description as its summary.
 */
package com.evlezo.aidadha.blogsway.objects;

/**
 * One post as a row of the posts list.
 */
public class PostItem {
    /**
     * Every field starts null until set, and TextView shows null text as empty, so a missing name
     * or description gives a blank line.
     */
    private String id;
    private String name;
    private String description;
    private String content;
    private String image;
    private String timeStamp;
    private String category;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
