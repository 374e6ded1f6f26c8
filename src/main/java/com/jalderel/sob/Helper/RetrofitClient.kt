/*
 * Builds two lazily created Retrofit clients for the same WooCommerceApiService interface, one
 * rooted at the shop's sob/v1 path and one at its wc/v3 path. Only the wc/v3 client goes through
 * an OkHttp client whose interceptor adds a Basic Authorization header to every request. Both
 * parse JSON with Gson.
 */
package com.jalderel.sob.Helper

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.StandardCharsets
import java.util.Base64

object RetrofitClient {
    // The shop's address; runs and tests point it elsewhere with -Dsob.shop.url=...
    val SHOP_URL: String = System.getProperty("sob.shop.url", "https://shop.example/")
    private val AUTH_BASE_URL =  SHOP_URL + "wp-json/sob/v1/"
   private val BASE_URL =  SHOP_URL + "wp-json/wc/v3/"

    /**
     * Built on first access and then reused; it has no interceptor, so calls through it carry no
     * Authorization header from this object.
     */
    val authapiService: WooCommerceApiService by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(AUTH_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WooCommerceApiService::class.java)
    }




    val apiService: WooCommerceApiService by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createOkHttpClient())
            .build()
        retrofit.create(WooCommerceApiService::class.java)
    }

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(createAuthInterceptor())
            .build()
    }

    private fun createAuthInterceptor(): Interceptor {
        val consumerKey = "YOUR_CONSUMER_KEY"
        val consumerSecret = "YOUR_CONSUMER_SECRET"
        // Computed once, when the interceptor is made, and shared by every request it handles.
        val basicAuthHeader = createBasicAuthHeader(consumerKey, consumerSecret)

        return Interceptor { chain ->
            val originalRequest: Request = chain.request()
            val newRequest = originalRequest.newBuilder()
                .addHeader("Authorization", "Basic $basicAuthHeader")
                .build()
            chain.proceed(newRequest)
        }
    }

    // Returns only the Base64-encoded credentials; the "Basic " prefix is added by the caller
    fun createBasicAuthHeader(consumerKey: String, consumerSecret: String): String {
        // For key "a" and secret "b", the UTF-8 bytes of "a:b" encode to "YTpi".
        val credentials = "$consumerKey:$consumerSecret"
        val authHeader = Base64.getEncoder().encodeToString(credentials.toByteArray(StandardCharsets.UTF_8))
        return authHeader
    }
}
