/*
 * Declares each shop endpoint as a Retrofit call, and the service objects from ZaldarenServices
 * implement it. Paths are relative to that base URL, and @Query values are added as URL
 * parameters; for example, getProductDetail(12, 7) requests product?CampId=12&MemberId=7. @Body
 * objects are written by the Gson converter, and replies are read back into the declared type,
 * except that Call<String> replies come back as raw text. Each Call runs once, through execute()
 * or enqueue(); clone() makes a fresh one for a retry.
 */
package com.interfaces;

import com.google.gson.JsonObject;
import com.ralvivik.address.Address;
import com.ralvivik.address.MemberAddress;
import com.ralvivik.cart.CartResponse;
import com.ralvivik.cart.PostCartData;
import com.ralvivik.gcm.GcmRegistration;
import com.ralvivik.gridview.PostDataRequest;
import com.ralvivik.gridview.PostDataResponse;
import com.ralvivik.home.DashboardData;
import com.ralvivik.order.CreateOrderData;
import com.ralvivik.order.OrderDataResponse;
import com.ralvivik.order.OrderDetail;
import com.ralvivik.order.ThankYouData;
import com.ralvivik.order.ThankYouResponse;
import com.ralvivik.order.WalletDetail;
import com.ralvivik.others.LoginResponse;
import com.ralvivik.others.MopResponse;
import com.ralvivik.others.PinCodeData;
import com.ralvivik.others.PinCodeDataResponse;
import com.ralvivik.others.PostFbData;
import com.ralvivik.others.PostForgetPwdData;
import com.ralvivik.others.PostMopData;
import com.ralvivik.others.PostSignUpData;
import com.ralvivik.others.Rewards;
import com.ralvivik.others.SignUpResponse;
import com.ralvivik.others.SizeChartData;
import com.ralvivik.productDetail.Product;
import com.ralvivik.wishlist.GetWishlistDataResponse;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.Url;

/**
 * The shop API.
 */
public interface Services {
    @GET("dashboard")
    Call<DashboardData> getDashboardData(@Query("MemberId") int memberId);

    @POST("gcm/register")
    Call<String> updateGcm(@Body GcmRegistration gcmRegistration);

    @GET("member/login")
    Call<LoginResponse> login(@Query("Email") String email, @Query("Password") String password);

    @POST("member/fblogin")
    Call<LoginResponse> fbLogin(@Body PostFbData postFbData);

    @POST("member/register")
    Call<SignUpResponse> register(@Body PostSignUpData postSignUpData);

    @POST("member/forgetpassword")
    Call<String> forgetPassword(@Body PostForgetPwdData postForgetPwdData);

    @GET("wishlist")
    Call<ArrayList<GetWishlistDataResponse>> getWishlistItems(@Query("MemberId") long memberId);

    /**
     * The filter request goes in the JSON body while the member id travels in the URL, both in one
     * call.
     */
    @POST("products")
    Call<PostDataResponse> getProductList(@Body PostDataRequest postDataRequest, @Query("MemberId") int memberId);

    @GET("product")
    Call<Product> getProductDetail(@Query("CampId") int campId, @Query("MemberId") int memberId);

    @GET("sizechart")
    Call<SizeChartData> getSizeChart(@Query("CampId") int campId);

    /**
     * Adding and deleting a wishlist item are both GETs with the same two parameters, told apart
     * only by the path.
     */
    @GET("wishlist/add")
    Call<String> addToWishList(@Query("CampId") int campId, @Query("MemberId") int memberId);

    /** The search server (Utils.searchBaseUrl): rows, count and facets of a query and its filters. */
    @POST
    Call<JsonObject> search(@Url String url, @Body JsonObject request);

    /**
     * The cart is fetched with a POST so that its request object can go in the body.
     */
    @POST("cart")
    Call<CartResponse> fetchCartData(@Body PostCartData postCartData);

    @GET("wishlist/delete")
    Call<String> deleteFromWishList(@Query("CampId") int campId, @Query("MemberId") int memberId);

    @POST("pincode")
    Call<PinCodeDataResponse> fetchPinCodeData(@Body PinCodeData pinCodeData);

    @GET("address")
    Call<Address> getAddresses(@Query("MemberId") int memberId);

    /**
     * Add, update and delete each post a whole MemberAddress and receive one back; only the path
     * picks the action.
     */
    @POST("address/add")
    Call<MemberAddress> addAddress(@Body MemberAddress address);

    @POST("address/update")
    Call<MemberAddress> updateAddress(@Body MemberAddress address);

    @POST("address/delete")
    Call<MemberAddress> deleteAddress(@Body MemberAddress address);

    @POST("mop")
    Call<MopResponse> mopDetails(@Body PostMopData postMopData);

    /**
     * Sends no parameters, so every caller gets the same list.
     */
    @GET("wallets")
    Call<ArrayList<WalletDetail>> getWallets();

    @POST("order/create")
    Call<OrderDataResponse> createOrder(@Body CreateOrderData createOrderData);

    @POST("order/thankyou")
    Call<ThankYouResponse> getThankYouPageDetails(@Body ThankYouData thankYouData);

    /**
     * Orders are looked up by email, not by member id.
     */
    @GET("order/list")
    Call<ArrayList<OrderDetail>> getOrdersDetail(@Query("Email") String email);

    /**
     * A POST with no body: the order id is sent in the URL as OrderId.
     */
    @POST("order/cancel")
    Call<String> cancelOrder(@Query("OrderId") String orderId);

    @GET("member/rewards")
    Call<Rewards> getRewards(@Query("MemberId") int memberId);
}
