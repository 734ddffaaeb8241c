/*
 * Shows a battery dashboard above a horizontal strip of music. initView binds the click handler,
 * pads the layout below the status bar, registers with EventBus and sets up the list. initData
 * then registers a broadcast receiver for battery and power intents and requests music.
 * BatteryChangeEvent posts reach onBatteryChangeEvent on the main thread; it updates the charging
 * flag and redraws through updateBatteryUi, which reads BatteryUtils again on every call.
 * onDestroy undoes both registrations.
 */
package com.garrilix.ydyb.fragment

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.common.bean.walk.BatteryChangeEvent
import com.garrilix.common.music.MusicData
import com.garrilix.common.receiver.BatteryChangingReceiver
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setup
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.ydyb.R
import com.garrilix.ydyb.adapter.ToolMainTopMusicAdapter
import com.garrilix.ydyb.databinding.ToolFragmentMainBatteryBinding
import com.garrilix.ydyb.viewmodel.ToolMainBatteryViewModel
import kotlin.math.floor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BatteryUtils
import unnamed.DisplayUtil

class ToolMainBatteryFragment :
    BaseDbFragment<ToolMainBatteryViewModel, ToolFragmentMainBatteryBinding>() {

    /**
     * Stays null until registerBatteryReceiver runs, so a non-null value also blocks a second
     * registration and tells onDestroy whether to unregister.
     */
    private var batteryReceiver: BatteryChangingReceiver? = null
    /**
     * Only status 1 or 3 events change this value. It chooses the icon layout, while the time text
     * checks BatteryUtils.isCharging directly.
     */
    private var charging = false


    /**
     * 电池状态
     */
    private var batteryStatus = -1

    override fun layoutId(): Int {
        return R.layout.tool_fragment_main_battery
    }



    inner class ProxyClick {
        /**
         * Opens the day-word screen in its own host activity; that screen's back button finishes
         * the activity.
         */
        fun openDayWord() {
            BaseReplaceFragmentActivity.start(ToolDayWordFragment(), mActivity)
        }
        fun playMusic(data: MusicData) {
            val bundle = Bundle()
            // The receiving fragment must read the data under this same "MusicData" key.
            bundle.putSerializable("MusicData", data)
            startFragment(ToolMusicPlayFragment(),bundle)
        }

        fun openMusicList() {
            openFragment(ToolMusicListFragment())
        }
    }

    /**
     * 设置音乐播放列表
     */
    private fun setupMusicList(){
        mDatabind.recyclerView.setup(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            ), topMusicAdapter, false
        )
        // The tapped item is copied into a new MusicData from its name, url and picture.
        topMusicAdapter.setOnItemClickListener { adapter, view, position ->
            (mDatabind.eventHandler as ProxyClick).playMusic(
                MusicData(
                    topMusicAdapter.data[position].name,
                    topMusicAdapter.data[position].url,
                    topMusicAdapter.data[position].imageUrl
                )
            )
        }
    }


    /**
     * 让充电图标能够动起来的效果设置
     */
    private fun startRotateAnimation(view: View) {
        // The pivot is at half width and half height, so the view spins about its own center, one
        // turn every 5 seconds at constant speed, with no end.
        val rotateAnimation =
            RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 5000 //设置时间
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.fillAfter = true
        view.startAnimation(rotateAnimation) //给相应的组件设置组件动画
    }


    /**
     * 获取html富文本
     */
    private fun getAvailableTimeHtml(): String {
        val buffer = StringBuilder()
        // Gives 12.2 minutes per percent. At level 50 that is 610 minutes: floor(610/60) gives 10
        // hours, and 610 % 60 gives 10 minutes.
        val time = 12.20 * BatteryUtils.getBatteryLevel(mActivity)
        val hours: Int = floor(time / 60).toInt()
        val minute: Int = time.toInt() % 60
        // Each part is left out when it is zero, so level 0 returns an empty string and only the
        // label shows. &#160; keeps the number and unit together.
        if (hours > 0) {
            buffer.append("<b><big><big><big>").append(hours).append("</big></big></big></b>")
                .append("&#160;小时")
        }
        if (minute > 0) {
            buffer.append("<b><big><big><big>").append(minute).append("</big></big></big></b>")
                .append("&#160;分钟")
        }
        return buffer.toString()
    }

    /**
     * 注册电池状态监听
     */
    private fun registerBatteryReceiver() {
        // Returns early so the same fragment never registers a second receiver.
        if (batteryReceiver != null) {
            return
        }
        val intentFilter = IntentFilter()
        // 当电池电量发生变化时会收到
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        // 接通电源的广播
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        //拔掉电源的广播
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // The receiver is unregistered in onDestroy, not onDestroyView, so it lives as long as the
        // fragment instance.
        batteryReceiver = BatteryChangingReceiver()
        // 注册广播监听
        mActivity.registerReceiver(batteryReceiver, intentFilter)
    }

    /**
     * 显示电池信息
     */
    private fun updateBatteryUi() {
        // 显示电池电量
        mDatabind.textViewOne.text = BatteryUtils.getBatteryLevel(mActivity).toString() + "%"

        // 显示电池电量百分比
        mDatabind.progressView.setPercentage(BatteryUtils.getBatteryLevel(mActivity) / 100f * 100)

        // 设置进度条起始位置
        mDatabind.progressView.setStartAngle(
            (90+
                    (360 * (BatteryUtils.getBatteryMax(mActivity) - BatteryUtils.getBatteryLevel(mActivity)) * 0.01 / 2).toFloat()).toInt()
        )
        // This reads the charging state live, so the time label can switch before any
        // BatteryChangeEvent updates charging.
        if(BatteryUtils.isCharging(mActivity)){
            val htmlText = getFullChargeTimeHtml()
            mDatabind.textViewThree.text = TextUtils.concat("电池充满时间", Html.fromHtml(htmlText))
        }else{
            val htmlText = getAvailableTimeHtml()
            mDatabind.textViewThree.text = TextUtils.concat("电池可用时间", Html.fromHtml(htmlText))
        }
        // 是否充电中
        if (charging) {
            // The charging state shows both charge images, spins imageViewOne and hides the
            // progress ring and imageViewThree.
            mDatabind.imageViewOne.visibility = View.VISIBLE
            mDatabind.imageViewTwo.visibility = View.VISIBLE
            startRotateAnimation(mDatabind.imageViewOne)
            mDatabind.progressView.visibility = View.GONE
            mDatabind.imageViewThree.visibility = View.GONE
            mDatabind.textViewTwo.text = "正在充电"
        } else {
            // Clears the animation from startRotateAnimation so the hidden icon stops its endless
            // spin.
            mDatabind.imageViewOne.setAnimation(null)
            mDatabind.imageViewOne.visibility = View.GONE
            mDatabind.imageViewTwo.visibility = View.GONE
            mDatabind.progressView.visibility = View.VISIBLE
            mDatabind.imageViewThree.visibility = View.VISIBLE
            mDatabind.textViewTwo.text = "当前手机电量"
        }
    }
    /**
     * Created on first use in setupMusicList. The click listener and the data observer both use
     * this one instance.
     */
    private val topMusicAdapter:ToolMainTopMusicAdapter by lazy {
        ToolMainTopMusicAdapter(R.layout.tool_item_main_top_music)
    }

    /**
     * 获取充满电时间的
     */
    private fun getFullChargeTimeHtml(): String {
        val buffer = StringBuilder()
        // Gives 1.5 minutes per missing percent. With max 100 and level 80 that is 30 minutes, so
        // the hours part is 0 and only "30 分钟" shows.
        val time = 1.50 * (BatteryUtils.getBatteryMax(mActivity) - BatteryUtils.getBatteryLevel(mActivity))
        val hours: Int = floor(time / 60).toInt()
        val minute: Int = time.toInt() % 60
        if (hours > 0) {
            buffer.append("<b><big><big><big>").append(hours).append("</big></big></big></b>")
                .append("&#160;小时")
        }
        if (minute > 0) {
            buffer.append("<b><big><big><big>").append(minute).append("</big></big></big></b>")
                .append("&#160;分钟")
        }
        return buffer.toString()
    }
    override fun createObserver() {
        super.createObserver()
        mViewModel.mainBatteryData.observe(
            viewLifecycleOwner
        ) {
            // Keeps at most the first four items. subList returns a view backed by the original
            // list, not a copy.
            if (it.list.size>=4){
                topMusicAdapter.setNewData(it.list.subList(0,4))
            }else{
                topMusicAdapter.setNewData(it.list)
            }
        }
    }

    override fun initData() {
        // Registers the receiver before asking for music, so battery events can start arriving
        // while the request is still running.
        registerBatteryReceiver()
        mViewModel.requestMainMusic()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 这里指定根布局为通知栏添加paddingTop
        mDatabind.setViewModel(mViewModel)
        mDatabind.eventHandler = ProxyClick()
        DisplayUtil.setTranslucent(mActivity)
        // The status bar is made translucent first, so this padding keeps frameLayout's content
        // out from under it.
        DisplayUtil.applyPadding(mDatabind.frameLayout,DisplayUtil.getStatusBarHeight(mActivity))
        // EventBus throws if the same subscriber registers twice. The check allows initView to run
        // again for a new view on the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupMusicList()
    }

    /**
     * 电池状态发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBatteryChangeEvent(batteryChangeEvent: BatteryChangeEvent) {

        // 当 Fragment 销毁的时候不能再去处理事件
        if (isFragmentDestroyed()) {
            return
        }

        // Only a status different from the last one is handled; batteryStatus starts at -1, so the
        // first changing event always passes.
        if (batteryChangeEvent.isBatteryChanging() && batteryStatus != batteryChangeEvent.getStatus()) {
            // Stores the new status first, so a repeat of the same status is ignored.
            batteryStatus = batteryChangeEvent.getStatus()
            // Status 2 redraws here and again below without changing charging. Any status other
            // than 1 or 3 leaves charging as it was.
            if (batteryChangeEvent.getStatus() == 2){
                updateBatteryUi()
            }
            if (batteryChangeEvent.getStatus() == 1){
                charging = true
            }
            if (batteryChangeEvent.getStatus() == 3){
                charging = false
            }
            updateBatteryUi()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only in onDestroy, so events can still arrive between onDestroyView and
        // onDestroy. The destroyed-fragment check at the top of the handler covers that gap.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Runs only if a receiver was registered, since registerBatteryReceiver is what sets this
        // field.
        batteryReceiver?.let { mActivity.unregisterReceiver(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
