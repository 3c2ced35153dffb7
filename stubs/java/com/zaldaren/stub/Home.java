/*
 * Stand-in server, home area: the dashboard payload (settings, banners, category tree), push
 * registrations and the analytics endpoint.
 */
package com.zaldaren.stub;

import com.google.gson.JsonObject;

class Home {
    static void register(final ShopServer shop) {
        shop.route("GET", "dashboard", req -> {
            JsonObject dashboard = shop.seed("home").getAsJsonObject();
            String base = shop.url();
            dashboard.addProperty("BaseURL", base);
            dashboard.addProperty("SearchBaseURL", base + "search/");
            dashboard.addProperty("StaqUBASEURL", base + "vs/");
            dashboard.addProperty("PrefixUrl", base + "img/");
            JsonObject member = shop.members.get(req.intQuery("MemberId"));
            dashboard.addProperty("TotalPoint", member == null ? 0 : member.get("TotalPoints").getAsInt());
            return dashboard;
        });
        shop.route("POST", "gcm/register", req -> {
            shop.gcmRegistrations.add(req.json());
            return "Success";
        });
        shop.route("GET", "analyze", req -> {
            if (shop.analyticsDown)
                return new ShopServer.Reply(503, "down");
            shop.analytics.add(req.query);
            return "OK";
        });
    }
}
