/*
 * Stand-in server, members area: log-in by email and password or by Facebook, sign-up, the
 * forgotten password and each member's wishlist ("Wishlist" in the member). Members are found by
 * email; the seed is stubs/resources/stub/members.json.
 */
package com.zaldaren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Members {
    static void register(final ShopServer shop) {
        for (JsonElement member : shop.seed("members").getAsJsonArray())
            shop.members.put(member.getAsJsonObject().get("MemberId").getAsInt(), member.getAsJsonObject());
        shop.route("GET", "member/login", req -> {
            JsonObject member = byEmail(shop, req.query.get("Email"));
            boolean known = member != null && member.has("Password")
                    && member.get("Password").getAsString().equals(req.query.get("Password"));
            return loginResponse(known ? member : null);
        });
        shop.route("POST", "member/fblogin", req -> {
            JsonObject sent = req.json();
            synchronized (shop.members) {
                JsonObject member = byEmail(shop, sent.get("Email").getAsString());
                if (member == null)
                    member = add(shop, sent.get("FirstName").getAsString(), sent.get("Email").getAsString(), "0", sent.get("Gender").getAsString());
                member.add("FaceBookUserID", sent.get("FaceBookUserID"));
                return loginResponse(member);
            }
        });
        shop.route("POST", "member/register", req -> {
            JsonObject sent = req.json();
            JsonObject reply = new JsonObject();
            synchronized (shop.members) {
                boolean existing = byEmail(shop, sent.get("Email").getAsString()) != null;
                // A code naming a member: the points the home advertises, to the new member and the referrer.
                JsonObject referrer = existing ? null : shop.members.get(sent.get("ReferralCode").getAsInt());
                if (!existing)
                    add(shop, sent.get("FirstName").getAsString(), sent.get("Email").getAsString(),
                            sent.get("Mobile").getAsString(), sent.get("Gender").getAsString())
                            .add("Password", sent.get("Password"));
                if (referrer != null) {
                    JsonObject home = shop.seed("home").getAsJsonObject();
                    byEmail(shop, sent.get("Email").getAsString()).add("TotalPoints", home.get("ReferentPoint"));
                    referrer.addProperty("TotalPoints", referrer.get("TotalPoints").getAsInt() + home.get("ReferrerPoint").getAsInt());
                }
                reply.addProperty("IsExistingUser", existing);
                reply.addProperty("IsRegsuccess", !existing);
            }
            return reply;
        });
        shop.route("POST", "member/forgetpassword", req -> {
            String email = req.json().get("Email").getAsString();
            return byEmail(shop, email) == null ? email + " is not registered with us."
                    : "Your password has been sent to " + email + ".";
        });
        shop.route("GET", "wishlist", req -> {
            JsonObject member = shop.members.get(req.intQuery("MemberId"));
            JsonObject wishlist = new JsonObject();
            wishlist.addProperty("Success", member != null);
            wishlist.add("Wishlist", member == null ? new JsonArray() : member.get("Wishlist"));
            JsonArray reply = new JsonArray();
            reply.add(wishlist);
            return reply;
        });
    }

    static JsonObject byEmail(ShopServer shop, String email) {
        for (JsonObject member : shop.members.values())
            if (member.get("MemberEmail").getAsString().equalsIgnoreCase(email))
                return member;
        return null;
    }

    private static JsonObject add(ShopServer shop, String name, String email, String mobile, String gender) {
        int id = 1;
        for (int known : shop.members.keySet())
            id = Math.max(id, known + 1);
        JsonObject member = new JsonObject();
        member.addProperty("MemberId", id);
        member.addProperty("MemberEmail", email);
        member.addProperty("MemberName", name);
        member.addProperty("Mobile", mobile);
        member.addProperty("Gender", gender);
        member.addProperty("TotalPoints", 0);
        member.add("Wishlist", new JsonArray());
        shop.members.put(id, member);
        return member;
    }

    /** The member's details in "Table" (empty when no member) and no saved addresses. */
    private static JsonObject loginResponse(JsonObject member) {
        JsonArray table = new JsonArray();
        if (member != null) {
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"MemberId", "MemberEmail", "Mobile", "MemberName", "Gender", "TotalPoints"})
                detail.add(field, member.get(field));
            table.add(detail);
        }
        JsonObject reply = new JsonObject();
        reply.add("Table", table);
        reply.add("Table1", new JsonArray());
        return reply;
    }
}
