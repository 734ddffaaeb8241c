/*
 * Binds each video entry to an item_battery_charging_video row: the title goes into tvTitle, and
 * the entry's name field is the image source that ImageLoader loads into ivPic.
 */
package com.garrilix.ydyb.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.walk.BatteryChargingVideoBean
import com.garrilix.ydyb.R
import unnamed.ImageLoader

class BatteryChargingVideoAdapter : BaseQuickAdapter<BatteryChargingVideoBean.Result.MyList, BaseViewHolder>(R.layout.item_battery_charging_video) {

    override fun convert(holder: BaseViewHolder, item: BatteryChargingVideoBean.Result.MyList) {
        holder.setText(R.id.tvTitle, item.title)
        ImageLoader.loadImage(context, item.name, holder.getView(R.id.ivPic))
    }

}
