/*
 * Lists charging alert sounds, lets the user preview each one through the shared music service
 * binder, and lets them pick one whose mp3Url is saved under the KEY_BATTERY_CHARGING_VOICE
 * preference. When a battery event reports charging with status 1 and the user is not VIP, that
 * saved URL is played. onViewCreated registers for EventBus events, then loadData requests the
 * list for the current uid and sets up the list view. On success the saved choice is marked in the
 * list. The play and use flags live on the adapter's item beans, and the click handler clears the
 * other rows before flagging one. onDestroyView drops the playback listener and unregisters from
 * EventBus.
 */
package com.garrilix.ydyb.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.walk.BatteryChangeEvent
import com.garrilix.common.bean.walk.BatteryChargingVoiceBean
import com.garrilix.common.music.MusicServiceManager
import com.garrilix.common.music.PlaybackListener
import com.garrilix.mvvm.ext.setup
import com.garrilix.walk.base.BaseFragment
import com.garrilix.ydyb.R
import com.garrilix.ydyb.adapter.BatteryChargingVoiceAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ChargingRepository
import unnamed.PreferenceUtil
import unnamed.UserManager

/**
 * 类描述：充电提示音页面
 */
class BatteryChargingVoiceFragment : BaseFragment(), View.OnClickListener {

    /**
     * Looked up through the activity on every use, so a rebuilt view gets its own list set up.
     */
    private val recyclerView get() = activity?.findViewById<RecyclerView>(R.id.rvBatteryChargingVoice)

    /**
     * The value -1 means no row has been tapped yet, so the first tap on any row, including row 0,
     * takes the branch that starts playback from the row's URL.
     */
    private var lastClickPosition = -1
    /**
     * The row whose play flag onFinish clears; it changes only when a different row starts playing
     * from its URL.
     */
    private var playingPosition = 0

    /**
     * A single lazy instance is shared by list setup, both click handlers and the load callback.
     */
    private val batteryAdapter by lazy { BatteryChargingVoiceAdapter() }

    private val repository = ChargingRepository()


    /**
     * Sets up a vertical list and routes child clicks: ivPlay toggles a preview, and tvUse toggles
     * which sound is chosen.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView?.setup(
            manager,
            batteryAdapter,
            false
        )

        batteryAdapter.setOnItemClickListener { adapter, view, position ->
        }
        batteryAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivPlay -> {

                    // A second tap on the same row toggles pause or resume without reloading the
                    // URL. For example, tap row 2 to play it, tap again to pause, and tap a third
                    // time to resume.
                    if (lastClickPosition == position) {
                        if (MusicServiceManager.getBinder()
                                ?.isPlaying == true
                        ) {
                            //暂停
                            MusicServiceManager.getBinder()?.pause()
                            (adapter.data[position] as BatteryChargingVoiceBean.Result.MyList).play =
                                false
                            adapter.notifyDataSetChanged()
                        } else {
                            MusicServiceManager.getBinder()?.play()
                            (adapter.data[position] as BatteryChargingVoiceBean.Result.MyList).play =
                                true
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        // A different row: every play flag is cleared so only the tapped row shows
                        // as playing, then its URL is loaded into the binder.
                        for (index in 0 until adapter.data.size) {
                            (adapter.data[index] as BatteryChargingVoiceBean.Result.MyList).play =
                                false
                        }
                        (adapter.data[position] as BatteryChargingVoiceBean.Result.MyList).play =
                            true
                        adapter.notifyDataSetChanged()
                        MusicServiceManager.getBinder()
                            ?.playUrl((adapter.data[position] as BatteryChargingVoiceBean.Result.MyList).mp3Url)
                        playingPosition = position
                    }
                    lastClickPosition = position
                    // The listener is replaced on every tap. When a track finishes, it resets the
                    // flag of playingPosition, which is the row that last started from its URL.
                    MusicServiceManager.getBinder()?.setListener(object : PlaybackListener {

                        @SuppressLint("NotifyDataSetChanged")
                        override fun onFinish() {
                            (adapter.data[playingPosition] as BatteryChargingVoiceBean.Result.MyList).play =
                                false
                            adapter.notifyDataSetChanged()
                        }

                    })
                }
                R.id.tvUse -> {
                    // Tapping the row that is already in use deselects it by clearing the stored
                    // URL, so onBatteryChangeEvent then has nothing to play.
                    if (batteryAdapter.data[position].isUse) {
                        PreferenceUtil.put(
                            "KEY_BATTERY_CHARGING_VOICE",
                            ""
                        )
                        batteryAdapter.data[position].use =
                            false
                        batteryAdapter.notifyDataSetChanged()
                    } else {
                        // Saves this row's URL as the choice, then clears every use flag and marks
                        // only this row.
                        PreferenceUtil.put(
                            "KEY_BATTERY_CHARGING_VOICE",
                            batteryAdapter.data[position].mp3Url
                        )
                        for (index in 0 until batteryAdapter.data.size) {
                            batteryAdapter.data[index].use =
                                false
                        }
                        batteryAdapter.data[position].use =
                            true
                        batteryAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

    }


    /**
     * Fetches the sound list for uid. On success the adapter data is replaced and the row matching
     * the saved URL is marked as used. Failures are ignored and the list is left as it was.
     */
    private fun loadVoiceList(uid: String) {
        repository.getVoiceList(uid, object : ChargingRepository.Callback<BatteryChargingVoiceBean.Result?> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: BatteryChargingVoiceBean.Result?,lastIndex : Int, remark:String?) {
                // A null result leaves the current list untouched.
                val voiceBean = result ?: return

                batteryAdapter.setNewData(voiceBean.list)

                // Stops at the first matching row, so if two rows share the saved URL only the
                // first is marked.
                if(PreferenceUtil.get("KEY_BATTERY_CHARGING_VOICE") != null){
                    for(index in 0 until  batteryAdapter.data.size){
                        if( batteryAdapter.data[index].mp3Url == PreferenceUtil.get("KEY_BATTERY_CHARGING_VOICE")  ){
                            batteryAdapter.data[index].use = true
                            batteryAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }

            }

            override fun onFail(shouldRetry: Boolean, attempt: Int, msg: String?) {

            }
        })
    }


    /**
     * The request is sent before the list is attached. Both steps use the same lazy adapter, so
     * the loaded data reaches the shown list either way.
     */
    private fun loadData() {
        val uid = UserManager.getInstance().readUid()

        loadVoiceList(uid)

        initRecyclerView()
    }


    /**
     * Runs queued on the main thread. It plays the saved sound only when isBatteryChanging is
     * true, status is 1 and isVip is not true (false or null). For example, a non-VIP user with a
     * saved URL hears it on plugging in, and a VIP user hears nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBatteryChangeEvent(batteryChangeEvent: BatteryChangeEvent?) {
        batteryChangeEvent?.run {
            if (batteryChangeEvent.isBatteryChanging && batteryChangeEvent.status == 1) {
                if (appViewModel().isVip.value != true) {
                    val path = PreferenceUtil.get("KEY_BATTERY_CHARGING_VOICE")
                    if (!TextUtils.isEmpty(path)) {
                        MusicServiceManager.getBinder()?.playUrl(path)
                    }
                }

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.garrilix.ydyb.R.layout.fragment_battery_charging_voice, container, false)
        pageName = "充电提示音界面"  // 设置页面名称
        return view
    }

    /**
     * Clearing the listener stops onFinish from touching the adapter after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MusicServiceManager.getBinder()?.setListener(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Checking first avoids registering twice when the view is created again for the same
     * fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }

        loadData()
    }

    /**
     * Sets white status and navigation bars with dark status bar text.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        //防止系统栏隐藏时内容区域大小发生变化
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor("#ffffff")
        //设置导航栏颜色
        immersionBar.navigationBarColor("#ffffff")
        //状态栏字体是深色，不写默认为亮色
        immersionBar.statusBarDarkFont(true, 0.2F)
        immersionBar.init()
    }


    /**
     * Required by View.OnClickListener; this page handles no clicks here.
     */
    override fun onClick(view: View) {}

}
