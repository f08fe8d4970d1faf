/*
 * Converts between epoch timestamps and date text and formats dates relative to now, building a
 * new SimpleDateFormat on each call so no state is shared. spaceTime relies on currentTime and
 * goTimeDay, labelling a time as today or yesterday by its first ten characters.
 */
package ui.ebenny.com.util

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    fun DateFormatStr(
        simpleData: String = "yyyy-MM-dd HH:mm",
        time: String?,
        isAdd: Boolean = false
    ): String {
        // A null or empty time falls back to 0, the epoch instant.
        var s = "0"
        if (!time.isNullOrEmpty()) {
            s = time
        }
        val sdf = SimpleDateFormat(simpleData)
        return try {
            // With isAdd the value is taken as seconds and gets three zeros appended, so
            // "1700000000" becomes 1700000000000 ms; otherwise it is read as milliseconds.
            if (isAdd) sdf.format(java.util.Date("${s}000".toLong())) else sdf.format(
                java.util.Date(s.toLong())
            )
        } catch (e: Exception) {
            // Non-numeric text makes toLong throw, and this fixed text is returned whatever the
            // pattern.
            e.printStackTrace()
            "1970/01/01"
        }
    }


    /**
     * 计算时间秒
     */
    fun DateFormatTime(simpleData: String = "yyyy-MM-dd HH:mm", str: String): String? {
        val sdf = SimpleDateFormat(simpleData)
        val d: Date
        var reTime: String? = null
        try {
            d = sdf.parse(str)
            // Seconds since the epoch, as DateFormatStr takes them with isAdd.
            return (d.time / 1000).toString()
        } catch (e: ParseException) {
            // Text that does not match the pattern yields null.
            e.printStackTrace()
        }
        return reTime
    }


    fun getTimeCustom1(beginTime: String, endTime: String): String {
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            return "-"
        }
        var bTime = ""
        var eTime = ""
        // Inputs are epoch seconds parsed through Int, so they must be numeric and fit in Int
        // range; a failure throws here, before the try.
        var begin = beginTime.toInt().toLong()
        var end = endTime.toInt().toLong()
        begin = begin * 1000
        end = end * 1000
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            bTime = sdf.format(begin)
            eTime = sdf.format(end)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Dashes become dots and the two dates join with one dash, giving yyyy.MM.dd-yyyy.MM.dd.
        return bTime.replace("-", ".") + "-" + eTime.replace("-", ".")
    }

    /**
     * 获取当前时间
     */
    fun currentTime(simpleData: String = "yyyy-MM-dd HH:mm"): String {
        val sdf = SimpleDateFormat(simpleData, Locale.CHINA)
        return sdf.format(Date())
    }

    /**
     * 某天的时间
     * @param day 1是明天，-1 是昨天
     */
    fun goTimeDay(simpleData: String = "yyyy-MM-dd HH:mm", day: String = "3"): String {
        val d = Date()
        val now = Calendar.getInstance()
        now.time = d
        // Calendar.add rolls across month and year boundaries, so -1 on a month's first day gives
        // the previous month's last day.
        now.add(Calendar.DAY_OF_MONTH, day.toInt())
        val sdf = SimpleDateFormat(simpleData)
        return sdf.format(now.time)
    }

    /**
     * 某年的时间
     */
    fun goTimeYear(simpleData: String = "yyyy-MM-dd HH:mm", year: String = "3"): String {
        val d = Date()
        val now = Calendar.getInstance()
        now.time = d
        now.set(Calendar.YEAR, now[Calendar.YEAR] + year.toInt())
        val sdf = SimpleDateFormat(simpleData)
        return sdf.format(now.time)
    }


    /**
     * 当天或前一天的时间显示为今天/昨天
     */
    fun spaceTime(time: String, simpleData: String = "yyyy-MM-dd HH:mm"): String {
        val timeCur = time
        val currentTime: CharSequence = currentTime(simpleData)

        // time must be at least ten characters long, with its first ten matching the date part
        // that simpleData produces.
        return if (currentTime.contains(timeCur.substring(0, 10))) {
            "今天" + timeCur.removeRange(0, 10)
        } else {
            val currentTime1 = goTimeDay(simpleData, "-1")
            if (currentTime1.contains(timeCur.substring(0, 10))) {
                "昨天" + timeCur.removeRange(0, 10)
            } else {
                time
            }
        }
    }
}
