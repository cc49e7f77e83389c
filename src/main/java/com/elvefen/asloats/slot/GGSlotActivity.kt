/*
 * Runs a slot-machine screen in which fifteen image views, in five groups of three, spin as frame
 * animations and stop one group per second on a main-thread Handler. The start button takes the
 * stake from the balance and starts the spin. Once the last group stops, any symbol that appears
 * at least three times anywhere on the grid wins: its views blink, and the stake times the number
 * of winning symbols is paid back. The flags isRoll and isWin record which of three MediaPlayers
 * is live, so stopSounds() releases the right one. initView() must run before any spin, because
 * startSpin() pairs mAllImageView with mAllAni by index.
 */
package com.elvefen.asloats.slot

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvefen.asloats.R
import com.elvefen.asloats.util.AnimationUtil
import com.elvefen.asloats.util.FullScreenUtil
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GGSlotActivity : AppCompatActivity() {
    private val TAG = "GGSlotActivity"
    private lateinit var loopMP: MediaPlayer
    private lateinit var gameStartMP: MediaPlayer
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onResume() {
        super.onResume()
        // Full screen is applied again 1500 ms after every resume, on top of the call made in
        // onCreate.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1500)
            FullScreenUtil.fullScreen(
                this@GGSlotActivity,
                findViewById<ConstraintLayout>(R.id.mGGSlotRootLayout)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggslot)
        FullScreenUtil.fullScreen(
            this,
            findViewById<ConstraintLayout>(R.id.mGGSlotRootLayout)
        )
        startLoopMP()
        initView()
        // startSpin() reads mAllAni[index] for each of the fifteen views, so this list needs at
        // least fifteen entries, kept in the same order as mAllImageView.
        mAllAni = AnimationUtil.generateAllAni(this)
        findViewById<ImageButton>(R.id.mGGSlotStart).setOnClickListener {
            // Clicks during a spin are dropped, so a stake is never taken twice and
            // stopIndex is never reset mid-run.
            if (isRoll) {
                return@setOnClickListener
            }
            stopSounds()
            startGameStartMP()
            startSpin()
            stopNextReel()
        }
        loopMP.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopSounds() also removes pending Handler callbacks, so no reel step or win-sound ending
        // runs after the activity is gone.
        stopSounds()
    }

    /**
     * Releases the one player that is live (during the win sound the loop player is already
     * released) and drops pending reel steps and the end of the win sound, which would start
     * sounds again.
     */
    private fun stopSounds() {
        mHandler.removeCallbacksAndMessages(null)
        // The checks run in this order because the spin player is live while isRoll is set. After
        // a winning spin, isRoll is false and isWin stays true for one second, so in that second
        // winMp is the player released.
        when {
            isRoll -> stopGameStartMP()
            isWin -> stopWinMp()
            else -> stopLoopMP()
        }
        isWin = false
    }

    private var mAllImageView: MutableList<ImageView> = mutableListOf()
    private val mRandomResult: MutableList<Int> = mutableListOf()
    /**
     * This holds the number of distinct winning symbols, set by highlightWins(), not a multiplier
     * read from a pay table.
     */
    var mPayoutFactor = 0.0
    private val mWinList: MutableList<Int> = mutableListOf()
    private val mHighlightList: MutableList<ImageView> = mutableListOf()
    /**
     * The balance starts at 1000.0 and loses 1.2 per spin. The values stay as Doubles and are
     * rounded only for display.
     */
    var mBalanceNumber: Double = 1000.0
    var mStakeNumber: Double = 1.2
    var mBonusNumber: Double = 0.0

    private fun initView() {
        mAllImageView.add(findViewById(R.id.one_1))
        mAllImageView.add(findViewById(R.id.one_2))
        mAllImageView.add(findViewById(R.id.one_3))

        mAllImageView.add(findViewById(R.id.two_1))
        mAllImageView.add(findViewById(R.id.two_2))
        mAllImageView.add(findViewById(R.id.two_3))

        mAllImageView.add(findViewById(R.id.three_1))
        mAllImageView.add(findViewById(R.id.three_2))
        mAllImageView.add(findViewById(R.id.three_3))

        mAllImageView.add(findViewById(R.id.four_1))
        mAllImageView.add(findViewById(R.id.four_2))
        mAllImageView.add(findViewById(R.id.four_3))

        mAllImageView.add(findViewById(R.id.five_1))
        mAllImageView.add(findViewById(R.id.five_2))
        mAllImageView.add(findViewById(R.id.five_3))

        // The first grid shows random symbols that are not added to mRandomResult, so they never
        // count towards a win.
        mAllImageView.forEach {
            it.setImageResource(
                AnimationUtil.mipmaps[(AnimationUtil.mipmaps.indices).random()]
            )
        }
        // Calling changeWin(0.0) leaves the win text blank.
        changeBalance(mBalanceNumber)
        changeWin(mBonusNumber)
    }

    private var isRoll: Boolean = false
    private var isWin: Boolean = false

    private fun startSpin() {
        // The index goes back to 0 so stopNextReel() starts again from the first view.
        stopIndex = 0
        clearAlphaAnimation()
        mRandomResult.clear()
        mWinList.clear()
        isRoll = true
        mBonusNumber = 0.0
        changeWin(mBonusNumber)
        mPayoutFactor = 0.0
        // The stake is taken before any result exists. payWin() adds the win back after
        // evaluation.
        mBalanceNumber -= mStakeNumber
        changeBalance(mBalanceNumber)
        // stopNextReel() later casts each view's drawable to AnimationDrawable, which depends on
        // this assignment having been made.
        mAllImageView.forEachIndexed { index, imageView ->
            val animationDrawable = mAllAni[index]
            imageView.setImageDrawable(animationDrawable)
            animationDrawable.start()
        }
        startBtn()
    }

    private lateinit var mAllAni: List<AnimationDrawable>

    private fun startBtn() {
        findViewById<ImageButton>(R.id.mGGSlotStart).setImageResource(R.drawable.refresh_gray)
        // The pivot at half the width and height turns the button about its centre, one turn per
        // 700 ms, until initStartBtn() clears the animation.
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            findViewById<ImageButton>(R.id.mGGSlotStart).width / 2f,
            findViewById<ImageButton>(R.id.mGGSlotStart).height / 2f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 700
            repeatCount = Integer.MAX_VALUE
            fillAfter = false
        }
        findViewById<ImageButton>(R.id.mGGSlotStart).startAnimation(rotateAnimation)
    }

    private fun initStartBtn() {
        findViewById<ImageButton>(R.id.mGGSlotStart).setImageResource(R.drawable.refresh)
        findViewById<ImageButton>(R.id.mGGSlotStart).clearAnimation()
    }

    private var stopIndex = 0

    /**
     * Stops the next three images each second; once all have stopped, evaluates the result.
     */
    private fun stopNextReel() {
        // Each call captures its own range: the first call covers 0 until 3 and the fifth covers
        // 12 until 15. After the fifth call stopIndex is 15, the list size, so evaluation runs
        // about five seconds after the click.
        val startIndex = stopIndex
        val endIndex = stopIndex + 3
        val runnable = object : Runnable {
            override fun run() {
                // Results are appended in view order, so mRandomResult[i] always belongs to
                // mAllImageView[i]. highlightWins() depends on that pairing.
                for (i in startIndex until endIndex) {
                    mAllImageView[i].apply {
                        (drawable as AnimationDrawable).stop()
                        (AnimationUtil.mipmaps.indices).random().let {
                            AnimationUtil.mipmaps[it]
                        }.apply {
                            mRandomResult.add(this)
                            setImageResource(this)
                        }
                    }
                }
                stopIndex = endIndex
                if (stopIndex < mAllImageView.size) {
                    stopNextReel()
                } else {
                    // findWins() must fill mWinList before highlightWins() reads it, and
                    // highlightWins() sets mPayoutFactor, which the branch below checks.
                    findWins()
                    highlightWins()
                    isRoll = false
                    initStartBtn()
                    if (mPayoutFactor > 0) {
                        stopGameStartMP()
                        startWinMp()
                        isWin = true
                        // The win sound plays for one second, then the loop music resumes.
                        // stopSounds() removes this callback if start is pressed first.
                        mHandler.postDelayed({
                            isWin = false
                            stopWinMp()
                            startLoopMP()
                        }, 1000)
                        // payWin() must run after highlightWins(), because it multiplies by
                        // mPayoutFactor.
                        payWin()
                        changeBalance(mBalanceNumber)
                        changeWin(mBonusNumber)
                    } else {
                        stopGameStartMP()
                        startLoopMP()
                    }
                }
            }
        }
        mHandler.postDelayed(runnable, 1000)
    }

    /*
     * Every symbol that appears at least three times counts as a win.
     */
    private fun findWins() {
        // For example, results holding symbol A four times and symbol B three times give mWinList
        // [A, B]. groupBy keys are unique, so each symbol is added only once, in order of first
        // appearance.
        mRandomResult
            .groupBy {
                it
            }.mapValues {
                it.value.size
            }.forEach {
                if (it.value >= 3) {
                    mWinList.add(it.key)
                }
            }
    }

    private fun highlightWins() {
        // The factor counts winning symbols, not occurrences: [A, B] gives 2.0 whether A appears
        // four times or seven.
        mPayoutFactor = mWinList.size.toDouble()
        for (i in mRandomResult.indices) {
            mWinList.forEach {
                if (mRandomResult[i] == it) {
                    mHighlightList.add(mAllImageView[i])
                }
            }
        }
        // A single AlphaAnimation is shared by every highlighted view, so they all blink in step,
        // fading from full opacity to 0.3 over 810 ms.
        AlphaAnimation(1f, 0.3f).apply {
            duration = 810
            repeatCount = Integer.MAX_VALUE
        }.apply {
            mHighlightList.forEach {
                it.animation = this
                it.startAnimation(this)
            }
        }
    }

    /**
     * Runs at the start of each spin, so the previous spin's blinking stops and mHighlightList
     * does not grow across spins.
     */
    private fun clearAlphaAnimation() {
        mHighlightList.forEach {
            it.clearAnimation()
        }
        mHighlightList.clear()
    }

    private fun payWin() {

        // With a stake of 1.2 and two winning symbols, the bonus is 2.4, and a balance of 998.8
        // becomes 1001.2.
        mBonusNumber = mStakeNumber * mPayoutFactor

        mBalanceNumber += mBonusNumber

    }

    private fun changeBalance(balance: Double) {
        // Building from balance.toString() uses the double's shortest decimal form, so 998.8 shows
        // as "998.80" instead of a long binary expansion. With HALF_DOWN, an exact 5 in the third
        // decimal rounds down, so 1.005 becomes 1.00.
        val decimal = BigDecimal(balance.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN)
        findViewById<TextView>(R.id.mBalanceNumber).text = decimal.toString()
    }

    private fun changeWin(win: Double) {
        // A zero win shows as blank instead of "0.00".
        if (win == 0.0) {
            findViewById<TextView>(R.id.mWinNumber).text = ""
        } else {
            val decimal = BigDecimal(win.toString()).setScale(2, BigDecimal.ROUND_HALF_DOWN)
            findViewById<TextView>(R.id.mWinNumber).text = decimal.toString()
        }
    }

    private lateinit var winMp: MediaPlayer

    private fun startLoopMP() {
        // Each start creates a new player, because the matching stop method releases the old one,
        // and a released MediaPlayer cannot be started again.
        loopMP = MediaPlayer.create(this, R.raw.base_music_loop).apply {
            isLooping = true
            start()
        }
    }

    private fun startGameStartMP() {
        gameStartMP = MediaPlayer.create(this, R.raw.base_game_start).apply {
            // The spin sound loops for the whole spin until stopNextReel() calls
            // stopGameStartMP().
            isLooping = true
            start()
        }
    }

    private fun startWinMp() {
        // The win sound is set to loop, but the Handler callback posted in stopNextReel() stops it
        // after one second.
        winMp = MediaPlayer.create(this, R.raw.big_win_).apply {
            isLooping = true
            start()
        }
    }

    private fun stopLoopMP() {
        loopMP.stop()
        loopMP.release()
    }

    private fun stopGameStartMP() {
        gameStartMP.stop()
        gameStartMP.release()
    }

    private fun stopWinMp() {
        winMp.stop()
        winMp.release()
    }
}
