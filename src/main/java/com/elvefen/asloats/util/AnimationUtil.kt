/*
 * Builds random frame animations from a fixed list of mipmap images. generateAllAni calls
 * generateAni 15 times, and each animation picks its frames independently, so repeats are allowed
 * within an animation and across animations.
 */
package com.elvefen.asloats.util

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import androidx.core.content.ContextCompat
import com.elvefen.asloats.R
import kotlin.random.Random

object AnimationUtil {
    /**
     * Frame time in milliseconds, the unit AnimationDrawable.addFrame uses.
     */
    private const val duration = 65
    val mipmaps = arrayListOf(
        R.mipmap.bird,
        R.mipmap.bird2,
        R.mipmap.horse,
        R.mipmap.horse2,
        R.mipmap.j,
        R.mipmap.k,
        R.mipmap.man,
        R.mipmap.man2,
        R.mipmap.num10,
        R.mipmap.women,
        R.mipmap.women2,
        R.mipmap.zma
    )

    private fun generateAni(context: Context): AnimationDrawable {
        val animationDrawable = AnimationDrawable()
        // The loop range 0..random is inclusive, so an animation gets 16 to 21 frames. For
        // example, 15 gives 16 frames lasting 1040 ms, and 20 gives 21 frames lasting 1365 ms.
        val random = (15..20).random(Random)
        for (i in 0..random) {
            val currentAni = mipmaps[mipmaps.indices.random(Random)]
            // Throws if a mipmap resource cannot be loaded.
            val currentDrawable = ContextCompat.getDrawable(context, currentAni)!!
            animationDrawable.addFrame(currentDrawable, duration)
        }
        return animationDrawable
    }

    fun generateAllAni(context: Context): List<AnimationDrawable> {
        val list = arrayListOf<AnimationDrawable>()
        for (i in 0 until 15) {
            list.add(generateAni(context))
        }
        return list
    }
}
