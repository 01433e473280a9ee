/*
 * Adds language, versioned JSON accept and user-agent headers to every outgoing OkHttp request,
 * then passes it down the chain.
 */
package com.galvotor.api

import com.galvotor.api.config.Constants

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class GalvotorInterceptor(val userAgent: String) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response? {
        // A null chain yields a null response, and no request is sent.
        if (chain == null) {
            return null
        }

        val builder = chain.request().newBuilder()

        // Only the language code of the default locale is sent, so en_US becomes just en.
        val locale = Locale.getDefault()
        builder.addHeader(Constants.ACCEPT_LANGUAGE_KEY, locale.language)
                .addHeader(Constants.ACCEPT_HEADER_KEY, "application/json;version=" + Constants.API_VERSION)
                .addHeader(Constants.USER_AGENT_HEADER_KEY, userAgent)

        return chain.proceed(builder.build())
    }
}
