/*
 * Picks a random colour resource id, not a resolved colour, from four slots; lavender_pink fills
 * two, so it comes up half the time.
 */
package fr.elnobex.fntv.utils

import android.content.Context

import fr.elnobex.fntv.R

import java.util.Random

open class Utils {


    companion object {

        /**
         * Random color
         */
        fun getRandomColor(context: Context) : Int{
            val rand = Random()
            return intArrayOf(
                    R.color.lavender_pink,
                    R.color.purpley_blue,
                    R.color.jade,
                    R.color.lavender_pink)[rand.nextInt(4)]
        }
    }

}
