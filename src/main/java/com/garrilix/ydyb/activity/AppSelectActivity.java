/*
 * Lists every app that AppListLoadTask returns as a check box, ticks the ones whose package is
 * already stored as ignored, and writes the ticked packages back when the screen pauses. One list
 * object, apps, is shared by three parties: the load callback fills it, the adapter reads and
 * flips its check flags, and onPause reads it to build the stored value.
 */
package com.garrilix.ydyb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.ydyb.adapter.AppSelectAdapter;
import com.garrilix.ydyb.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListLoadTask;
import unnamed.PreferenceUtil;

/** The ignore list: the checked apps are left out of a boost; the choice is kept on leaving. */
public class AppSelectActivity extends AppCompatActivity {
    public enum TYPE_SCREEN {
        IGNORE
    }

    private final List<TaskInfo> apps = new ArrayList<>();

    public static void start(Context context, TYPE_SCREEN type) {
        context.startActivity(new Intent(context, AppSelectActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("不加速的应用");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AppSelectAdapter(this, AppSelectAdapter.TYPE_SELECT.CHECK_BOX, apps, null));
        setContentView(list);
        // The stored list is read once, before loading starts, so the ticks show the ignore list
        // as it was when the screen opened.
        List<String> ignored = AppListLoadTask.ignoredPackages();
        new AppListLoadTask(new AppListLoadTask.Callback() {
            @Override
            public void onLoaded(List<TaskInfo> taskList) {
                for (TaskInfo app : taskList) {
                    // Membership is an exact match on the package name.
                    app.setChceked(ignored.contains(app.getPackageName()));
                }
                apps.addAll(taskList);
                // The adapter holds this same list object, so adding to it and notifying is enough
                // to show the rows.
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onProgress(String packageName) {
            }
        }, false).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        List<String> ignored = new ArrayList<>();
        for (TaskInfo app : apps) {
            if (app.isChceked()) {
                ignored.add(app.getPackageName());
            }
        }
        // While apps is still empty (loading not finished, or nothing returned) the stored value
        // is left as it is, so leaving early does not wipe it; a loaded list with nothing ticked
        // stores an empty string.
        if (!apps.isEmpty()) {
            // The packages are joined by commas in list order, e.g. two ticked apps give
            // "first.pkg,second.pkg".
            PreferenceUtil.INSTANCE.putString("KEY_IGNORE_PACKAGES", String.join(",", ignored));
        }
    }
}
