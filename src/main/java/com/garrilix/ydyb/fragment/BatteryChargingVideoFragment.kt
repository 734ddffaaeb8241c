/*
 * Shows charging-animation videos in a two-column grid and opens ToolSetChargeAnimActivity for the
 * tapped one. The grid is set up once the view exists. The list is fetched from ChargingRepository
 * each time onVisible runs, using the uid from UserManager, and a successful result replaces the
 * adapter's data. setup, the fetch callback and the click handler all share batteryAdapter, so a
 * click position indexes whatever data was loaded last.
 */
package com.garrilix.ydyb.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.common.bean.walk.BatteryChargingVideoBean
import com.garrilix.mvvm.ext.setup
import com.garrilix.walk.base.BaseFragment
import com.garrilix.ydyb.R
import com.garrilix.ydyb.activity.ToolSetChargeAnimActivity
import com.garrilix.ydyb.adapter.BatteryChargingVideoAdapter
import java.io.Serializable
import unnamed.ChargingRepository
import unnamed.UserManager

@Suppress("UNUSED_PARAMETER")
class BatteryChargingVideoFragment : BaseFragment(), View.OnClickListener {

    /**
     * Looks the list up in the host activity, not this fragment's view, on every use, so a rebuilt
     * view gets its own list set up.
     */
    private val recyclerView: RecyclerView? get() = activity?.findViewById(R.id.rvBatteryChargingVideo)

    private val batteryAdapter by lazy { BatteryChargingVideoAdapter() }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // The tapped entry is passed whole under the key videoBean; the cast throws at run time if
        // that entry is not Serializable.
        bundle.putSerializable("videoBean", batteryAdapter.data[position] as Serializable)
        val intent = Intent(activity, ToolSetChargeAnimActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        // Two spans give two columns, and vertical orientation makes rows stack and scroll
        // downward.
        val layoutManager = GridLayoutManager(context, 2).apply {
            orientation = RecyclerView.VERTICAL
        }
        // If the host activity has no rvBatteryChargingVideo view, recyclerView is null and setup
        // is skipped, so the grid is never attached.
        recyclerView?.setup(layoutManager, batteryAdapter, false)

        // The function reference gives onItemClick the adapter, the view and the position of each
        // tap.
        batteryAdapter.setOnItemClickListener(::onItemClick)
    }

    private fun initView() {
        setupRecyclerView()
    }

    private fun loadVideoList(uid: String) {
        ChargingRepository().fetchVideoList(uid, object : ChargingRepository.Callback<BatteryChargingVideoBean.Result> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: BatteryChargingVideoBean.Result?, code: Int, message: String?) {
                result?.let {
                    // A null result leaves the shown data unchanged; otherwise the new list
                    // replaces the old one rather than adding to it.
                    batteryAdapter.setNewData(it.list)
                }
            }

            // Failures are ignored, so the grid keeps whatever it showed before.
            override fun onFail(shouldRetry: Boolean, attempt: Int, msg: String?) {
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutView = inflater.inflate(R.layout.fragment_battery_charging_video, container, false)
        pageName = "充电动画界面"
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onVisible() {
        super.onVisible()
        // Fetching here rather than at view creation reloads the list every time the fragment
        // becomes visible.
        val userId: String = UserManager.getInstance().readUid()

        loadVideoList(userId)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor("#ffffff")
            navigationBarColor("#ffffff")
            statusBarDarkFont(true, 0.2f)
            init()
        }
    }

    override fun onClick(v: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
