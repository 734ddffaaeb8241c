/*
 * Routes launch to one of two home screens by a stored int, then finishes so that back does not
 * return here.
 */
package com.garrilix.mvvm.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.ydyb.activity.MainActivity
import unnamed.PreferenceUtil

/** Opens the tool home (MainActivity) when the backend's mode is 1, the reward home otherwise. */
class HomeSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unset key counts as 1, so the tool home opens.
        val toMain = PreferenceUtil.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1
        startActivity(Intent(this, if (toMain) MainActivity::class.java else HomeActivity::class.java))
        finish()
    }
}
