/*
 * Binds voice entries to item_battery_charging_voice rows. Each row shows the title, time and num
 * text, a play or pause icon chosen by isPlay, and a use button styled by isUse; taps on the icon
 * and the button reach the owner as child clicks.
 */
package com.garrilix.ydyb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.walk.BatteryChargingVoiceBean
import com.garrilix.ydyb.R
import unnamed.ImageLoader

class BatteryChargingVoiceAdapter : BaseQuickAdapter<BatteryChargingVoiceBean.Result.MyList, BaseViewHolder>(R.layout.item_battery_charging_voice) {

    init {
        // Registering these ids sends taps on ivPlay and tvUse to the adapter's child-click
        // listener instead of its item-click listener.
        addChildClickViewIds(R.id.ivPlay, R.id.tvUse)
    }

    override fun convert(holder: BaseViewHolder, item: BatteryChargingVoiceBean.Result.MyList) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvContent, item.time)
        holder.setText(R.id.tvPeople, item.num)

        // A playing entry shows the pause icon and any other entry shows play, so the icon offers
        // the opposite action.
        if (item.isPlay) {
            ImageLoader.loadRes(context, R.drawable.icon_battery_voice_pause, holder.getView(R.id.ivPlay))
        } else {
            ImageLoader.loadRes(context, R.drawable.icon_battery_voice_play, holder.getView(R.id.ivPlay))
        }

        // An entry in use gets a cancel label on a gray background, and any other entry gets a set
        // label on red.
        if (item.isUse) {
            holder.setText(R.id.tvUse, "取消")
            holder.setBackgroundResource(R.id.tvUse, R.drawable.bg_gray_radius_30_top)
        } else {
            holder.setText(R.id.tvUse, "设置")
            holder.setBackgroundResource(R.id.tvUse, R.drawable.bg_red_radius_30_top)
        }
    }

}
