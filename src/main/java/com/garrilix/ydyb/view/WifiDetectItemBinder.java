/*
 * Gives each WifiDetectBean in a multitype list a TextView with a fixed label. The bean is never
 * read, so every such row looks the same.
 */
package com.garrilix.ydyb.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.WifiDetectBean;

import me.drakeet.multitype.ItemViewBinder;

/** The header row of the check list. */
public class WifiDetectItemBinder extends ItemViewBinder<WifiDetectBean, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        header.setText("检测项目");
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(header) { };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull WifiDetectBean item) {
    }
}
