/*
 * Checks that the request interceptor stamps every outgoing call with three headers: the language
 * of the JVM default locale, a versioned JSON Accept type, and the user agent string it was built
 * with. The test swaps the default locale and puts it back in finally, so later tests in the same
 * JVM see the locale they expect.
 */
package com.galvotor.api;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class GalvotorInterceptorTest {
    @Test
    public void addsLanguageVersionedAcceptAndUserAgent() throws Exception {
        Locale saved = Locale.getDefault();
        // A locale with both a language and a country is used, and the assertion expects "fr", so
        // the header carries only the language and not the full "fr-CA" tag.
        Locale.setDefault(Locale.CANADA_FRENCH);
        MockWebServer server = new MockWebServer();
        try {
            server.enqueue(new MockResponse().setBody("{}"));
            server.start();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new GalvotorInterceptor("GPS/14.57"))
                    .build();

            // The response is closed at once, because only the recorded request is checked.
            client.newCall(new Request.Builder().url(server.url("/api/conferences")).build()).execute().close();

            RecordedRequest request = server.takeRequest();
            assertEquals("fr", request.getHeader("Accept-Language"));
            assertEquals("application/json;version=11", request.getHeader("Accept"));
            assertEquals("GPS/14.57", request.getHeader("User-Agent"));
        } finally {
            server.shutdown();
            Locale.setDefault(saved);
        }
    }
}
