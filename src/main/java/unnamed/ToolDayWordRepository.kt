/*
 * Sends today's date to the dayWord path as yyyy-MM-dd and hands back the parsed Result or null.
 */
package unnamed

import com.garrilix.common.bean.yd.ToolDayWordModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.util.Date

/** Today's lunar date and quote from the backend, for a view model. */
class ToolDayWordRepository private constructor() {

    companion object {
        @JvmStatic
        fun with(viewModel: BaseViewModel) = ToolDayWordRepository()
    }

    fun requestDayWord(callback: ResultCallback<ToolDayWordModel.Result>) {
        // The device clock and default time zone decide which day is sent.
        val today = TimeUtils.format(Date(), TimeUtils.DATE_FORMAT)
        RequestHelper.post("dayWord", mapOf("date" to today), ToolDayWordModel.Result::class.java, callback)
    }
}
