/*
 * Stand-in server, home area: the dashboard payload (settings, banners, category tree), push
 * registrations, the analytics endpoint and the information pages it names (pages/<name>.html).
 * A banner tile's picture is that of the product it shows (CampId) or of its category's
 * (CategoryID) most popular product.
 */
package com.zaldaren.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class Home {
    static final String[] PAGES = {"FAQ_URL", "TnC_URL", "storeLocator_URL", "contactUs_URL", "complaint_URL", "App_Download_URL"};

    static void register(final ShopServer shop) {
        shop.route("GET", "dashboard", req -> {
            if (shop.dashboardDown)
                return new ShopServer.Reply(503, "down");
            JsonObject dashboard = shop.seed("home").getAsJsonObject();
            String base = shop.url();
            dashboard.addProperty("BaseURL", base);
            dashboard.addProperty("SearchBaseURL", base + "search/");
            dashboard.addProperty("StaqUBASEURL", base + "vs/");
            dashboard.addProperty("PrefixUrl", base + "img/");
            pictures(shop, dashboard);
            JsonObject member = shop.members.get(req.intQuery("MemberId"));
            dashboard.addProperty("TotalPoint", member == null ? 0 : member.get("TotalPoints").getAsInt());
            for (String page : PAGES)
                dashboard.addProperty(page, base + dashboard.get(page).getAsString());
            for (Map.Entry<String, Object> change : shop.cacheChanges.entrySet())
                dashboard.getAsJsonObject("CacheConfiguration").add(change.getKey(), shop.gson.toJsonTree(change.getValue()));
            return dashboard;
        });
        shop.route("GET", "pages/*", req -> {
            for (String page : PAGES)
                if (req.path.equals(shop.seed("home").getAsJsonObject().get(page).getAsString()))
                    return new ShopServer.Reply(200, "text/html; charset=UTF-8", ("<html><body><h1>"
                            + req.path.replaceAll(".*/|\\.html$", "") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            return new ShopServer.Reply(404, "no page " + req.path);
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

    private static void pictures(ShopServer shop, JsonObject dashboard) {
        JsonElement products = shop.seed("catalog").getAsJsonObject().get("Products");
        for (JsonElement banner : dashboard.getAsJsonArray("lstHomePageBanner"))
            for (JsonElement t : banner.getAsJsonObject().getAsJsonArray("ImageSliderDetail")) {
                JsonObject tile = t.getAsJsonObject(), shown = null;
                for (JsonElement p : products.getAsJsonArray()) {
                    JsonObject product = p.getAsJsonObject();
                    boolean in = tile.has("CampId") ? product.get("CampaignID").equals(tile.get("CampId"))
                            : product.get("CatId").equals(tile.get("CategoryID")) || product.get("SubCatId").equals(tile.get("CategoryID"));
                    if (in && (shown == null || product.get("Popularity").getAsInt() > shown.get("Popularity").getAsInt()))
                        shown = product;
                }
                if (tile.has("ImageURL") && shown != null)
                    tile.addProperty("ImageURL", Images.link(shop, shown));
            }
    }
}
