/*
 * Shows the user's avatar, name, ID, app version, a list of feature entries and an on/off switch
 * whose state is kept in preferences. Each onResume asks the presenter for data. onSuccess splits
 * the result into typed blocks, turns each block back into JSON and posts it to ResultHandler,
 * which parses it by type and fills the views. A tapped entry either sends a task URL to a
 * matching activity or opens the URL in the full-screen web view. Callables queued in
 * pendingPermissionTasks run once a permission dialog or a settings screen returns with the
 * permission in place.
 */
package com.garrilix.ydyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.App;
import com.garrilix.common.hepler.ToastHelper;
import com.garrilix.common.bean.ccy.ToolUserData1;
import com.garrilix.common.bean.ccy.ToolUserList;
import com.garrilix.common.bean.ccy.ToolUserResultBean;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.utils.PermissionUtils2;
import com.garrilix.walk.utils.TaskUrlUtil;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.BatteryMyFavoriteVideoActivity;
import com.garrilix.ydyb.activity.FullWebViewActivity;
import com.garrilix.ydyb.activity.FloatingBallSettingActivity;
import com.garrilix.ydyb.activity.SetMobileFlowActivity;
import com.garrilix.ydyb.activity.ToolSettingActivity;
import com.garrilix.ydyb.bean.ToolUserData2Bean;
import com.garrilix.ydyb.bean.ToolUserData4Bean;
import com.garrilix.ydyb.bean.ToolUserList4;
import com.garrilix.ydyb.view.ToolUserRecycerView4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppInfoUtil;
import unnamed.ChargingRepository;
import unnamed.PreferenceUtil;
import unnamed.ToolUserPresenter;
import unnamed.UserManager;

/**
 * Acts as the click listener for its own views, as the presenter's result callback and as the
 * list's item listener.
 */
public class ToolUserFragment4 extends BaseFragment implements View.OnClickListener, ChargingRepository.Callback, ToolUserRecycerView4.OnClickItemListener {

    private ImageView avatarView, feedbackIcon, animationSwitch, calendarIcon;
    private TextView userNameView, userIdView, versionView;

    private RelativeLayout userCenterLayout;

    private ToolUserPresenter presenter;

    private Activity activity;

    /**
     * Work waiting for a permission; tasks run in insertion order, and a task that throws is
     * logged without stopping the ones after it.
     */
    private List<Callable<Void>> pendingPermissionTasks = new ArrayList<>();

    /**
     * Sets the app-wide web-view flag before launching, then passes the URL, the title and a fixed
     * "Login" task to the web-view activity as extras.
     */
    private void openWebView(String url, String title) {
        App.instance.setWebViewShowing(true);
        Intent intent = new Intent(activity, FullWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Task", "Login");
        bundle.putString("Title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_tool_user4, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getBoolean("hideBack", false);
        }

        // The presenter is given this fragment as its callback, so its results come back through
        // onSuccess and onFail.
        presenter = new ToolUserPresenter(getContext(), this);

        initViews(layout);

        return layout;
    }

    private void initViews(View view) {
        avatarView = view.findViewById(R.id.tool_user_avatar);
        userNameView = view.findViewById(R.id.user_name);

        TextView totalStepView = view.findViewById(R.id.total_step);
        versionView = view.findViewById(R.id.tool_version);
        animationSwitch = view.findViewById(R.id.AnimationSwitch);
        calendarIcon = view.findViewById(R.id.ivCalendar);

        recyclerView = (ToolUserRecycerView4) view.findViewById(R.id.tool_user_RecycerView);

        feedbackIcon = view.findViewById(R.id.tool_Feedback);
        userCenterLayout = view.findViewById(R.id.tool_user_center_layout2);
        feedbackIcon.setOnClickListener(this);
        userCenterLayout.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);

        animationSwitch.setOnClickListener(this);

        recyclerView.setOnClickItemListener(this);

        userIdView = view.findViewById(R.id.user_id);
        // The ID and the version come from singletons rather than from the presenter, so they are
        // set once here and later data does not refresh them.
        userIdView.setText("用户ID:" + UserManager.getInstance().getUserId());
        versionView.setText("当前版本V" + AppInfoUtil.getVersionName(App.instance));

        // Reads the same key that the switch click writes into the field the click flips; with
        // nothing stored, the field's initial value (true) shows the switch as open.
        animationEnabled = PreferenceUtil.INSTANCE.getBoolean("开启充电动画", animationEnabled);
        if (animationEnabled) {
            animationSwitch.setImageResource(R.mipmap.per_switch_open);
        } else {
            animationSwitch.setImageResource(R.mipmap.per_switch_close);
        }
    }

    @Override
    public void onFail(boolean shouldRetry, int attempt, String msg) {

    }

    @Override
    public void onSuccess(Object result, int index, String remark) {
        // Drops the result once the page is no longer usable, so nothing is queued for views that
        // are gone.
        if (isPageInvalid() || gson == null || messageHandler == null || result == null) {
            return;
        }
        // The cast assumes the presenter delivers a ToolUserResultBean; each list entry carries a
        // type number and a data object whose shape depends on that type.
        ToolUserResultBean toolUserResultBean = (ToolUserResultBean) result;
        List<ToolUserList> datas = toolUserResultBean.getList();

        // 每块数据按类型转成 JSON 交给 Handler 处理
        for (int j = 0; j < datas.size(); j++) {
            // Serializing the untyped data to JSON lets the handler parse it into the concrete
            // bean for its type.
            String dataJson = gson.toJson(datas.get(j).getData());

            Message msg = messageHandler.obtainMessage();
            // The block's type becomes msg.what and selects the case in ResultHandler; only 2, 5
            // and 14 are handled, and other types are ignored.
            msg.what = datas.get(j).getType();
            Bundle bundle = new Bundle();

            bundle.putString(resultDateKey, dataJson);
            msg.setData(bundle);
            // Each block is processed later, in the order sent, on the handler's looper and not
            // inside this callback.
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Requests fresh data on every resume, so the page reloads after returning from any
            // activity it launched.
            presenter.requestData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 112 to 115 return from settings screens, so the permission is checked again
        // directly and resultCode is not read; queued tasks run only when the check passes.
        switch (requestCode) {
            case 112:
                if (PermissionUtils2.isUsageAccessGranted(activity)) {
                    runPendingTasks();
                }
                break;
            case 113:
                // Below API 23 this check short-circuits to false, so on those devices this case
                // never runs the tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activity)) {
                    runPendingTasks();
                }
                break;
            case 114:
                if (PermissionUtils2.hasStoragePermission(activity)) {
                    runPendingTasks();
                }
                break;
            case 115:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(activity)) {
                    runPendingTasks();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 111:
            case 118:
                // Only the first grant result is checked. When it is granted, every queued task
                // runs and the queue is emptied so the tasks cannot run twice. A denial leaves the
                // queue unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (Callable<Void> task : pendingPermissionTasks) {
                        try {
                            task.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pendingPermissionTasks.clear();
                }
                break;
        }
    }

    /**
     * Runs every queued task in order and logs any that throw; the queue itself is not changed
     * here.
     */
    public void runPendingTasks() {
        for (Callable<Void> task : pendingPermissionTasks) {
            try {
                task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.homeMeSetIv) {
            return;
        }
        if (v.getId() == R.id.AnimationSwitch) {
            // Flips the in-memory flag, updates the icon and then stores the new value under the
            // key that initViews reads back.
            animationEnabled = !animationEnabled;
            if (animationEnabled) {
                animationSwitch.setImageResource(R.mipmap.per_switch_open);
            } else {
                animationSwitch.setImageResource(R.mipmap.per_switch_close);
            }
            PreferenceUtil.INSTANCE.putBoolean("开启充电动画", animationEnabled);
            return;
        }

        if (v.getId() == R.id.ivCalendar) {
            ToastHelper.showToast("没有新版本", true);
            return;
        }

        if (v.getId() == R.id.tool_Feedback) {
            // Uses the entry that the type-5 case set aside; until that data arrives this is the
            // empty default instance.
            openWebView(feedbackItem.getUrl(), feedbackItem.getText());
        }

        if (v.getId() == R.id.tool_user_center_layout2) {
            activity.startActivity(new Intent(activity, BatteryMyFavoriteVideoActivity.class));
        }
    }

    /**
     * Replaced by the list entry whose text is the feedback label when type-5 data arrives.
     */
    ToolUserList4 feedbackItem = new ToolUserList4();

    /**
     * Starts as true, so the switch shows open until a stored value says otherwise.
     */
    boolean animationEnabled = true;

    ToolUserRecycerView4 recyclerView;

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(ToolUserFragment4.this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    private ResultHandler messageHandler = new ResultHandler();
    /**
     * Bundle key that onSuccess writes and ResultHandler reads.
     */
    String resultDateKey = "resultDate";
    Gson gson = new Gson();

    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops every message once the page is invalid or the views are not bound, so results
            // that arrive after teardown touch no views.
            if (isPageInvalid() || userNameView == null || gson == null || msg == null || msg.getData() == null || avatarView == null) {
                return;
            }


            switch (msg.what) {
                // 用户信息
                case 2:

                    String userData1Json = msg.getData().getString(resultDateKey);

                    ToolUserData1 userData1Bean = gson.fromJson(userData1Json, ToolUserData1.class);
                    Glide.with(getContext()).load(userData1Bean.getUserhead()).into(avatarView);
                    // Nickname and uid are joined with no separator between them.
                    userNameView.setText(userData1Bean.getNickname() + userData1Bean.getUid());
                    break;

                // 功能列表，意见反馈单独保存，版本更新不显示
                case 5:
                    String userData4BeanJson = msg.getData().getString(resultDateKey);

                    ToolUserData4Bean userData4Bean = gson.fromJson(userData4BeanJson, ToolUserData4Bean.class);
                    ArrayList<ToolUserList4> userData4NewList = new ArrayList<>();
                    // Example: entries with the texts [A, 意见反馈, 版本更新, B] produce the list [A, B],
                    // and the 意见反馈 entry is kept in feedbackItem. If several entries share the
                    // feedback text, the last one is kept.
                    for (ToolUserList4 userList4 : userData4Bean.getList()) {
                        if (userList4.getText().equals("意见反馈")) {
                            feedbackItem = userList4;
                        } else if (userList4.getText().equals("版本更新")) {
                            continue;
                        } else {
                            userData4NewList.add(userList4);
                        }
                    }

                    // Hands the filtered list to the list view.
                    recyclerView.setSleepDateLists(userData4NewList);
                    break;

                case 14:
                    String userData2Json = msg.getData().getString(resultDateKey);

                    ToolUserData2Bean userData2Bean = gson.fromJson(userData2Json, ToolUserData2Bean.class);

                    break;

                default:
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the page name inherited from BaseFragment before any view is created.
        this.pageName = "工具版我的界面";
    }

    @Override
    public void onItemClick(ToolUserList4 recyclerViewItem) {
        if (recyclerViewItem == null) {
            return;
        }
        // Example: a task URL whose task is "about" opens ToolSettingActivity, "appUpgrade" or
        // "version" does nothing, and an unknown task goes to DispatchActivity with the task and
        // the full URL. A URL that is not a task URL opens in the web view, titled with the item
        // text.
        String url = recyclerViewItem.getUrl();
        boolean clickEvent = TaskUrlUtil.isTaskUrl(url);
        if (clickEvent) {
            String task = TaskUrlUtil.getTask(url);
            if ("appUpgrade".equals(task) || "version".equals(task)) {
                return;
            } else if ("xfqSet".equals(task)) {
                startActivity(new Intent(activity, FloatingBallSettingActivity.class));
            } else if ("setMeal".equals(task)) {
                Intent intent = new Intent(activity, SetMobileFlowActivity.class);
                activity.startActivity(intent);
                // Called right after the host activity's startActivity, so the fade replaces the
                // default transition for this launch.
                activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            } else if ("about".equals(task)) {
                startActivity(new Intent(activity, ToolSettingActivity.class));
            } else if ("zxzh".equals(task)) {
                Intent intent = new Intent(activity, UserSettingActivity.class);
                intent.putExtra("isTool", true);
                startActivity(intent);
            } else {
                DispatchActivity.start(activity, task, String.valueOf(recyclerViewItem.getUrl()));
            }
            return;
        }
        openWebView(url, recyclerViewItem.getText());
    }
}
