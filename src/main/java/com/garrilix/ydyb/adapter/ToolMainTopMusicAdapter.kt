/*
 * Binds music entries to rows of the layout the caller passes in, which must contain tvTopTitle,
 * tvTopContent and ivTopMusic; the image goes through ImageLoader.loadRounded with 16.
 */
package com.garrilix.ydyb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.ydyb.R
import unnamed.ImageLoader
import unnamed.TopMusicBean

class ToolMainTopMusicAdapter(layoutId: Int) : BaseQuickAdapter<TopMusicBean.MusicItem, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: TopMusicBean.MusicItem) {
        holder.setText(R.id.tvTopTitle, item.title)
        holder.setText(R.id.tvTopContent, item.content)
        ImageLoader.loadRounded(context, item.imageUrl, holder.getView(R.id.ivTopMusic), 16)
    }

}
