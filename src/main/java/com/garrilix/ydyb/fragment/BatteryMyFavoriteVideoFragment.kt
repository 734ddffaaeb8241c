/*
 * Shows the user's favorite charging animations in a two-column grid. Tapping an item passes it as
 * a Serializable "videoBean" extra to ToolSetChargeAnimActivity. Views are looked up through the
 * host activity, and the back button finishes that activity. The favorites list is fetched again
 * every time onVisible is called.
 */
package com.garrilix.ydyb.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

/**
 * 类描述：充电动画我的收藏
 */
class BatteryMyFavoriteVideoFragment : BaseFragment(), View.OnClickListener {
    /**
     * Lazy lookups are resolved on first access and then kept for the life of this fragment
     * instance.
     */
    private val recyclerView by lazy { activity?.findViewById<RecyclerView>(R.id.rvMyFavoriteVideo) }
    private val toolbarTitle by lazy { activity?.findViewById<TextView>(R.id.tv_toolbar) }
    private val backIv by lazy { activity?.findViewById<ImageView>(R.id.backIv) }
    private val toolbarLayout by lazy { activity?.findViewById<FrameLayout>(R.id.ll_toolbar) }

    private val batteryAdapter by lazy { BatteryChargingVideoAdapter() }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(context, 2)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView?.setup(
            manager,
            batteryAdapter,
            false
        )
        // This layout is shown whenever the adapter holds no items.
        batteryAdapter.setEmptyView(R.layout.empty_my_favorite_video)
        batteryAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The item must implement Serializable, or this cast throws.
            bundle.putSerializable(
                "videoBean",
                (adapter.data[position] as Serializable)
            )
            val intent = Intent(activity, ToolSetChargeAnimActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun loadFavoriteVideos(uid: String) {
        // A new repository is created for each load.
        val repository = ChargingRepository()
        repository.getFavoriteVideos(uid, object : ChargingRepository.Callback<BatteryChargingVideoBean.Result?> {
            override fun onSuccess(result: BatteryChargingVideoBean.Result?,lastIndex : Int, remark:String?) {
                // A null result keeps the grid as it was.
                val favoriteBean = result ?: return
                batteryAdapter.setNewData(favoriteBean.list)
            }

            // Failures are ignored, so the previous data or the empty view stays on screen.
            override fun onFail(shouldRetry: Boolean, attempt: Int, msg: String?) {
            }
        })
    }

    /**
     * Wires the back button to onClick and builds the grid; it runs once per created view.
     */
    private fun initViews() {
        backIv?.setOnClickListener(this)
        initRecyclerView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backIv -> {
                activity?.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.garrilix.ydyb.R.layout.fragment_battery_my_favorite_video, container, false)
        pageName = "充电动画收藏列表"  // 设置页面名称
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Reloads on every onVisible call, so favorites changed elsewhere show up the next time this
     * page becomes visible.
     */
    override fun onVisible() {
        super.onVisible()
        val uid = UserManager.getInstance().readUid()
        loadFavoriteVideos(uid)
    }

    /**
     * Sets white system bars with dark status bar text, the same as the charging voice page.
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
     * Adds nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
