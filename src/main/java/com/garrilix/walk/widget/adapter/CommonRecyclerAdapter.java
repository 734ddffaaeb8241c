/*
 * Keeps its own list of items and inflates the single given layout for every row into an
 * AdapterViewHolder. It then hands holder, item and position to the subclass's bind. replaceItems
 * and clear change the list and refresh the whole view with notifyDataSetChanged, without per-item
 * animations.
 */
package com.garrilix.walk.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** An adapter of one row layout over a list; subclasses bind each row. */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<AdapterViewHolder> {
    private final Context context;
    private final int layoutId;
    /**
     * The adapter's own copy. replaceItems copies elements in, so later changes to the caller's
     * list are not seen until the next replaceItems.
     */
    private final List<T> items = new ArrayList<>();

    public CommonRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void bind(AdapterViewHolder holder, T item, int position);

    public void replaceItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, as RecyclerView attaches
        // the row itself.
        return new AdapterViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        // position comes from RecyclerView and lies below getItemCount, so the lookup stays in
        // range while the list is only changed through replaceItems and clear.
        bind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
