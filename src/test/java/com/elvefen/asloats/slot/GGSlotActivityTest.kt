package com.elvefen.asloats.slot

import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.elvefen.asloats.R
import com.elvefen.asloats.util.AnimationUtil
import java.math.BigDecimal
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class GGSlotActivityTest {
    @Before
    fun setUp() {
        // A device plays the raw sounds; Robolectric's MediaPlayer must be told that they exist.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Else the endless reel and button animations run the clock away.
        ShadowChoreographer.setPaused(true)
    }

    // The main looper advances in 100 ms steps.
    private fun idle(steps: Int) = repeat(steps) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun eachSpinTakesTheStakeAndPaysEverySymbolShownThreeTimes() {
        val activity = Robolectric.buildActivity(GGSlotActivity::class.java).setup().get()
        val balance = activity.findViewById<TextView>(R.id.mBalanceNumber)
        val win = activity.findViewById<TextView>(R.id.mWinNumber)
        val start = activity.findViewById<ImageButton>(R.id.mGGSlotStart)
        val reels = listOf(
            R.id.one_1, R.id.one_2, R.id.one_3, R.id.two_1, R.id.two_2, R.id.two_3,
            R.id.three_1, R.id.three_2, R.id.three_3, R.id.four_1, R.id.four_2, R.id.four_3,
            R.id.five_1, R.id.five_2, R.id.five_3
        ).map { activity.findViewById<ImageView>(it) }
        fun shown() = reels.map { shadowOf(it.drawable).createdFromResId }

        assertTrue(AnimationUtil.mipmaps.containsAll(shown()))
        assertEquals("1000.00", balance.text.toString())
        assertEquals("", win.text.toString())
        var expected = BigDecimal("1000.00")
        val outcomes = mutableSetOf<Boolean>()
        // Spins until both a win and a loss have been seen.
        var spins = 0
        while (outcomes.size < 2) {
            assertTrue("no win and loss in 200 spins", ++spins <= 200)
            start.performClick()
            expected -= BigDecimal("1.20")
            assertEquals(expected.toString(), balance.text.toString())
            start.performClick()
            assertEquals(expected.toString(), balance.text.toString())

            // Three reel views stop each second; the win sound ends a second after the last.
            idle(65)
            val winners = shown().groupingBy { it }.eachCount().filterValues { it >= 3 }.keys
            val bonus = BigDecimal("1.20") * BigDecimal(winners.size)
            expected += bonus
            assertEquals(expected.toString(), balance.text.toString())
            assertEquals(if (winners.isEmpty()) "" else bonus.toString(), win.text.toString())
            reels.zip(shown()).forEach { (view, symbol) ->
                assertEquals(symbol in winners, view.animation != null)
            }
            outcomes += winners.isEmpty()
        }
    }

    @Test
    fun aClickDuringTheWinSoundAndClosingTheScreenLeaveNoSoundBehind() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        fun playing() = players.count { it.state == ShadowMediaPlayer.State.STARTED }
        val controller = Robolectric.buildActivity(GGSlotActivity::class.java).setup()
        val start = controller.get().findViewById<ImageButton>(R.id.mGGSlotStart)
        val win = controller.get().findViewById<TextView>(R.id.mWinNumber)

        // Spins until a win, then clicks while its one-second sound plays.
        var spins = 0
        do {
            assertTrue("no win in 200 spins", ++spins <= 200)
            start.performClick()
            idle(51)
        } while (win.text.isEmpty())
        // A device throws when a released player is stopped; Robolectric's players do so with EMULATE.
        players.forEach { it.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        start.performClick()
        assertEquals(1, playing())
        idle(65)
        assertEquals(1, playing())

        // Closed mid-spin, the screen starts no sound afterwards.
        start.performClick()
        idle(20)
        controller.pause().stop().destroy()
        idle(65)
        assertEquals(0, playing())
        Robolectric.buildActivity(GGSlotActivity::class.java).setup().pause().stop().destroy()
        assertEquals(0, playing())
    }
}
