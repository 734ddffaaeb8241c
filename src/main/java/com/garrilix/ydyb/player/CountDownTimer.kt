/*
 * Counts elapsed time upward on GlobalScope coroutines, and posts (total, elapsed) to
 * updateListener and state codes to stateListener on the main dispatcher. start, cancel and the
 * loop share the volatile running and cancelled flags.
 */
package com.garrilix.ydyb.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountDownTimer(
    private val millisInFuture: Long,
    private val countDownInterval: Long
) {
    @Volatile
    private var running = false
    @Volatile
    private var cancelled = false

    var updateListener: (Long, Long) -> Unit = { _, _ -> }

    // State codes: 0 started, 1 finished, 2 cancelled
    var stateListener: (Int) -> Unit = { _ -> }

    @Synchronized
    fun start() {
        // Ignored while running, and a cancelled timer can never start again.
        if (!running && !cancelled) {
            running = true
            GlobalScope.launch(Dispatchers.Main) { stateListener(0) }
            launchLoop()
        }
    }

    @Synchronized
    fun cancel() {
        if (running) {
            running = false
            cancelled = true
            GlobalScope.launch(Dispatchers.Main) { stateListener(2) }
        }
    }

    private fun launchLoop() {
        var current: Long = 0
        GlobalScope.launch {
            // With millisInFuture 1000 and interval 300, updates report 0, 300, 600 and 900; then
            // current reaches 1200 and code 1 follows.
            while (current <= millisInFuture && !cancelled) {
                // Copied so each posted update keeps this tick's value.
                val elapsed = current
                GlobalScope.launch(Dispatchers.Main) { updateListener(millisInFuture, elapsed) }
                delay(countDownInterval)
                current += countDownInterval
            }
            running = false
            if (!cancelled) GlobalScope.launch(Dispatchers.Main) { stateListener(1) }
        }
    }
}
