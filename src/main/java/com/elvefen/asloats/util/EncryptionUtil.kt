/*
 * Converts characters to and from their binary codes. The first method only logs each character's
 * binary digits; the second rebuilds text from numbers whose decimal digits spell those codes.
 */
package com.elvefen.asloats.util

import android.util.Log

object EncryptionUtil {
    fun stringToNumberArray(string: String) {
        val charArray = string.toCharArray()
        val result = arrayListOf<String>()
        for (char in charArray) {
            val binaryRepresentation = Integer.toBinaryString(char.code)
            result.add(binaryRepresentation)
        }
        Log.e("TAG", "------------stringToBinary: ${result.toList()}")
    }

    /**
     * Each number's decimal digits are read as a binary character code.
     */
    fun numberArrayToString(arr: Array<Int>): String {
        val result = arrayListOf<Char>()
        for (number in arr) {
            // For example, 1000001 read in base 2 is 65, which is 'A'. A digit other than 0 or 1
            // throws NumberFormatException.
            val char = number.toString().toInt(2).toChar()
            result.add(char)
        }
        return String(result.toCharArray())
    }
}
