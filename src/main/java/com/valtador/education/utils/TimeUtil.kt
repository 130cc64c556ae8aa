package com.valtador.education.utils

object TimeUtil {
    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    fun secToTime(time: Int): String {
        if (time <= 0) return "00:00"
        val minute = time / 60
        val second = time % 60
        return if (minute < 60) String.format("%02d:%02d", minute, second)
        else String.format("%02d:%02d:%02d", minute / 60, minute % 60, second)
    }
}
