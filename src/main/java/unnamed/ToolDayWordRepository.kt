package unnamed

import android.os.Message
import com.garrilix.common.bean.yd.ToolDayWordModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's lunar date and quote from the backend, for a view model. */
class ToolDayWordRepository private constructor() {

    companion object {
        @JvmStatic
        fun with(viewModel: BaseViewModel) = ToolDayWordRepository()
    }

    fun requestDayWord(callback: ResultCallback<ToolDayWordModel.Result>) {
        val today = SimpleDateFormat(TimeUtils.DATE_FORMAT, Locale.CHINA).format(Date())
        RequestHelper.post("dayWord", mapOf("date" to today), ToolDayWordModel.Result::class.java, 0,
            object : RequestHelper.Listener {
                override fun handleMsg(msg: Message) = callback.onResult(msg.obj as ToolDayWordModel.Result)

                override fun onFail(tag: Int, msg: String) = callback.onResult(null)
            })
    }
}
