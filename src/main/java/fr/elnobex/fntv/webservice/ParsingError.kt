/*
 * Turns a failed Retrofit response's error body into an APIError and stamps it with the HTTP
 * status code.
 */
package fr.elnobex.fntv.webservice

import java.io.IOException

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ParsingError {

    /**
     * Parses error to APIError
     *
     * @param response response that contains error in response body
     */
    fun parseError(response: Response<*>): APIError {
        val apiError: APIError
        try {
            // A throwaway Retrofit is built only to obtain a Gson converter for APIError; its base
            // URL is never requested.
            val converter = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("https://api.backend.example/v1/").build()
                    .responseBodyConverter<APIError>(APIError::class.java, arrayOfNulls<Annotation>(0))

            // Throws if the response has no error body.
            apiError = converter.convert(response.errorBody()!!)
        } catch (ex: IOException) {
            // A read failure yields an empty APIError whose errorCode stays 0.
            return APIError()
        }

        apiError.errorCode = response.code()
        return apiError
    }
}
