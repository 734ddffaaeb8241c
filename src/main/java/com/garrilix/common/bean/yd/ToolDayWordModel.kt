/*
 * Nested Kotlin classes mirror the day-word answer. Result holds a DayRili, whose data carries the
 * lunar date strings, and a Jitang with its text. All properties are declared as non-null vals.
 */
package com.garrilix.common.bean.yd

/** The backend's day word: the day's lunar calendar (dayRili) and a quote (jitang). */
class ToolDayWordModel {
    class Result(val dayRili: DayRili, val jitang: Jitang)

    class DayRili(val data: Data)

    /** lunar: the lunar month and day; lunarYear: the year's stem and branch; animalsYear: its zodiac animal. */
    class Data(val lunar: String, val lunarYear: String, val animalsYear: String, val date: String)

    class Jitang(val text: String)
}
