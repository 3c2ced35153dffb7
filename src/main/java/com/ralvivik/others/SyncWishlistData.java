/*
 * Pairs a member id with a campaign id, set once by the constructor, with no accessors.
 */
package com.ralvivik.others;

public class SyncWishlistData {
    private int MemberId;
    private int CampaignId;

    public SyncWishlistData(int memberId, int campaignId){
        this.MemberId = memberId;
        this.CampaignId = campaignId;
    }
}
