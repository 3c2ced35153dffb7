/*
 * Stand-in server, cart area: prices a posted cart (PostCartData in, CartResponse out) from the seed
 * catalogue (catalog.json) and the cart rules in cart.json (stock per size, the most one line may
 * take, the shipping threshold and charge, promo codes) and the member's reward points when
 * redeemed; and removes an item from a member's
 * wishlist.
 */
package com.zaldaren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class Cart {
    static void register(final ShopServer shop) {
        final Cart cart = new Cart(shop);
        shop.route("POST", "cart", req -> cart.price(req.json()));
        shop.route("GET", "wishlist/delete", req -> {
            JsonObject member = shop.members.get(req.intQuery("MemberId"));
            if (member == null)
                return "Failure";
            synchronized (shop.members) {
                Iterator<JsonElement> items = member.getAsJsonArray("Wishlist").iterator();
                while (items.hasNext())
                    if (items.next().getAsJsonObject().get("CampaignId").getAsInt() == req.intQuery("CampId"))
                        items.remove();
            }
            return "Success";
        });
    }

    private final ShopServer shop;
    private final JsonObject rules;
    private final Map<Integer, JsonObject> products = new HashMap<>();

    Cart(ShopServer shop) {
        this.shop = shop;
        rules = shop.seed("cart").getAsJsonObject();
        for (JsonElement product : shop.seed("catalog").getAsJsonObject().getAsJsonArray("Products"))
            products.put(product.getAsJsonObject().get("CampaignID").getAsInt(), product.getAsJsonObject());
    }

    /** Pieces of this size in stock: the seed's count, else the most one line may take. */
    private int stock(int campId, String size) {
        JsonObject sizes = rules.getAsJsonObject("Stock").getAsJsonObject(String.valueOf(campId));
        return sizes != null && sizes.has(size) ? sizes.get(size).getAsInt() : rules.get("MaxQty").getAsInt();
    }

    /**
     * Unknown campaigns are dropped; sold-out lines are shown but not charged. A line's quantity
     * choices run up to the most one line may take, "--" beyond its stock. Shipping is charged
     * below the threshold; a promo code takes its percentage or amount off the lines' total. A
     * redeemed cart (IsRedeemed, a member with points) has its payable amount less the member's
     * points, never below 0. There is no prepaid (credit) discount, before or after redeeming.
     */
    JsonObject price(JsonObject post) {
        JsonArray lines = new JsonArray();
        int total = 0, mrpTotal = 0;
        for (JsonElement element : post.getAsJsonArray("Campaigns")) {
            JsonObject sent = element.getAsJsonObject();
            int campId = sent.get("CampID").getAsInt(), count = sent.get("Count").getAsInt();
            JsonObject product = products.get(campId);
            if (product == null)
                continue;
            JsonObject size = sent.getAsJsonArray("SizeList").get(0).getAsJsonObject();
            int inStock = stock(campId, size.get("Size").getAsString());
            boolean soldOut = product.has("IsOutOfStock") && product.get("IsOutOfStock").getAsBoolean() || inStock == 0;
            int offer = product.get("OfferPrice").getAsInt();

            JsonObject campaign = new JsonObject();
            campaign.add("ItemID", sent.get("ItemId"));
            for (String name : new String[]{"ParentItemID", "CampID", "Count", "SizeList", "addedVia"})
                campaign.add(name, sent.get(name));
            JsonArray qty = new JsonArray();
            qty.add(text("Qty"));
            for (int i = 1; i <= rules.get("MaxQty").getAsInt(); i++)
                qty.add(text(!soldOut && i <= inStock ? String.valueOf(i) : "--"));

            JsonObject line = new JsonObject();
            line.add("Campaigns", campaign);
            line.add("AvalaibleQty", qty);
            line.add("AvalaibleSize", sizes(product, size));
            line.add("CampaignHeading", product.get("CampaignName"));
            line.addProperty("SmallImage", shop.url() + "img/" + campId + "_small.png");
            line.addProperty("OfferPrice", offer);
            line.addProperty("EffectivePrice", offer * count);
            line.addProperty("IsSoldOut", soldOut);
            line.add("CatId", product.get("CatId"));
            line.add("SubCatId", product.get("SubCatId"));
            lines.add(line);
            if (!soldOut) {
                total += offer * count;
                mrpTotal += product.get("MarketPrice").getAsInt() * count;
            }
        }

        JsonObject reply = new JsonObject();
        String code = post.has("CouponName") ? post.get("CouponName").getAsString().trim() : "";
        int discount = 0;
        if (!code.isEmpty()) {
            JsonObject promo = null;
            for (JsonElement p : rules.getAsJsonArray("PromoCodes"))
                if (p.getAsJsonObject().get("PromoCode").getAsString().equalsIgnoreCase(code))
                    promo = p.getAsJsonObject();
            if (promo == null) {
                reply.addProperty("CouponMsg", "Invalid coupon entered.");
            } else {
                discount = Math.min(total, promo.has("Percent") ? total * promo.get("Percent").getAsInt() / 100 : promo.get("Amount").getAsInt());
                JsonObject applied = new JsonObject();
                applied.add("PromoCode", promo.get("PromoCode"));
                applied.add("PromoTypeID", promo.get("PromoTypeID"));
                applied.addProperty("CouponDiscountAmount", discount);
                reply.add("PromoCodeDiscount", applied);
                reply.add("CouponMsg", promo.get("Message"));
            }
        }
        int shipping = total > 0 && total < rules.get("ShippingThreshold").getAsInt() ? rules.get("ShippingCharge").getAsInt() : 0;
        if (shop.cartValueDiscountLabel != null) {
            JsonObject cartValue = new JsonObject();
            cartValue.addProperty("CartValueDiscountLabel", shop.cartValueDiscountLabel);
            reply.add("CartValueDiscount", cartValue);
        }
        reply.add("lstOutPutCampaigns", lines);
        reply.addProperty("TotalCampOfferPrice", total);
        reply.addProperty("TotalMPAmount", mrpTotal);
        reply.addProperty("TotalShippingCharge", shipping);
        reply.addProperty("TotalPromoCodeDiscount", discount);
        reply.addProperty("TotalPayableAmount", total - discount + shipping);
        JsonObject member = shop.members.get(post.has("MemberId") ? post.get("MemberId").getAsInt() : 0);
        int points = member == null ? 0 : member.get("TotalPoints").getAsInt();
        boolean redeemed = post.has("IsRedeemed") && post.get("IsRedeemed").getAsBoolean() && points > 0;
        reply.addProperty("IsRedeemed", redeemed);
        reply.addProperty("TotalPayableAmountAfterRedeem", Math.max(0, total - discount + shipping - (redeemed ? points : 0)));
        return reply;
    }

    private static JsonObject text(String text) {
        JsonObject qty = new JsonObject();
        qty.addProperty("Text", text);
        return qty;
    }

    /**
     * The sizes of the group ("|" in the seed's "Sizes") that holds the line's size, numbered as
     * the product detail numbers them; the line's own size as it was sent. None for a sizeless
     * product.
     */
    private JsonArray sizes(JsonObject product, JsonObject sentSize) {
        JsonArray groups = new JsonArray();
        String all = product.get("Sizes").getAsString();
        int campId = product.get("CampaignID").getAsInt(), sku = campId * 100;
        if (all.equalsIgnoreCase("None"))
            return groups;
        for (String group : all.split("\\|")) {
            JsonArray sizes = new JsonArray();
            boolean holdsLine = false;
            String[] names = group.split(",");
            for (int i = 0; i < names.length; i++) {
                sku++;
                if (names[i].equalsIgnoreCase(sentSize.get("Size").getAsString())) {
                    holdsLine = true;
                    sizes.add(sentSize);
                    continue;
                }
                JsonObject size = new JsonObject();
                size.addProperty("SizeLabel", names[i]);
                size.addProperty("SKUId", sku);
                size.addProperty("SkuSizeId", i + 1);
                size.addProperty("Size", names[i]);
                size.addProperty("isActive", stock(campId, names[i]) > 0);
                sizes.add(size);
            }
            if (holdsLine)
                groups.add(sizes);
        }
        return groups;
    }
}
