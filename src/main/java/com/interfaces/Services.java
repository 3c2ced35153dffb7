package com.interfaces;

import com.ralvivik.gcm.GcmRegistration;
import com.ralvivik.gridview.PostDataRequest;
import com.ralvivik.gridview.PostDataResponse;
import com.ralvivik.home.DashboardData;
import com.ralvivik.others.SizeChartData;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The shop API.
 */
public interface Services {
    @GET("dashboard")
    Call<DashboardData> getDashboardData(@Query("MemberId") int memberId);

    @POST("gcm/register")
    Call<String> updateGcm(@Body GcmRegistration gcmRegistration);

    // issue 3 (types named in full, so that each issue's block stays on its own)
    @GET("member/login")
    Call<com.ralvivik.others.LoginResponse> login(@Query("Email") String email, @Query("Password") String password);

    @POST("member/fblogin")
    Call<com.ralvivik.others.LoginResponse> fbLogin(@Body com.ralvivik.others.PostFbData postFbData);

    @POST("member/register")
    Call<com.ralvivik.others.SignUpResponse> register(@Body com.ralvivik.others.PostSignUpData postSignUpData);

    @POST("member/forgetpassword")
    Call<String> forgetPassword(@Body com.ralvivik.others.PostForgetPwdData postForgetPwdData);

    @GET("wishlist")
    Call<java.util.ArrayList<com.ralvivik.wishlist.GetWishlistDataResponse>> getWishlistItems(@Query("MemberId") long memberId);

    // issue 4
    @POST("products")
    Call<PostDataResponse> getProductList(@Body PostDataRequest postDataRequest, @Query("MemberId") int memberId);

    @GET("product")
    Call<com.ralvivik.productDetail.Product> getProductDetail(@Query("CampId") int campId, @Query("MemberId") int memberId);

    @GET("sizechart")
    Call<SizeChartData> getSizeChart(@Query("CampId") int campId);

    @GET("wishlist/add")
    Call<String> addToWishList(@Query("CampId") int campId, @Query("MemberId") int memberId);

    // issue 5
    /** The search server (Utils.searchBaseUrl): rows, count and facets of a query and its filters. */
    @POST
    Call<com.google.gson.JsonObject> search(@retrofit.http.Url String url, @Body com.google.gson.JsonObject request);
    // issue 6 (types named in full, so that each issue's block stays on its own)
    @POST("cart")
    Call<com.ralvivik.cart.CartResponse> fetchCartData(@Body com.ralvivik.cart.PostCartData postCartData);

    @GET("wishlist/delete")
    Call<String> deleteFromWishList(@Query("CampId") int campId, @Query("MemberId") int memberId);

    // issue 8 (types named in full, as above)
    @POST("pincode")
    Call<com.ralvivik.others.PinCodeDataResponse> fetchPinCodeData(@Body com.ralvivik.others.PinCodeData pinCodeData);

    @GET("address")
    Call<com.ralvivik.address.Address> getAddresses(@Query("MemberId") int memberId);

    @POST("address/add")
    Call<com.ralvivik.address.MemberAddress> addAddress(@Body com.ralvivik.address.MemberAddress address);

    @POST("address/update")
    Call<com.ralvivik.address.MemberAddress> updateAddress(@Body com.ralvivik.address.MemberAddress address);

    @POST("address/delete")
    Call<com.ralvivik.address.MemberAddress> deleteAddress(@Body com.ralvivik.address.MemberAddress address);

    @POST("mop")
    Call<com.ralvivik.others.MopResponse> mopDetails(@Body com.ralvivik.others.PostMopData postMopData);

    @GET("wallets")
    Call<java.util.ArrayList<com.ralvivik.order.WalletDetail>> getWallets();

    @POST("order/create")
    Call<com.ralvivik.order.OrderDataResponse> createOrder(@Body com.ralvivik.order.CreateOrderData createOrderData);

    @POST("order/thankyou")
    Call<com.ralvivik.order.ThankYouResponse> getThankYouPageDetails(@Body com.ralvivik.order.ThankYouData thankYouData);

    // issue 9
    @GET("order/list")
    Call<java.util.ArrayList<com.ralvivik.order.OrderDetail>> getOrdersDetail(@Query("Email") String email);

    @POST("order/cancel")
    Call<String> cancelOrder(@Query("OrderId") String orderId);

    @GET("member/rewards")
    Call<com.ralvivik.others.Rewards> getRewards(@Query("MemberId") int memberId);
}
