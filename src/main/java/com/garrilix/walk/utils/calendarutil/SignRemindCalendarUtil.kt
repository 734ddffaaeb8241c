/*
 * Keeps two daily withdrawal reminders in the device calendar. enableRemind checks both calendar
 * permissions, then on an IO thread either writes or removes the reminders, and reports back on
 * the main thread. Inserting first deletes events with both reminder titles, then adds a 9:30 and
 * a 20:30 event for each of seven days from today, and reads the calendar again to confirm them.
 * Results reach the caller through callBack (0 for a missing permission, 1 for a confirmed insert)
 * or, after removal, through an EventBus SignCalendarRemindEvent. A calendar failure shows a toast
 * instead.
 */
package com.garrilix.walk.utils.calendarutil

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garrilix.common.bean.SignCalendarRemindEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import com.garrilix.common.hepler.ToastHelper
import unnamed.TimeUtils

/**
 * @packageName :com.garrilix.walk.utils.calendarutil
 * @desc 签到提现日历提醒
 */
class SignRemindCalendarUtil {

    companion object {
        /**
         * True only when neither reminder title is found; one remaining title is enough to return
         * false.
         */
        fun isRemindMissing(mContext: Context): Boolean {
            return !CalendarReminderUtils.checkEvent(
                mContext.applicationContext,
                "【365充电王】\uD83E\uDDE7可以登录提现啦~最高5元，看你能提多少"
            )
                    && !CalendarReminderUtils.checkEvent(
                mContext.applicationContext,
                "【365充电王】\u26A0\uFE0F紧急提醒，您有金额未提现，将在24时失效！"
            )
        }

        /**
         * Builds epoch millis in the default time zone with a zero-based month. Seconds and
         * milliseconds are zeroed so that equal inputs give the same instant.
         */
        fun toMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DATE] = day
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }
    }

    /**
     * Receives 0 when either calendar permission is missing and 1 after insertRemindEvents
     * confirms both reminders; the empty default lets callers leave it unset.
     */
    var callBack: (status: Int) -> Unit = {}

    /**
     * 开启或关闭提现日历提醒
     */
    @SuppressLint("CheckResult")
    fun enableRemind(mContext: Activity, isRemind: Boolean) {
        // If a permission check itself throws, the method returns without calling callBack or
        // showing a toast.
        val permissionCheckWrite: Int = try {
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        val permissionCheckRead: Int = try {
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        // Both permissions are needed: writing adds or deletes events, and reading checks for them
        // afterwards.
        if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED || permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
            callBack.invoke(0)
        } else {
            // true here only means the insert or remove was started, because each helper runs its
            // own Observable and reports its own result.
            Observable.create<Boolean> { e ->
                if (isRemind) {
                    if (!CalendarReminderUtils.isCalendarUnavailable(mContext)) {
                        insertRemindEvents(mContext)
                        e.onNext(true)
                    } else {
                        e.onNext(false)
                    }
                } else {
                    if (!CalendarReminderUtils.isCalendarUnavailable(mContext)) {
                        removeRemindEvents(mContext)
                        e.onNext(true)
                    } else {
                        e.onNext(false)
                    }
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // false means the calendar was unavailable, which the user sees as a
                    // permission hint.
                    if (!it) {
                        showPermissionTip(mContext)
                    }
                }
        }
    }

    /**
     * 插入提现日历提醒
     */
    @SuppressLint("CheckResult")
    private fun insertRemindEvents(context: Context) {
        Observable.create<Boolean> { e ->
            CalendarReminderUtils.deleteCalendarEvent(
                context,
                "【365充电王】\uD83E\uDDE7可以登录提现啦~最高5元，看你能提多少"
            )
            CalendarReminderUtils.deleteCalendarEvent(
                context,
                "【365充电王】\u26A0\uFE0F紧急提醒，您有金额未提现，将在24时失效！"
            )
            // The date is an eight-digit yyyyMMdd string, so adding i changes only the day digits,
            // and the substrings below read year, month and day back from fixed positions.
            val currentDateMillis: String = TimeUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd")
            val currentDate: MutableList<String> = mutableListOf("", "", "", "", "", "", "")
            //从今天起连续7天的日期，超出月末的日期由Calendar自动顺延
            for (i in 0 until 7) {
                currentDate[i] = (currentDateMillis.toInt() + i).toString()
            }
            for (date in currentDate) {
                //设置 上午9:30 事件
                val startYear: Int = date.substring(0, 4).toInt() //获取年份
                // Calendar months are zero-based, so the substring 03 becomes 2.
                val startMonth: Int = date.substring(4, 6).toInt() - 1 //获取月份
                val startDay: Int = date.substring(6, 8).toInt() //获取日数
                val startMillis: Long = toMillis(startYear, startMonth, startDay, 9, 30)

                //设置 下午8:30 事件
                val amStartMillis = toMillis(startYear, startMonth, startDay, 20, 30)
                //添加日历事件
                CalendarReminderUtils.addCalendarEvent(
                    context,
                    "【365充电王】\uD83E\uDDE7可以登录提现啦~最高5元，看你能提多少",
                    "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html",
                    startMillis,
                    0
                )
                //添加日历事件
                CalendarReminderUtils.addCalendarEvent(
                    context,
                    "【365充电王】\u26A0\uFE0F紧急提醒，您有金额未提现，将在24时失效！",
                    "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html",
                    amStartMillis,
                    0
                )
            }
            val state: Boolean = !CalendarReminderUtils.checkEventWithDescription(
                context.applicationContext,
                "【365充电王】\uD83E\uDDE7可以登录提现啦~最高5元，看你能提多少",
                "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html"
            ) || !CalendarReminderUtils.checkEventWithDescription(
                context.applicationContext,
                "【365充电王】\u26A0\uFE0F紧急提醒，您有金额未提现，将在24时失效！",
                "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html"
            )
            // state is true when either reminder is missing, so the insert succeeded when it is false.
            e.onNext(!state)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only a confirmed insert reaches callBack; a failed one shows only the toast.
                if (it) {
                    callBack.invoke(1)
                } else {
                    showPermissionTip(context)
                }
            }
    }

    /**
     * 移除日历签到提现提醒
     */
    @SuppressLint("CheckResult")
    private fun removeRemindEvents(context: Context?) {
        // A null context returns at once, with no event and no toast.
        if (context == null) return
        Observable.create<Boolean> { e ->
            CalendarReminderUtils.deleteCalendarEvent(
                context,
                "【365充电王】\uD83E\uDDE7可以登录提现啦~最高5元，看你能提多少"
            )
            CalendarReminderUtils.deleteCalendarEvent(
                context,
                "【365充电王】\u26A0\uFE0F紧急提醒，您有金额未提现，将在24时失效！"
            )
            // Success needs an available calendar and the absence of the first reminder title
            // after the deletes.
            val result = !CalendarReminderUtils.isCalendarUnavailable(context.applicationContext)
                    && !CalendarReminderUtils.checkEvent(
                context.applicationContext,
                "【365充电王】\uD83E\uDDE7可以登录提现啦~最高5元，看你能提多少"
            )
            e.onNext(result)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    // Listeners receive false so they can show the reminder as off; callBack is
                    // not used on this path.
                    EventBus.getDefault().post(SignCalendarRemindEvent(false))
                } else {
                    showPermissionTip(context)
                }
            }
    }

    /**
     * Called on the main thread from each subscriber when the calendar was unavailable or a change
     * could not be confirmed.
     */
    private fun showPermissionTip(context: Context) {
        ToastHelper.showToast("请前往设置打开日历权限，否则将无法设置签到提现提醒。")
    }
}
