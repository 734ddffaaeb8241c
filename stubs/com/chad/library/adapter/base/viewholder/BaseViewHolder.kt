/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library), which no registry here serves:
 * the row holder with view look-up helpers.
 */
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * No null check here; the library's getView throws IllegalStateException for an id it cannot
     * find.
     */
    fun <T : View> getView(viewId: Int): T = itemView.findViewById<T>(viewId)

    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    fun setBackgroundResource(viewId: Int, backgroundRes: Int): BaseViewHolder {
        getView<View>(viewId).setBackgroundResource(backgroundRes)
        return this
    }
}
