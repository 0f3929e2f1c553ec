/*
 * A text view counting down: setDownTime sets the remaining milliseconds and shows them,
 * startDownTimer runs a CountDownTimer from that value and updates the text each second, and the
 * listener is called once it reaches zero.
 */
package com.ralnoza.hua.view.countdowntime

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Shows the time left of an offer as hh:mm:ss, ticking once a second, and tells its listener when
 * the time is up.
 */
class CountDownTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun interface DownTimerListener {
        fun onFinish()
    }

    /** The milliseconds left. */
    var currentMills = 0L
        private set

    private var listener: DownTimerListener? = null
    private var timer: CountDownTimer? = null

    fun setDownTime(mills: Long) {
        // Negative input is clamped to 0, which shows 00:00:00.
        currentMills = mills.coerceAtLeast(0)
        showTime()
    }

    fun setDownTimerListener(listener: DownTimerListener) {
        this.listener = listener
    }

    fun startDownTimer() {
        // Stops any running timer first, so repeated starts never leave two timers writing the
        // text.
        cancelDownTimer()
        timer = object : CountDownTimer(currentMills, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                currentMills = millisUntilFinished
                showTime()
            }

            override fun onFinish() {
                currentMills = 0
                showTime()
                listener?.onFinish()
            }
        }.start()
    }

    fun cancelDownTimer() {
        timer?.cancel()
        timer = null
    }

    private fun showTime() {
        // Rounds up so partial seconds count: 1,001 ms shows 00:00:02 and 3,661,000 ms shows
        // 01:01:01.
        val seconds = (currentMills + 999) / 1000
        text = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
