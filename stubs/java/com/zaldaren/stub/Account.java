/*
 * Stand-in server, account area: a member's orders as checkout created them ("Orders" in the
 * member), newest first; cancelling one while it is still "Pending" or "Confirmed" (its redeemed
 * points go back to the member); and the member's reward points, computed from those records.
 */
package com.zaldaren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Serves the order list, order cancellation and rewards, locking shop.members while orders are
 * read or changed. The list reshapes each stored order, showing dates as dd MMM yyyy and delivery
 * as the latest product ExpectedDelivery compared as text, then reverses the stored sequence.
 * Cancelling searches every member for the OrderId, answers 409 unless Pending or Confirmed, then
 * sets Cancelled and adds PointRedeemed back to TotalPoints; an unknown id gives 404. Rewards
 * rebuilds the opening balance: 50 points now, order A redeeming 30 and cancelled order B
 * redeeming 20 give 50+30+20-20 = 80.
 */
class Account {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    static void register(final ShopServer shop) {
        shop.route("GET", "order/list", req -> {
            JsonObject member = Members.byEmail(shop, req.query.get("Email"));
            JsonArray list = new JsonArray();
            synchronized (shop.members) {
                for (JsonElement order : orders(member))
                    list.add(detail(shop, order.getAsJsonObject()));
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--)
                newestFirst.add(list.get(i));
            return newestFirst;
        });
        shop.route("POST", "order/cancel", req -> {
            synchronized (shop.members) {
                for (JsonObject member : shop.members.values())
                    for (JsonElement element : orders(member)) {
                        JsonObject order = element.getAsJsonObject();
                        if (!order.get("OrderId").getAsString().equals(req.query.get("OrderId")))
                            continue;
                        if (!cancellable(order))
                            return new ShopServer.Reply(409, "Order " + req.query.get("OrderId") + " can no longer be cancelled.");
                        order.addProperty("Status", "Cancelled");
                        member.addProperty("TotalPoints", member.get("TotalPoints").getAsInt() + redeemed(order));
                        return "Order " + req.query.get("OrderId") + " is cancelled.";
                    }
            }
            return new ShopServer.Reply(404, "no such order");
        });
        shop.route("GET", "member/rewards", req -> {
            JsonObject member = shop.members.get(req.intQuery("MemberId"));
            if (member == null)
                return new ShopServer.Reply(404, "no such member");
            return rewards(shop, member);
        });
    }

    private static JsonArray orders(JsonObject member) {
        return member != null && member.has("Orders") ? member.getAsJsonArray("Orders") : new JsonArray();
    }

    private static boolean cancellable(JsonObject order) {
        String status = order.get("Status").getAsString();
        return status.equals("Pending") || status.equals("Confirmed");
    }

    private static int redeemed(JsonObject order) {
        return order.has("PointRedeemed") ? order.get("PointRedeemed").getAsInt() : 0;
    }

    private static String shown(String date) {
        return LocalDateTime.parse(date).format(SHOWN);
    }

    /** The order as the orders list shows it; delivery is expected by its latest product. */
    private static JsonObject detail(ShopServer shop, JsonObject order) {
        JsonObject detail = new JsonObject();
        detail.addProperty("MasterID", order.get("OrderId").getAsString());
        detail.addProperty("Amount", order.get("Amount").getAsString());
        detail.add("Status", order.get("Status"));
        detail.add("ModeOfPayment", order.get("PaymentMode"));
        detail.addProperty("OrderDate", shown(order.get("OrderDate").getAsString()));
        detail.addProperty("PointRedeemed", redeemed(order));
        detail.addProperty("IsShowCancelButton", cancellable(order));
        JsonArray products = new JsonArray();
        String delivery = order.get("OrderDate").getAsString();
        for (JsonElement element : order.getAsJsonArray("Products")) {
            JsonObject product = element.getAsJsonObject(), shown = new JsonObject();
            shown.add("CampaignId", product.get("CampaignId"));
            shown.addProperty("ImageURL", shop.url() + "img/" + product.get("CampaignId").getAsInt() + "_small.png");
            shown.addProperty("Qty", product.get("Qty").getAsString());
            products.add(shown);
            if (product.get("ExpectedDelivery").getAsString().compareTo(delivery) > 0)
                delivery = product.get("ExpectedDelivery").getAsString();
        }
        detail.addProperty("ExpectedDeliveryDate", shown(delivery));
        detail.add("ProductsList", products);
        return detail;
    }

    /**
     * The member's points now, and the entries that led there: the balance before any order, the
     * points each order redeemed, and those given back when it was cancelled or its payment failed.
     */
    private static JsonObject rewards(ShopServer shop, JsonObject member) {
        JsonArray details = new JsonArray();
        int total, opening;
        synchronized (shop.members) {
            total = opening = member.get("TotalPoints").getAsInt();
            for (JsonElement element : orders(member)) {
                JsonObject order = element.getAsJsonObject();
                int points = redeemed(order);
                if (points == 0)
                    continue;
                opening += points;
                details.add(detail("Redeemed on order " + order.get("OrderId").getAsString(), 0, points));
                String status = order.get("Status").getAsString();
                if (status.equals("Cancelled") || status.equals("Payment Failed")) {
                    opening -= points;
                    details.add(detail("Returned for " + (status.equals("Cancelled") ? "cancelled" : "unpaid") + " order "
                            + order.get("OrderId").getAsString(), points, 0));
                }
            }
        }
        JsonArray rows = new JsonArray();
        if (opening != 0)
            rows.add(detail("Opening balance", opening, 0));
        rows.addAll(details);
        JsonObject rewards = new JsonObject();
        rewards.addProperty("TotalPoint", total);
        rewards.add("RedeemDetails", rows);
        return rewards;
    }

    private static JsonObject detail(String reason, int earned, int redeemed) {
        JsonObject detail = new JsonObject();
        detail.addProperty("Reason", reason);
        detail.addProperty("Earned", earned);
        detail.addProperty("Redeemed", redeemed);
        return detail;
    }
}
