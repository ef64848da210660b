/*
 * Builds Retrofit service implementations against a fixed base URL, with either Gson JSON or
 * Simple XML converters and RxJava 2 call adapters. Each create call makes a new Retrofit and a
 * new OkHttpClient, so services share no connection pool or other client state.
 */
package fr.elnobex.fntv.webservice

import android.content.Context

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class ServiceGenerator(private val activity: Context) {

    /**
     * 60000 ms is 60 seconds, applied separately to connect, read and write.
     */
    companion object {

        /** timeout in ms */
        private const val CONNECTION_TIMEOUT = 60000L
    }

    /**
     * Creates a JSON converter factory service
     */
    fun <T> createService(clazz: Class<T>): T {
        // Relative paths such as polls/{id} resolve against this base URL; absolute URLs in the
        // interfaces replace it.
        val retrofit = Retrofit.Builder()
                .baseUrl("https://api.backend.example/v1/")
                .client(getHttpClientBuilder(false))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(clazz)
    }

    /**
     * Creates a XML converter factory service
    @param clazz service class
    @return service
     */
    fun <T> createXmlService(clazz: Class<T>): T {
        // Same setup as createService, except that responses and request bodies are converted as
        // XML by Simple XML.
        val retrofit = Retrofit.Builder()
                .baseUrl("https://api.backend.example/v1/")
                .client(getHttpClientBuilder(false))
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(clazz)
    }

    /**
     * Gives a http client
    @param isAuth not used
    @return http client
     */
    private fun getHttpClientBuilder(
            isAuth: Boolean): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY


        // Each timeout limits one phase of the call, not the whole call.
        return OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .build()
    }
}
