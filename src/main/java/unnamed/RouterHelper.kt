/*
 * Maps route strings to activity classes and starts them from the application context.
 */
package unnamed

import android.content.Intent
import com.garrilix.common.app.App
import com.garrilix.mvvm.ui.HomeSplashActivity

/** Starts the activity registered under a route path. */
object RouterHelper {
    private val routes = mapOf("/library_mvvm/HomeSplashActivity" to HomeSplashActivity::class.java)

    fun navigate(path: String) {
        // An unknown path does nothing.
        val target = routes[path] ?: return
        // NEW_TASK is required because the start comes from a non-activity context.
        App.instance.startActivity(Intent(App.instance, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
