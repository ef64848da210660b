package fr.elnobex.fntv.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns the dates the feed and the API send into the date shown, e.g. 12/05/2020.
 */
object DateUtil {

    private const val DISPLAY_FORMAT = "dd/MM/yyyy"

    /**
     * News feed dates are ISO 8601 with a zone, e.g. 2020-05-12T08:30:00Z.
     */
    @Throws(ParseException::class)
    fun parseDateForNews(date: String): String {
        return reformat(date, "yyyy-MM-dd'T'HH:mm:ssXXX")
    }

    /**
     * Poll dates are the API's date and time, e.g. 2020-05-12 08:30:00.
     */
    @Throws(ParseException::class)
    fun parseDateForPolls(date: String): String {
        return reformat(date, "yyyy-MM-dd HH:mm:ss")
    }

    private fun reformat(date: String, pattern: String): String {
        val parsed = SimpleDateFormat(pattern, Locale.US).parse(date)
        return SimpleDateFormat(DISPLAY_FORMAT, Locale.FRANCE).format(parsed!!)
    }
}
