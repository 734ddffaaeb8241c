/*
 * Registers a row type for BannerAdInfo items in a multitype list; each row is an empty plain
 * View, and binding leaves it unchanged.
 */
package com.garrilix.ydyb.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.BannerAdInfo;

import me.drakeet.multitype.ItemViewBinder;

/** A banner ad row: the ad's view goes in it; the ad stand-in never gives one. */
public class BannerItemBinder extends ItemViewBinder<BannerAdInfo, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull BannerAdInfo item) {
    }
}
