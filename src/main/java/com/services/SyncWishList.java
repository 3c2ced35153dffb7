/*
 * Started service that downloads a member's wishlist and copies each item into the local database.
 * onStartCommand reads the member id and passes it to fetchWishList, which enqueues an
 * asynchronous Retrofit call. On a usable response, the callback passes the first list element to
 * processWishlistResponse, which maps each WishlistData to a FavWishListData and inserts it. Every
 * path ends in stopSelf: a zero id, an exception while building the call, the failure callback,
 * and the response callback.
 */
package com.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dao.DBHelper;
import com.dao.FavWishListController;
import com.helper.Debugger;
import com.helper.ZaldarenServices;
import com.ralvivik.others.FavWishListData;
import com.ralvivik.wishlist.GetWishlistDataResponse;
import com.ralvivik.wishlist.WishlistData;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SyncWishList extends Service {
    /**
     * Set in onStartCommand before the request is enqueued, so processWishlistResponse can open
     * the database from the response callback.
     */
    private Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        // A missing "memberId" extra yields 0, which fetchWishList treats as no member, so no
        // request is made and the service stops.
        int memberId = intent.getIntExtra("memberId", 0);
        fetchWishList(memberId);
        // The system will not recreate the service after killing it, so an interrupted sync is
        // simply lost.
        return START_NOT_STICKY;
    }

    private void fetchWishList(final int memberId) {
        Debugger.i("SyncWishList", "memberId " + memberId);
        // An id of 0 is treated as no member.
        if (memberId != 0) {
            try {
                Call<ArrayList<GetWishlistDataResponse>> wishlistDataCall = ZaldarenServices.getInstance().getServiceInstanceWithHeader().getWishlistItems(memberId);
                wishlistDataCall.enqueue(new Callback<ArrayList<GetWishlistDataResponse>>() {

                    @Override
                    public void onResponse(Response<ArrayList<GetWishlistDataResponse>> response, Retrofit retrofit) {
                        ArrayList<GetWishlistDataResponse> wishlistDataResponseList = response.body();
                        // Only the first element is used; a null body, an empty list or a null
                        // first element writes nothing, but the service still stops.
                        if (wishlistDataResponseList != null && wishlistDataResponseList.size() > 0 && wishlistDataResponseList.get(0) != null)
                            processWishlistResponse(wishlistDataResponseList.get(0));
                        SyncWishList.this.stopSelf();
                    }


                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        SyncWishList.this.stopSelf();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while building or enqueuing the call stops the service here, since
                // neither callback will run.
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    private void processWishlistResponse(GetWishlistDataResponse wishlistDataResponse) {
        try {
            SQLiteDatabase sqLiteDatabase = DBHelper.getInstance(context, true);
            if (wishlistDataResponse != null) {
                // A response whose isSuccess is false writes nothing.
                if (wishlistDataResponse.isSuccess()) {
                    ArrayList<WishlistData> wishlistDataList = wishlistDataResponse.getWishlistItems();
                    if (wishlistDataList != null) {
                        for (WishlistData wishlistData : wishlistDataList) {
                            FavWishListData localWLData = new FavWishListData();
                            // The numeric campaign id is stored as text via String.valueOf, for
                            // example 1234 becomes "1234".
                            localWLData.setCampId(String.valueOf(wishlistData.getCampaignId()));
                            localWLData.setItemTitle(wishlistData.getHeading());

                            String imageURL = wishlistData.getSmallImg();
                            // A null small image is stored as an empty string.
                            if (imageURL != null)
                                localWLData.setItemImage(imageURL);
                            else
                                localWLData.setItemImage("");
                            localWLData.setItemMRP(String.valueOf(wishlistData.getMarketPrice()));
                            localWLData.setItemPrice(String.valueOf(wishlistData.getOfferPrice()));
                            localWLData.setPromoMsg(wishlistData.getPackOffer());

                            // Each item gets one insert, and nothing is deleted first; whether
                            // repeated syncs create duplicate rows is up to
                            // FavWishListController.insert.
                            FavWishListController.insert(sqLiteDatabase, localWLData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining inserts, while rows inserted before it stay in the
            // database.
            e.printStackTrace();
        }
    }


}
