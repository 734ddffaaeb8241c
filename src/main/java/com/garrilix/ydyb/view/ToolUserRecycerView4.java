/*
 * A RecyclerView that sets up its own vertical layout and adapter over a private list.
 * setSleepDateLists replaces that list's contents and refreshes every row. Each row is a padded
 * TextView showing getText, and a tap hands that row's item to the listener set with
 * setOnClickItemListener.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.ydyb.bean.ToolUserList4;

import java.util.ArrayList;

/** The user page's entries, one row each; a tap reports the entry. */
public class ToolUserRecycerView4 extends RecyclerView {
    public interface OnClickItemListener {
        void onItemClick(ToolUserList4 item);
    }

    /**
     * The caller's entries are copied in, so later changes to the caller's list reach the adapter
     * only when setSleepDateLists runs again.
     */
    private final ArrayList<ToolUserList4> items = new ArrayList<>();
    /**
     * Null means taps do nothing.
     */
    private OnClickItemListener listener;

    public ToolUserRecycerView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayoutManager defaults to a vertical list.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // 16 dp in pixels, rounded: at density 2.75 that is 44 px.
                int padding = Math.round(16 * getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                row.setTextColor(0xFF333333);
                // Inside this subclass, LayoutParams resolves to RecyclerView.LayoutParams; the
                // full width makes the whole row the tap target.
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ToolUserList4 item = items.get(position);
                ((TextView) holder.itemView).setText(item.getText());
                // The listener is read at tap time, so one set after binding still receives the
                // tap.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setSleepDateLists(ArrayList<ToolUserList4> list) {
        items.clear();
        items.addAll(list);
        // Every row is rebound, since no diff of old and new entries is kept.
        getAdapter().notifyDataSetChanged();
    }
}
