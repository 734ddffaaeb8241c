/*
 * Drives a Wi-Fi detection screen. While the fragment is started, a broadcast receiver listens for
 * network-state changes and turns each connection state into a message code: 1 for disconnected, 2
 * for connected, 3 for connecting. The codes go to a handler, which switches the views between a
 * disconnected view, a checking view and a timed result view. The result view fills its texts from
 * WifiInfoUtils and BatteryUtils and starts a connected-device scan. The device list from that
 * scan later feeds the link-count click. initViews must have bound every view and the scanner in
 * onCreateView before any message arrives, because the handler and the scan callbacks use those
 * fields directly.
 */
package com.garrilix.ydyb.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.DeviceInfo;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.utils.AccessPoint;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.WifiConnDeviceActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.WifiDeviceScanner;
import unnamed.ThreadUtil;
import unnamed.WifiInfoUtils;
import unnamed.DeviceScanCallback;
import unnamed.BatteryUtils;
import unnamed.LogUtil;
import unnamed.DelayTask;

/**
 * wifi雷达的详情界面
 */
public class NetworkDetectionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag for this class, so log lines show the subclass's own name.
     */
    private String tag = getClass().getName();

    private ImageView backImage;
    private TextView temperatureText;           // 温度
    private TextView stateText;                 // 连接速度 Mbps
    private TextView voltageText;               // 电压 / 加密方式
    private TextView heightText;                // 我的身高

    private ImageView batteryImage;             // 提示图标
    private ImageView batterySearchImage;       // 搜索效果
    private TextView wifiNameText;              // wifi名字
    private TextView linkNumberText;            // wifi内连接人数
    private TextView macText;                   // mac地址

    private ImageView backgroundImage;          // 背景图
    private LinearLayout linkNumberLayout;      // 连接人的布局

    private TextView tipText;                   // 提示

    private ImageView wifiLoadingImage1;
    private ImageView wifiLoadingImage2;
    private ImageView wifiLoadingImage3;
    private ImageView wifiLoadingImage4;
    private ImageView wifiLoadingImage5;
    private ImageView wifiLoadingImage6;

    private ImageView wifiLoadingImage7;
    private ImageView wifiLoadingImage8;

    private WifiManager wifiManager;
    /**
     * Hold the values from the last CONNECTED broadcast. They stay null until one arrives, and
     * getAccessPoints reads them on every later rebuild.
     */
    private WifiInfo wifiInfo;
    private NetworkInfo networkInfo;
    /**
     * Configured network whose id matches the current connection, set by getAccessPoints through
     * findConfiguredNetwork. It keeps its old value when the network id is -1.
     */
    private WifiConfiguration wifiConfiguration;

    /**
     * Captured in onCreateView. Receiver registration, permission checks and the device scan all
     * go through it, and isFinishedOrDetached treats null as "gone".
     */
    private Activity activity;
    private WifiStateReceiver stateReceiver;
    private WifiDeviceScanner deviceScanner;    // wifi连接设备扫描器
    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. The receiver
     * and the tip click feed it the codes 1, 2 and 3.
     */
    private WifiStateHandler messageHandler = new WifiStateHandler(); // 消息
    /**
     * Cleared and refilled from getAccessPoints on every network-state broadcast.
     */
    private List<AccessPoint> accessPoints = new ArrayList<>();

    /**
     * Null until the first device scan finishes. While it is null or empty, clicking the
     * link-count row does nothing.
     */
    private List<DeviceInfo> deviceInfos;   // wifi连接设备
    /**
     * Running count shown while a scan reports devices one by one. startDeviceScan resets it to
     * zero.
     */
    int linkCount = 0;              // 连接计数

    @Override
    public void initImmersionBar() {
        // The colour, fit and transparency settings only take effect when init() runs, so init()
        // must stay last.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before anything else, because the WifiManager lookup below and onStart's receiver
        // registration both use this activity.
        this.activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_networkdetection, container, false);

        // Looked up through the application context, so the manager does not hold on to this
        // activity.
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 初始化控件
        initViews(view);

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.networkDetection_back) {
            if (activity != null){ // wifi详情退出
                activity.finish();
            }
        } else if (id == R.id.networkDetection_linknumber_layout) { // 跳转wifi内连接人绘制界面 跳转前判断wifi内连接的人数
            // 先判断有没有连接人
            if (deviceInfos == null || deviceInfos.isEmpty()) {
                return;
            }
            // The device list travels as one JSON string under the "DeviceInfos" extra. The
            // receiving activity must read the same key and parse the same shape.
            Intent intent = new Intent(activity, WifiConnDeviceActivity.class);
            String jsonArray = new Gson().toJson(deviceInfos);
            intent.putExtra("DeviceInfos", jsonArray);
            startActivity(intent);
        } else if (id == R.id.networkDetection_tip) {
            // 重新检测
            LogUtil.d(tag, "wifi没连接上,已断开");
            // Both messages queue on the handler in order. Code 1 first resets to the disconnected
            // view, then code 3 puts up the checking view, so the screen ends in "checking". The
            // receiver is replaced in between, and the next network-state broadcast moves the
            // screen on.
            Message disconnectedMessage = messageHandler.obtainMessage();
            disconnectedMessage.what = 1;
            messageHandler.sendMessage(disconnectedMessage);
            // 卸载广播
            unregisterWifiReceiver();
            // 发送消息
            Message checkingMessage = messageHandler.obtainMessage();
            checkingMessage.what = 3;
            messageHandler.sendMessage(checkingMessage);
            // 注册广播
            registerWifiReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on every start; onStop unregisters it again.
        registerWifiReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterWifiReceiver();
    }
    /**
     * 注册
     */
    private void registerWifiReceiver() {
        // A new receiver is made on each registration and listens for both the Wi-Fi network-state
        // action and the connectivity action.
        stateReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(stateReceiver, filter);
    }
    /**
     * 注销
     */
    private void unregisterWifiReceiver() {
        if (stateReceiver == null) {
            stateReceiver = new WifiStateReceiver();
        }
        activity.unregisterReceiver(stateReceiver);
        // Clearing the field makes the next registerWifiReceiver build a fresh receiver instead of
        // reusing this one.
        stateReceiver = null;
    }



    private void startDeviceScan() {
        // The scanner is created in initViews, so no scan starts before the views are bound.
        if (deviceScanner != null) {
            // 连接设备数量
            linkCount = 0;
            deviceScanner.startScan(activity, new DeviceScanCallback() {
                @Override
                public void onDeviceFound(DeviceInfo deviceInfo) {
                    // 连接人+1
                    linkCount++;
                    // Each found device bumps the shown number. For example, the third callback
                    // shows "3台".
                    linkNumberText.setText(linkCount + "台");
                }

                @Override
                public void onScanFinished(List<DeviceInfo> infos) {
                    // 查询结束
                    NetworkDetectionFragment.this.deviceInfos = infos;
                    // 连接数量
                    linkNumberText.setText(deviceInfos.size() + "台");
                }
            });
        }
    }
    /**
     * Builds a sorted list with one AccessPoint per distinct scan result. Each entry gets its
     * saved configuration attached, plus the current connection info when both connection values
     * are known. Results come from the last Wi-Fi scan, so the list can be empty if no scan has
     * run.
     */
    public List<AccessPoint> getAccessPoints() {
        List<AccessPoint> tempAccessPointList = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();

        // 从连接的WiFi获取WiFi配置
        if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
            wifiConfiguration = findConfiguredNetwork(wifiInfo.getNetworkId());
        }

        if (results != null) {
            for (ScanResult result : results) {
                // Results with no SSID, such as hidden networks, are left out.
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                AccessPoint item = new AccessPoint(activity.getApplicationContext(), result);
                // Duplicates are detected with AccessPoint's equals. Only the first result equal
                // to an earlier one is kept.
                if (!tempAccessPointList.contains(item)) {
                    // The permission is checked again for each new item. Without coarse location
                    // access, no configuration is attached.
                    List<WifiConfiguration> configurationList =
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED
                                    ? wifiManager.getConfiguredNetworks() : null;
                    if (configurationList != null) {
                        for (WifiConfiguration config : configurationList) {
                            // The SSID strings must match exactly. If several configurations
                            // match, the last one in the list wins.
                            if (item.getSsid().equals(config.SSID)) {
                                item.setConfig(config);
                            }
                        }
                    }

                    // 更新AccessPoint的网络信息
                    if (wifiInfo != null && networkInfo != null) {
                        item.update(wifiConfiguration, wifiInfo, networkInfo);
                    }

                    tempAccessPointList.add(item);
                }
            }
        }

        // 排序
        Collections.sort(tempAccessPointList);
        return tempAccessPointList;
    }

    /**
     * 判断页面是否销毁 是否继续使用
     */
    private boolean isFinishedOrDetached() {
        // True once the activity is missing, finishing or destroyed, or the fragment is no longer
        // added or is detached. The receiver and every delayed task check it before touching
        // views.
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached();
    }

    class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the screen is gone are ignored.
            if (isFinishedOrDetached()) {
                return;
            }
            try {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        case ConnectivityManager.CONNECTIVITY_ACTION:
                            ThreadUtil.runDelayed(new DelayTask() {
                                @Override
                                public void run() {
                                    if (isFinishedOrDetached()) {
                                        return;
                                    }
                                }
                            }, 500);
                            break;
                        case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                            // If this extra is absent, info is null and the state checks below
                            // throw. The catch at the end then drops the broadcast.
                            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                            // The list is rebuilt before the CONNECTED branch stores the new
                            // wifiInfo and networkInfo. This pass therefore uses the values from
                            // the previous connected broadcast.
                            accessPoints.clear();
                            accessPoints.addAll(getAccessPoints());
                            // Starts as false for every broadcast. Only the CONNECTED branch sets
                            // it back to true.
                            connected = false;
                            // 检测断开 wifi
                            if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                                LogUtil.d(tag, "wifi没连接上,已断开");
                                Message message = messageHandler.obtainMessage();
                                message.what = 1;
                                messageHandler.sendMessage(message);

                            } else if (NetworkInfo.State.CONNECTED == info.getState()) {
                                // 已连接
                                wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                                networkInfo = info;

                                LogUtil.d(tag, WifiInfoUtils.getSsid(context) + "：wifi连接上了");
                                connected = true;
                                // 发送消息
                                Message message = messageHandler.obtainMessage();
                                message.what = 2;
                                messageHandler.sendMessage(message);

                            } else if (NetworkInfo.State.CONNECTING == info.getState()) {
                                // wifi 连接中
                                Message message = messageHandler.obtainMessage();
                                message.what = 3;
                                messageHandler.sendMessage(message);
                                connected = false;
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only while the latest network-state broadcast reported CONNECTED.
     */
    boolean connected;

    /**
     * The handler is a non-static inner class, so every queued message keeps a reference to this
     * fragment until it is handled.
     */
    @SuppressLint("HandlerLeak")
    class WifiStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isStateLost() || msg == null || msg.getData() == null) {
                return;
            }
            // 开始加载旋转动画
            startRotation(wifiLoadingImage1, wifiLoadingImage2, wifiLoadingImage3, wifiLoadingImage4,
                    wifiLoadingImage5, wifiLoadingImage6, wifiLoadingImage7, wifiLoadingImage8);

            switch (msg.what) {
                // Disconnected view. It shows the "connect to Wi-Fi" tip on a transparent
                // background, hides every result text and loading image, and hides the search
                // spinner.
                case 1: // 未连接
                    // 背景图 提示
                    backgroundImage.setImageResource(R.mipmap.bg_xiangqing);
                    tipText.setText("请连接wifi网络");
                    tipText.setTextColor(Color.parseColor("#FFFFFF"));
                    tipText.setPadding(0,0,0,0);
                    // 提示图标
                    batteryImage.setImageResource(R.mipmap.img_ljwf);
                    batterySearchImage.setVisibility(View.GONE);
                    // 背景
                    tipText.setBackgroundResource(R.color.transparent);
                    wifiLoadingImage8.setImageResource(R.mipmap.img_jiazai);
                    // 连接人数
                    hideViews(linkNumberText);
                    // wifi名称
                    hideViews(wifiNameText);
                    // 信号质量 +身高
                    hideViews(heightText, voltageText);
                    // 网速
                    hideViews(stateText);
                    // 温度 + mac
                    hideViews(temperatureText, macText);
                    // 加载布局
                    hideViews(wifiLoadingImage1,wifiLoadingImage2,wifiLoadingImage3,wifiLoadingImage4,wifiLoadingImage5,wifiLoadingImage6, wifiLoadingImage7, wifiLoadingImage8);
                    break;
                // Connected view. The search spinner turns while the result texts are filled, but
                // those texts stay hidden until the delayed steps below show them.
                case 2: // 连接上wifi
                    // 连接中加载动画
                    batterySearchImage.setVisibility(View.VISIBLE);
                    startSpin(batterySearchImage);
                    // 背景图
                    backgroundImage.setImageResource(R.mipmap.bg_xiangqing2);
                    // 提示图标
                    batteryImage.setImageResource(R.mipmap.img_cxjc);
                    batteryImage.setPadding(dpToPx(0),dpToPx(0),dpToPx(0),dpToPx(0));
                    // wifi名称
                    wifiNameText.setText("" + WifiInfoUtils.getWifiName());
                    // 信号质量 +身高
                    heightText.setText(BatteryUtils.getBatteryLevel(activity) + "%");
                    WifiInfoUtils.getSecurityType();
                    // Security type 2 gives "PSK" and 3 gives "EAP". Any other value, such as 0,
                    // falls through to "WEP". For 3, the first line sets "WEP" and the next line
                    // replaces it with "EAP".
                    String msgType = WifiInfoUtils.getSecurityType() == 2 ? "PSK" : "WEP";
                    msgType = WifiInfoUtils.getSecurityType() == 3 ? "EAP" : msgType;
                    voltageText.setText("" + msgType);
                    macText.setText("" + WifiInfoUtils.getMacAddress(activity));

                    // 温度
                    temperatureText.setText("" + WifiInfoUtils.getTemperature());
                    // 网速
                    stateText.setText(WifiInfoUtils.getLinkSpeed() + "Mbps");

                    // 扫描连接设备数量
                    startDeviceScan();
                    // 2 秒后隐藏加载动画，再 0.5 秒后展示结果
                    ThreadUtil.runDelayed(new DelayTask() {
                        @Override
                        public void run() {
                            // Each delayed step checks again, because the fragment may have been
                            // closed during the wait.
                            if (isFinishedOrDetached()) {
                                return;
                            }
                            batterySearchImage.setAnimation(null);
                            batterySearchImage.setVisibility(View.GONE);
                            hideViews(wifiLoadingImage7, wifiLoadingImage8, wifiLoadingImage1,wifiLoadingImage2,wifiLoadingImage3,wifiLoadingImage4,wifiLoadingImage5,wifiLoadingImage6);
                            // 显示完成 显示完成的icon
                            ThreadUtil.runDelayed(new DelayTask() {
                                @Override
                                public void run() {
                                    if (isFinishedOrDetached()) {
                                        return;
                                    }
                                    // The animation is cleared before the check icon is set, so
                                    // the icon does not keep spinning.
                                    wifiLoadingImage8.clearAnimation();
                                    wifiLoadingImage8.setImageResource(R.mipmap.wifi_safe_gou_tool);

                                    tipText.setText("重新检测");
                                    tipText.setTextColor(Color.parseColor("#0FB8FF"));
                                    // Padding and a rounded background turn the tip into a button.
                                    // For example, at density 2.0 this gives 150 px left and right
                                    // and 28 px top and bottom.
                                    tipText.setPadding(dpToPx(75),dpToPx(14),dpToPx(75),dpToPx(14));
                                    tipText.setBackgroundResource(R.drawable.bg_white_radius_23_left);

                                    // 显示列表
                                    showViews(wifiLoadingImage8, linkNumberText, wifiNameText,
                                            heightText, voltageText, stateText, temperatureText, macText);
                                }
                            },500);
                        }
                    },2000);
                    break;
                // Checking view. It shows "检测中…" on a transparent background, switches the hint
                // icon and its padding, hides all result texts, and keeps the loading images
                // spinning.
                case 3: // 连接中
                    // wifi正在检测
                    backgroundImage.setImageResource(R.mipmap.bg_xiangqing);
                    tipText.setText("检测中…");
                    tipText.setTextColor(Color.parseColor("#FFFFFF"));
                    tipText.setPadding(0,0,0,0);
                    // 背景 提示
                    tipText.setBackgroundResource(R.color.transparent);
                    batteryImage.setImageResource(R.mipmap.img_jcz);
                    batteryImage.setPadding(dpToPx(18),dpToPx(18),dpToPx(18),dpToPx(18));
                    // wifi名称
                    hideViews(wifiNameText);
                    // 信号质量 +身高
                    hideViews(heightText, voltageText);
                    // mac
                    hideViews(macText);
                    // 网速
                    hideViews(stateText);
                    // 连接人数
                    hideViews(linkNumberText);
                    // 温度
                    hideViews(temperatureText);
                    // wifi正在加载中
                    startRotation(wifiLoadingImage7, wifiLoadingImage8, wifiLoadingImage1, wifiLoadingImage2, wifiLoadingImage3, wifiLoadingImage4, wifiLoadingImage5, wifiLoadingImage6);
                    break;
            }

        }
    }
    

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        backImage = view.findViewById(R.id.networkDetection_back);
        temperatureText = view.findViewById(R.id.networkDetection_temperature);
        stateText = view.findViewById(R.id.networkDetection_state);
        voltageText = view.findViewById(R.id.networkDetection_Voltage);
        heightText = view.findViewById(R.id.networkDetection_myheight_str);

        tipText = view.findViewById(R.id.networkDetection_tip);
        // 重新检测
        tipText.setOnClickListener(this);
        batteryImage = view.findViewById(R.id.networkDetection_batteryImgbg);
        batterySearchImage = view.findViewById(R.id.networkDetection_batteryImgSearch);

        backgroundImage = view.findViewById(R.id.networkDetection_Imgbg);
        wifiNameText = view.findViewById(R.id.networkDetection_wifiname);
        heightText = view.findViewById(R.id.networkDetection_myheight_str);
        linkNumberText = view.findViewById(R.id.networkDetection_linknumber);
        macText = view.findViewById(R.id.networkDetection_mac);

        wifiLoadingImage1 = view.findViewById(R.id.networkDetection_wifiname_loading);
        wifiLoadingImage2 = view.findViewById(R.id.networkDetection_wifiname_loading2);
        wifiLoadingImage3 = view.findViewById(R.id.networkDetection_wifiname_loading3);
        wifiLoadingImage4 = view.findViewById(R.id.networkDetection_wifiname_loading4);
        wifiLoadingImage5 = view.findViewById(R.id.networkDetection_wifiname_loading5);
        wifiLoadingImage6 = view.findViewById(R.id.networkDetection_wifiname_loading6);
        wifiLoadingImage7 = view.findViewById(R.id.networkDetection_wifiname_loading7);
        wifiLoadingImage8 = view.findViewById(R.id.networkDetection_wifiname_loading8);

        linkNumberLayout = view.findViewById(R.id.networkDetection_linknumber_layout);

        // 后退
        backImage.setOnClickListener(this);
        // 跳转设备绘制界面
        linkNumberLayout.setOnClickListener(this);

        // 数值初始化
        BatteryUtils.refresh(getContext());
        // Appears to be in millivolts, given the division by 1000. For example, 4120 shows "4.1V".
        // A connected message later replaces this text with the security type.
        int voltage = BatteryUtils.getVoltage(getContext());
        voltageText.setText(String.format("%.1fV", voltage / 1000.0));

        // Created here, so startDeviceScan does nothing until the views are bound.
        deviceScanner = new WifiDeviceScanner();
    }

    /**
     * 开始旋转动画
     */
    private void startSpin(View view) {
        //旋转动画
        Animation load = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        load.setInterpolator(new LinearInterpolator());
        load.setDuration(3000);
        // An INFINITE repeat count repeats without end. With 3000 ms per turn, the view spins until
        // its animation is cleared.
        load.setRepeatCount(Animation.INFINITE);
        load.setFillAfter(true);
        view.startAnimation(load);

    }
    /**
     * 开始旋转动画
     */
    private void startRotation(View... views) {
        //旋转动画
        Animation load = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        load.setInterpolator(new LinearInterpolator());
        load.setDuration(1800);
        load.setRepeatCount(Animation.INFINITE);
        load.setFillAfter(true);
        for (View view : views) {
            view.startAnimation(load);
        }
    }

    /**
     * 隐藏对应的列表
     */
    private void hideViews(View... views) {
        for (View view : views) {
            view.setAnimation(null);
        }
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * 显示对应的列表
     */
    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
    public boolean isSupported() {
        return true;
    }

    /**
     * Returns the configuration whose networkId equals the given id. It returns null without
     * coarse location access, when no configured list is returned, when wifiInfo is null, or when
     * no configuration matches.
     */
    private WifiConfiguration findConfiguredNetwork(int networkId) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // 获取所有已配置的网络列表
        List<WifiConfiguration> configedWifis = wifiManager.getConfiguredNetworks();
        if(configedWifis != null) {
            for (WifiConfiguration config : configedWifis) {
                if(wifiInfo != null) {
                    if (networkId == config.networkId) {
                        return config;
                    }
                }
            }
        }
        return null;
    }
    /**
     * dp 转px
     */
    private int dpToPx(int dp) {
        // The float result is cast to int, which cuts off the fraction. For example, 14 dp at
        // density 2.75 gives 38.5, which becomes 38 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }


}
