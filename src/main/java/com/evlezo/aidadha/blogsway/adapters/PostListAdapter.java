/*
 * Binds PostItem rows into a RecyclerView. Each ViewHolder inflates post_list_item once, and
 * binding copies the item's name and description into the holder's cached TextViews. The adapter
 * keeps the list it was given rather than a copy, so the caller's later changes to that list show
 * once the adapter is notified.
 */
package com.evlezo.aidadha.blogsway.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlezo.aidadha.blogsway.R;
import com.evlezo.aidadha.blogsway.objects.PostItem;

import java.util.List;

/**
 * Shows each post's title and summary, over the caller's own list.
 */
public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Kept by reference, so getItemCount is always the current size of the caller's list.
     */
    private final List<PostItem> feedItems;

    public PostListAdapter(Context context, List<PostItem> feedItems) {
        this.inflater = LayoutInflater.from(context);
        this.feedItems = feedItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        return new ViewHolder(inflater.inflate(R.layout.post_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostItem item = feedItems.get(position);
        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    /**
     * Looks up the two TextViews once per row view, so rebinding during scrolling skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
