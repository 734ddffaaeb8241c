/*
 * Shows one charging animation and lets the user download it, set it as the current charging
 * animation, or toggle its favourite state on the server. An mp4 plays muted and looping on a
 * SurfaceView; a gif is loaded into an ImageView. onCreateView calls initViews, which binds the
 * views and runs initData. initData reads the "videoBean" argument and works out the download
 * folder, the local file path and the button label. initViews then creates the MediaPlayer and
 * registers the surface callback, so playback starts in surfaceCreated from the local file or the
 * remote url. The action area either saves filePath to preferences, asks for storage permission,
 * or starts a download whose callback switches the page to the downloaded file.
 */
package com.garrilix.ydyb.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.BatteryChargingVideoBean;
import com.garrilix.common.hepler.ToastHelper;
import com.garrilix.common.dialog.PermissionDialog;
import com.garrilix.common.dialog.CommonDialog;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.update.OkGoUpdateHttpUtil;
import com.garrilix.ydyb.R;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionCallback;
import unnamed.FileUtil;
import unnamed.ThreadUtil;
import unnamed.ImageLoader;
import unnamed.UserManager;
import unnamed.LogUtil;
import unnamed.CollectRequest;
import unnamed.PreferenceUtil;
import unnamed.DelayTask;
import unnamed.CollectCallback;
import unnamed.ClickUtil;

public class ToolSetChargeAnimFragment extends BaseFragment implements View.OnClickListener, SurfaceHolder.Callback {

    private FragmentActivity activity;
    private String TAG = "ToolSetChargeAnimFragment";
    private ImageView backIv, starsIv, gifIv;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private TextView clickTv, titleTv;
    private FrameLayout clickLay;
    /**
     * isCollected mirrors the server favourite state and flips only in a successful collect
     * callback. hasLocalFile decides whether the action area sets the animation or downloads it.
     * isDownloading blocks a second download from onBefore until onError or onResponse.
     */
    private boolean isCollected, hasLocalFile, isDownloading;

    /**
     * filePath is downloadDir plus the last url segment. For example, ".../x/anim.mp4" gives
     * downloadDir + "anim.mp4". After a download, filePath is replaced by the returned file's
     * path.
     */
    private String title, videoUrl, filePath, downloadDir;
    private BatteryChargingVideoBean.Result.MyList videoBean;
    private OkGoUpdateHttpUtil downloader;
    private PermissionDialog permissionDialog;
    private CollectRequest collectRequest;

    /**
     * Any failure here shows a toast, goes back and returns before the views are configured. If
     * there are no arguments, title and videoUrl stay null, so the emptiness check below catches
     * that case too.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            videoBean = (BatteryChargingVideoBean.Result.MyList) arguments.getSerializable("videoBean");
            if (videoBean == null) {
                ToastHelper.showToast("获取充电动画链接失败！", true);
                if (activity != null) activity.onBackPressed();
                return;
            }
            title = videoBean.getTitle();
            videoUrl = videoBean.getVidio();
            isCollected = videoBean.getStoreStatus() == 1;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(videoUrl)) {
            ToastHelper.showToast("获取充电动画链接失败！", true);
            if (activity != null) activity.onBackPressed();
            return;
        }
        starsIv.setSelected(isCollected);

        // Above API 28, files go to the app's external Downloads folder; if that lookup throws,
        // they go to the shared external storage root. At API 28 and below, the shared root is
        // always used.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            try {
                File externaDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                //可能会造成NPE，故捕获异常，如果捕获到异常，说明内置存储空间已无法存放文件，则存入外置存储
                downloadDir = externaDir.getAbsolutePath() + "/ChargeAnim/";

            } catch (Exception e) {
                downloadDir = Environment.getExternalStorageDirectory() + "/ChargeAnim/";
                e.printStackTrace();
            }

        } else {
            downloadDir = Environment.getExternalStorageDirectory() + "/ChargeAnim/";
        }

        //判断是否有本地文件，有则显示已下载：设置充电动画 没有则显示：下载充电动画  是否有用户授权，如果未授权则显示：下载充电动画
        filePath = downloadDir + videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
        // A file on disk counts only if write-storage permission is also granted. Without it, the
        // page shows the download state even when the file exists.
        boolean isExist = FileUtil.isFileExists(filePath);
        if (isExist && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, "initData filePath==" + filePath);
            hasLocalFile = true;
            // The path saved by setChargeAnim is compared with this page's path. If they match,
            // the action area is disabled because this animation is already the current one.
            String currentFile = PreferenceUtil.INSTANCE.getString("KEY_BATTERY_CHARGE_ANIM_FILE", "");
            //当前就是设置的该文件
            if (TextUtils.equals(currentFile, filePath)) {
                //当前充电动画为所要设置的充电动画，不可重新设置,置灰
                clickTv.setText("当前充电动画");
                clickLay.setEnabled(false);
            } else {
                clickLay.setEnabled(true);
                clickTv.setText("设置充电动画");
            }

            //当前文件格式
            if (filePath.endsWith(".gif")) {
                // A gif is shown in the ImageView. Any other extension leaves the SurfaceView
                // visible, and surfaceCreated plays it only if the name ends in ".mp4".
                surfaceView.setVisibility(View.GONE);
                gifIv.setVisibility(View.VISIBLE);
                ImageLoader.INSTANCE.loadImage(activity, filePath, gifIv);

            } else {
                surfaceView.setVisibility(View.VISIBLE);
                gifIv.setVisibility(View.GONE);
            }

        } else {
            //没有文件显示：点击下载充电动画
            LogUtil.d(TAG, "initData videoUrl==" + videoUrl);
            hasLocalFile = false;
            clickLay.setEnabled(true);
            clickTv.setText("下载充电动画");

            //当前文件格式
            if (videoUrl.endsWith(".gif")) {
                surfaceView.setVisibility(View.GONE);
                gifIv.setVisibility(View.VISIBLE);
                ImageLoader.INSTANCE.loadImage(activity, videoUrl, gifIv);

            } else {
                surfaceView.setVisibility(View.VISIBLE);
                gifIv.setVisibility(View.GONE);
            }
        }

        // title is never empty at this point, because the check above returned on an empty title,
        // so the fallback text is not reached.
        titleTv.setText(!TextUtils.isEmpty(title) ? title : "设置充电动画");
    }

    private void initViews(View view) {
        surfaceView = view.findViewById(R.id.surfaceView);
        backIv = view.findViewById(R.id.backIv);
        clickLay = view.findViewById(R.id.clickLay);
        clickTv = view.findViewById(R.id.clickTv);
        titleTv = view.findViewById(R.id.titleTv);
        starsIv = view.findViewById(R.id.starsIv);
        gifIv = view.findViewById(R.id.gifIv);

        backIv.setOnClickListener(this);
        clickLay.setOnClickListener(this);
        starsIv.setOnClickListener(this);

        surfaceHolder = surfaceView.getHolder();

        // initData runs before the player exists. The surface callback is added last so that
        // surfaceCreated finds a configured player.
        initData();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0f, 0f);
        mediaPlayer.setLooping(true);
        surfaceHolder.addCallback(this);
    }

    /**
     * Saves filePath under the key that initData compares against and turns the charging animation
     * switch on. It then hides the action area and shows a success dialog that closes itself after
     * 2000 ms, unless the page is no longer valid by then.
     */
    private void setChargeAnim(String filePath) {
        if (isPageInvalid()) return;

        PreferenceUtil.INSTANCE.putString("KEY_BATTERY_CHARGE_ANIM_FILE", filePath);
        PreferenceUtil.INSTANCE.putBoolean("开启充电动画", true);//默认打开充电动画

        if (clickLay != null) clickLay.setVisibility(View.GONE);
        CommonDialog dialog = new CommonDialog(activity, true);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(activity, R.layout.dialog_set_success, null);
        // The dialog was just created, so isShowing is false and this branch always runs.
        if (!dialog.isShowing()) {
            dialog.setCustomView(view);
            dialog.show();

            //延时关闭dialog
            ThreadUtil.postDelayed(new DelayTask() {
                @Override
                public void run() {
                    if (isPageInvalid()) return;

                    dialog.dismiss();
                }
            }, 2000);
        }
    }

    /**
     * The callback is built once and reused. It reads isCollected before flipping it, so each
     * toast refers to the action that was attempted.
     */
    private void collect(String remoteId) {
        if (collectRequest == null) {
            collectRequest = new CollectRequest(new CollectCallback<Object>() {
                @Override
                public void onSuccess(Object result, int action) {
                    if (isPageInvalid()) return;

                    isCollected = !isCollected;
                    starsIv.setSelected(isCollected);
                    ToastHelper.showToast(isCollected ? "收藏成功！" : "取消收藏成功！", true);
                }

                @Override
                public void onFail(String error, int action) {
                    if (isPageInvalid()) return;

                    ToastHelper.showToast(!isCollected ? "收藏失败！" : "取消收藏失败！", true);
                }
            });
        }

        // Sends "1" when not yet collected and "2" when collected. For example, isCollected false
        // sends "1", and on success the flag becomes true and the star is selected.
        collectRequest.collect(UserManager.getInstance().getUserId(), remoteId, isCollected ? "2" : "1");
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) permissionDialog = new PermissionDialog(activity);
        // The callback is replaced on every call. Confirm requests the permission with code 1000,
        // which onRequestPermissionsResult handles; cancel only shows a toast.
        permissionDialog.setCallback(new PermissionCallback() {
            @Override
            public void onConfirm() {
                requestStoragePermission();
            }

            @Override
            public void onCancel() {
                ToastHelper.showToast("请先授权获取存储权限，才能下载充电动画", false);

            }
        });
        permissionDialog.setTitleText("是否确认开启权限？");
        permissionDialog.setContentText("为了能正常下载充电动画到手机上使用，请打开手机的存储权限");
        if (!permissionDialog.isShowing()) permissionDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtil.canClick rejects are dropped before any id dispatch.
        if (!ClickUtil.canClick()) return;

        int i = view.getId();
        if (i == R.id.backIv) {
            if (activity != null) activity.onBackPressed();

        } else if (i == R.id.clickLay) {
            if (hasLocalFile) {
                //直接设置
                setChargeAnim(filePath);
            } else {
                //检测权限，如果有权限直接下载文件，没有权限就弹出授权框
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();

                } else {
                    if (!isDownloading) {
                        LogUtil.d(TAG, "down title==" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
                        // The download is saved under the last url segment, the same name initData
                        // builds filePath from, so a later visit finds the file.
                        downloadVideo(videoUrl, videoUrl.substring(videoUrl.lastIndexOf("/") + 1));

                    } else {
                        ToastHelper.showToast("下载中，请稍后...", true);
                    }
                }
            }

        } else if (i == R.id.starsIv) {
            if (videoBean != null) collect(videoBean.getId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_charge_anim_set, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews makes a new player for the next view, so this view's player is let go.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled. The result is read by checking the permission again
        // rather than from grantResults, and nothing is downloaded here: the user must tap the
        // action area again.
        if (requestCode == 1000) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToast("授权成功，请继续下载充电动画", false);

            } else {
                ToastHelper.showToast("请先授权获取存储权限，才能下载充电动画", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fullScreen(false)
                .autoDarkModeEnable(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (isPageInvalid()) return;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(surfaceHolder);

                // A local mp4 is preferred; otherwise the remote url is streamed if it ends in
                // ".mp4". A gif sets no source, so the player stays idle.
                if (hasLocalFile && !TextUtils.isEmpty(filePath) && filePath.endsWith(".mp4")) {
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.prepareAsync();

                } else {
                    if (!TextUtils.isEmpty(videoUrl) && videoUrl.endsWith(".mp4")) {
                        mediaPlayer.setDataSource(videoUrl);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                            }
                        });
                        mediaPlayer.prepareAsync();
                    }
                }

            } catch (FileNotFoundException e) {
                // When the local file is missing, playback falls back to the remote url and the
                // page goes back to the download state. The saved current path is cleared even
                // when the url is not an mp4.
                e.printStackTrace();
                //没有找到该文件，可能被删除，则只显示：点击下载该视频
                try {
                    if (!TextUtils.isEmpty(videoUrl) && videoUrl.endsWith(".mp4")) {
                        mediaPlayer.setDataSource(videoUrl);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                            }
                        });
                        mediaPlayer.prepareAsync();
                        hasLocalFile = false;
                        clickLay.setEnabled(true);
                        clickTv.setText("下载充电动画");
                    }

                    //将设置文件路径清空
                    PreferenceUtil.INSTANCE.putString("KEY_BATTERY_CHARGE_ANIM_FILE", "");


                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // surfaceCreated sets the source again, which only an idle player takes; reset also
        // clears looping.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
        }
    }

    /**
     * 下载视频
     */
    public void downloadVideo(String url, String title) {
        // Files go to downloadDir under the given name. One downloader instance is reused for
        // later downloads.
        if (isPageInvalid()) return;

        LogUtil.i(TAG, "DownPath = " + downloadDir);

        if (downloader == null) downloader = new OkGoUpdateHttpUtil();

        downloader.download(url, downloadDir, title, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                LogUtil.i(TAG, "downFile onBefore");
                // Set here and cleared in onError and onResponse, so onClick refuses a second
                // start while a transfer runs.
                isDownloading = true;
            }

            @Override
            public void onProgress(float progress, long total) {
                LogUtil.i(TAG, "downFile onProgress progress = " + progress + " totalSize = " + total);
            }

            @Override
            public void onError(String error) {
                LogUtil.i(TAG, "downFile onError" + error);
                ToastHelper.showToast("下载失败", true);
                isDownloading = false;
            }

            @Override
            public void onResponse(File file) {
                LogUtil.i(TAG, "downFile onResponse file.getAbsolutePath()==" + file.getAbsolutePath());
                isDownloading = false;
                // If the returned file does not exist, no state changes and no toast is shown.
                if (file.exists()) {
                    //文件存在，下载成功
                    hasLocalFile = true;
                    // hasLocalFile and filePath are updated even when the page is invalid. The
                    // next tap on the action area then calls setChargeAnim with the downloaded
                    // path.
                    filePath = file.getAbsolutePath();
                    ToastHelper.showToast("下载成功", true);

                    if (!isPageInvalid()) {
                        if (clickTv != null) clickTv.setText("设置充电动画");
                    }
                }
            }
        });
    }

    /**
     * 申请存储权限
     */
    @TargetApi(23)
    public void requestStoragePermission() {
        // The list is empty when the permission is already granted, yet requestPermissions is
        // still called with code 1000.
        List<String> permsList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        String[] perms = new String[permsList.size()];
        permsList.toArray(perms);
        requestPermissions(perms, 1000);
    }
}
