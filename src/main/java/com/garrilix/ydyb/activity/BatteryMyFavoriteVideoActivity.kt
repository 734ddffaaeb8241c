/*
 * Hosts a BatteryMyFavoriteVideoFragment in the R.id.content container of the activity_fragment
 * layout, and keeps the system bars white, not fullscreen and without automatic dark mode.
 */
package com.garrilix.ydyb.activity

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.walk.base.BaseFragmentActivity
import com.garrilix.ydyb.R
import com.garrilix.ydyb.fragment.BatteryMyFavoriteVideoFragment

class BatteryMyFavoriteVideoActivity : BaseFragmentActivity() {

    private var fragment: BatteryMyFavoriteVideoFragment? = null

    private fun loadFragment() {
        // Keeps a fragment that is already held, so a second call passes the same instance rather
        // than a new one.
        fragment = fragment ?: BatteryMyFavoriteVideoFragment()

        fragment?.let {
            addFragment(it, R.id.content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before loadFragment, because it holds the R.id.content container
        // the fragment goes into.
        setContentView(R.layout.activity_fragment)
        loadFragment()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fullScreen(false)
            autoDarkModeEnable(false)
            fitsSystemWindows(true)
            statusBarColor("#ffffff")
            navigationBarColor("#ffffff")
            init()
        }
    }

}
