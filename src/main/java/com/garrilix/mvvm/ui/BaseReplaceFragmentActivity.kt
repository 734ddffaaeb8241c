/*
 * Opens a fragment in its own activity by putting its class name and arguments in the intent. The
 * activity rebuilds the fragment through the fragment factory.
 */
package com.garrilix.mvvm.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garrilix.walk.base.BaseFragmentActivity
import com.garrilix.ydyb.R

/** Shows one fragment, given by class and arguments, as a page of its own. */
class BaseReplaceFragmentActivity : BaseFragmentActivity() {

    companion object {
        fun start(fragment: Fragment, activity: FragmentActivity?) {
            // Without an activity nothing is opened.
            activity ?: return
            activity.startActivity(
                Intent(activity, BaseReplaceFragmentActivity::class.java)
                    .putExtra("fragment", fragment.javaClass.name)
                    .putExtra("arguments", fragment.arguments)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would show two.
        if (savedInstanceState == null) {
            // Closes at once when no class name came.
            val name = intent.getStringExtra("fragment") ?: return finish()
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.getBundleExtra("arguments")
            replaceFragment(fragment, R.id.content)
        }
    }
}
