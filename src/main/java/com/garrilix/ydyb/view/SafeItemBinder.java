/*
 * Inflates item_wifi_detect_item_tool for every SafeListBean row. On bind, it fills the title from
 * getName and picks one of two mipmaps from isStatus.
 */
package com.garrilix.ydyb.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.WiFiSafeBean;
import com.garrilix.ydyb.R;

import me.drakeet.multitype.ItemViewBinder;

/** A check item row: its name, and a tick or a cross. */
public class SafeItemBinder extends ItemViewBinder<WiFiSafeBean.SafeListBean, SafeItemBinder.Holder> {
    /**
     * Holds no view references, so each bind looks its views up again with findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        return new Holder(inflater.inflate(R.layout.item_wifi_detect_item_tool, parent, false));
    }

    /**
     * Both views are set on every bind, so a recycled row never keeps an earlier item's text or
     * image.
     */
    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull WiFiSafeBean.SafeListBean item) {
        ((TextView) holder.itemView.findViewById(R.id.titleTv)).setText(item.getName());
        ((ImageView) holder.itemView.findViewById(R.id.animationIv))
                .setImageResource(item.isStatus() ? R.mipmap.wifi_safe_gou_tool : R.mipmap.wifi_safe_cha_tool);
    }
}
