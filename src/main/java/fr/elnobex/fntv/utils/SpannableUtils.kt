package fr.elnobex.fntv.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/**
 * Each overload concatenates its parts into one builder and styles each part over its own [start,
 * end) range, taken from the lengths of the parts before it.
 */
object SpannableUtils {

    /**
     * s1 first typeface
     * s2, s3 and s4 second typeface
     */
    fun applyFont(
            s1: String,
            s2: String,
            s3: String,
            s4: String,
            t1: Typeface,
            t2: Typeface
    ): SpannableStringBuilder {

        // s2, s3 and s4 are joined and share t2. For s1 = "ab" and the rest "cd", t1 covers 0 to 2
        // and t2 covers 2 to 4.
        val finalString = s1 + s2 + s3 + s4

        // Creating the spannableString from final string
        val ss = SpannableStringBuilder(finalString)

        // apply typface
        ss.setSpan(CustomTypefaceSpan("", t1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // EXCLUSIVE_INCLUSIVE lets text typed at the end of a part join that part's span, and it
        // accepts empty parts as zero-length spans, which EXCLUSIVE_EXCLUSIVE would reject with an
        // exception.
        ss.setSpan(CustomTypefaceSpan("", t2), s1.length, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return ss
    }

    /**
     * s1 first size and typeface
     * s2 second size and typeface
     */
    fun applyFont(
            s1: String,
            s2: String,
            t1: Typeface,
            t2: Typeface,
            fs1: Int,
            fs2: Int
    ): SpannableStringBuilder {

        val finalString = s1 + s2

        // Creating the spannableString from final string
        val ss = SpannableStringBuilder(finalString)

        // resize
        ss.setSpan(AbsoluteSizeSpan(fs1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // AbsoluteSizeSpan(Int) takes pixels, so fs1 and fs2 are not scaled by screen density.
        ss.setSpan(AbsoluteSizeSpan(fs2), s1.length, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // apply typface
        ss.setSpan(CustomTypefaceSpan("", t1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t2), s1.length, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return ss
    }


    /**
     * s1 first color and typeface
     * s2 second color and typeface
     */
    fun applyFont(
            s1: String,
            s2: String,
            t1: Typeface,
            t2: Typeface,
            c1: Int,
            c2: Int,
            isColor: Boolean
    ): SpannableStringBuilder {

        // The trailing Boolean keeps this signature apart from the size overload, which takes the
        // same String, String, Typeface, Typeface, Int, Int parameters.
        val finalString = s1 + s2

        // Creating the spannableString from final string
        val ss = SpannableStringBuilder(finalString)

        // Creating object of ForegroundColorSpan and providing color as argument
        // color
        ss.setSpan(ForegroundColorSpan(c1), 0, s1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // INCLUSIVE_INCLUSIVE colors text inserted at either edge of a part, so text inserted at
        // the s1/s2 boundary falls under both color spans.
        ss.setSpan(ForegroundColorSpan(c2), s1.length, finalString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // apply typface
        ss.setSpan(CustomTypefaceSpan("", t1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t2), s1.length, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return ss
    }

    /**
     * s1 first color and size and typeface
     * s2 second color and size and typeface
     */
    fun applyFont(
            s1: String,
            s2: String,
            t1: Typeface,
            t2: Typeface,
            fs1: Int,
            fs2: Int,
            c1: Int,
            c2: Int
    ): SpannableStringBuilder {

        // Spans of different types do not interact, so the typeface, size and color steps can run
        // in any order.
        val finalString = s1 + s2

        // Creating the spannableString from final string
        val ss = SpannableStringBuilder(finalString)

        // apply typface
        ss.setSpan(CustomTypefaceSpan("", t1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t2), s1.length, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // resize
        ss.setSpan(AbsoluteSizeSpan(fs1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(fs2), s1.length, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Creating object of ForegroundColorSpan and providing color as argument
        // color
        ss.setSpan(ForegroundColorSpan(c1), 0, s1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c2), s1.length, finalString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return ss
    }

    /**
     * s1 first color and size
     * s2 second color and size
     */
    fun applyFont(
            s1: String,
            s2: String,
            fs1: Int,
            fs2: Int,
            c1: Int,
            c2: Int
    ): SpannableStringBuilder {

        val finalString = s1 + s2

        // Creating the spannableString from final string
        val ss = SpannableStringBuilder(finalString)

        // resize
        ss.setSpan(AbsoluteSizeSpan(fs1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(fs2), s1.length, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Creating object of ForegroundColorSpan and providing color as argument
        // color
        ss.setSpan(ForegroundColorSpan(c1), 0, s1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c2), s1.length, finalString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return ss
    }


    /**
     * Applies typefaces, sizes and colors to the five consecutive parts s1 to s5
     */
    fun applyFont(
            s1: String,
            s2: String,
            s3: String,
            s4: String,
            s5: String,
            t1: Typeface,
            t2: Typeface,
            t3: Typeface,
            fs1: Int,
            fs2: Int,
            fs4: Int,
            c1: Int,
            c2: Int,
            c3: Int
    ): SpannableStringBuilder {

        val finalString = s1 + s2 + s3 + s4 + s5

        // Each posN is the end offset of part N + 1. For part lengths 1, 2, 1, 2, 1: s1pos = 3,
        // s2pos = 4, s3pos = 6, and s4pos = 7, the full length.
        val s1pos = s1.length + s2.length
        val s2pos = s1.length + s2.length + s3.length
        val s3pos = s1.length + s2.length + s3.length + s4.length
        val s4pos = s1.length + s2.length + s3.length + s4.length + s5.length

        // Creating the spannableString from final string
        val ss = SpannableStringBuilder(finalString)

        // Part by part: s1 gets t1, fs1, c1; s2 gets t3, fs2, c2; s3 gets t1, fs1, c3; s4 gets t2,
        // fs4, c2; s5 gets t3, fs1, c2.
        ss.setSpan(CustomTypefaceSpan("", t1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t3), s1.length, s1pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t1), s1pos, s2pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t2), s2pos, s3pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t3), s3pos, s4pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(CustomTypefaceSpan("", t1), s4pos, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // resize
        ss.setSpan(AbsoluteSizeSpan(fs1), 0, s1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(fs2), s1.length, s1pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(fs1), s1pos, s2pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(fs4), s2pos, s3pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(fs1), s3pos, s4pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(fs1), s4pos, finalString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Creating object of ForegroundColorSpan and providing color as argument
        // color
        ss.setSpan(ForegroundColorSpan(c1), 0, s1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c2), s1.length, s1pos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c3), s1pos, s2pos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c2), s2pos, s3pos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c2), s3pos, s4pos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c2), s4pos, finalString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return ss
    }

}
