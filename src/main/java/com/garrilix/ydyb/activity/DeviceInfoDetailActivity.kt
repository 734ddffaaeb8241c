/*
 * Shows the device-info detail screen by placing one DeviceInfoDetailFragment into R.id.content of
 * activity_fragment, with white, non-fullscreen system bars.
 */
package com.garrilix.ydyb.activity

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.walk.base.BaseFragmentActivity
import com.garrilix.ydyb.R
import com.garrilix.ydyb.fragment.DeviceInfoDetailFragment

class DeviceInfoDetailActivity : BaseFragmentActivity() {

    private var fragment: DeviceInfoDetailFragment? = null

    private fun loadFragment() {
        // An existing fragment is reused, so repeated calls never build a second instance.
        fragment = fragment ?: DeviceInfoDetailFragment()

        fragment?.let {
            addFragment(it, R.id.content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before loadFragment so that the R.id.content container exists when the fragment is
        // added.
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
