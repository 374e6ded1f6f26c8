/*
 * Declares the shop's REST endpoints for Retrofit. RetrofitClient builds this interface twice, so
 * each relative path resolves against the base URL of whichever instance makes the call. Each
 * method returns an unexecuted Call, and nothing is sent until the caller executes or enqueues it;
 * Gson parses the responses into the model types.
 */
package com.jalderel.sob.Helper

import com.jalderel.sob.Model.CategoryModel
import com.jalderel.sob.Model.Customer
import com.jalderel.sob.Model.CustomerResponse
import com.jalderel.sob.Model.Order
import com.jalderel.sob.Model.OrderRequest
import com.jalderel.sob.Model.OrderResponse
import com.jalderel.sob.Model.OrderUpdate
import com.jalderel.sob.Model.ProductModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WooCommerceApiService {
    /**
     * Three methods hit the same products endpoint and differ only in their filter query; each
     * also sends perPage as per_page.
     */
    @GET("products")
    fun getProductsByCategory(@Query("category") category: String,
                              @Query("per_page") perPage: Int): Call<List<ProductModel>>

    @GET("products/categories")
    fun getCategories(@Query("per_page") perPage: Int): Call<List<CategoryModel>>

    /**
     * The id is substituted into the path, so getProductById("42") requests products/42 under the
     * base URL.
     */
    @GET("products/{id}")
    fun getProductById(@Path("id") productId: String): Call<ProductModel>

    @GET("products")
    fun getProductsBySearch(@Query("search") query: String,
                            @Query("per_page") perPage: Int): Call<List<ProductModel>>

    @GET("products")
    fun getProductsOnSale(@Query("on_sale") on_sale: Boolean,
                          @Query("per_page") perPage: Int): Call<List<ProductModel>>

    /**
     * Gson serializes the request object as the JSON body.
     */
    @POST("orders")
    fun placeOrder(@Body orderRequest: OrderRequest): Call<OrderResponse>

    /**
     * The orderId fills the path, and the update object is sent as the JSON body.
     */
    @PUT("orders/{orderId}")
    fun updateOrder(@Path("orderId") orderId: String,
                    @Body orderUpdate: OrderUpdate): Call<OrderResponse>

    @GET("customers/{id}")
     fun getCustomer(@Path("id") customerId: Long): Call<Customer>

    @GET("orders")
     fun getOrdersByCustomer(@Query("customer") customer: Long): Call<List<Order>>




    /**
     * Form-encoded: fields go in the body as URL-encoded name=value pairs joined by &, for example
     * username_or_email=...&password=....
     */
    @FormUrlEncoded
    @POST("sob_authenticate_user")
     fun login(
        @Field("username_or_email") username_or_email: String,
        @Field("password") password: String
    ): Call<CustomerResponse>


    @FormUrlEncoded
    @POST("sobcreateuser")
     fun register(
        @Field("username") username: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("first_name") first_name: String,
        @Field("last_name") last_name: String
    ): Call<CustomerResponse>
}
