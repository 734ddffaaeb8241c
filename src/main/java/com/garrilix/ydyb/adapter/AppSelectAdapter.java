/*
 * Shows each TaskInfo of the given list as a full-width check box; ticking writes straight into
 * that TaskInfo, so the list itself carries the selection. The adapter keeps the caller's list
 * object, so the caller changes rows by changing that list and notifying.
 */
package com.garrilix.ydyb.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.ydyb.bean.TaskInfo;
import com.garrilix.ydyb.constant.Config;

import java.util.List;

/** Rows of apps, each a check box bound to its TaskInfo. */
public class AppSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum TYPE_SELECT {
        CHECK_BOX
    }

    private final Context context;
    private final List<TaskInfo> tasks;

    public AppSelectAdapter(Context context, TYPE_SELECT type, List<TaskInfo> tasks, Config.FUNCTION function) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code; the holder is an anonymous subclass because
        // RecyclerView.ViewHolder is abstract.
        CheckBox row = new CheckBox(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskInfo task = tasks.get(position);
        CheckBox row = (CheckBox) holder.itemView;
        // The old listener is removed first: a recycled row still carries the previous item's
        // listener, and setChecked would otherwise write this row's state into that other
        // TaskInfo.
        row.setOnCheckedChangeListener(null);
        row.setText(task.getTitle());
        row.setChecked(task.isChceked());
        // Attached after setChecked, so binding itself never changes a TaskInfo.
        row.setOnCheckedChangeListener((view, checked) -> task.setChceked(checked));
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
