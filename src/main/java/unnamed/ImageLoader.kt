/*
 * Each call starts a new Glide request tied to the given context and targets the view. The rounded
 * variants add a RoundedCorners transform, whose radius is in pixels.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads images into views with Glide. */
object ImageLoader {

    /** A drawable resource with rounded corners of radius px. */
    fun load(context: Context?, resId: Int, view: ImageView, radius: Int) {
        // A null context ends the call before Glide is used, so the view keeps whatever image it
        // already shows.
        context ?: return
        Glide.with(context).load(resId).transform(RoundedCorners(radius)).into(view)
    }

    /** An image address, with rounded corners of radius px. */
    fun loadRounded(context: Context, url: String, view: ImageView, radius: Int) {
        Glide.with(context).load(url).transform(RoundedCorners(radius)).into(view)
    }

    /** An image address or file path. */
    fun loadImage(context: Context, url: String, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }

    fun loadRes(context: Context, resId: Int, view: ImageView) {
        Glide.with(context).load(resId).into(view)
    }
}
