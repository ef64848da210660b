/*
 * Gson-parsed error body; ParsingError later stores the HTTP status in errorCode.
 */
package fr.elnobex.fntv.webservice

import java.util.HashMap

class APIError(
        val message: String = "",
        val errors: HashMap<String, String> = HashMap(),
        var errorCode: Int = 0
)
