/*
 * Stand-in server, checkout area: pin codes (city, state, localities, COD; an unknown pin is not
 * deliverable), each member's addresses ("Addresses" in the member), the payment modes and their
 * net amounts, the wallets, orders (priced by the cart area, kept by id and under the member's
 * "Orders") with each gateway's checksum, the wallet-payment return page, and the thank-you
 * details with the status sent. Seed: stubs/resources/stub/checkout.json.
 */
package com.zaldaren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Checkout {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(final ShopServer shop) {
        final Checkout checkout = new Checkout(shop);
        shop.route("POST", "pincode", req -> checkout.pinCode(req.json()));
        shop.route("GET", "address", req -> checkout.addresses(req.intQuery("MemberId")));
        shop.route("POST", "address/add", req -> checkout.saveAddress(req.json(), true));
        shop.route("POST", "address/update", req -> checkout.saveAddress(req.json(), false));
        shop.route("POST", "address/delete", req -> checkout.deleteAddress(req.json()));
        shop.route("POST", "mop", req -> checkout.modes(req.json()));
        shop.route("GET", "wallets", req -> checkout.seed.get("Wallets"));
        shop.route("POST", "order/create", req -> checkout.createOrder(req.json()));
        shop.route("POST", "order/thankyou", req -> checkout.thankYou(req.json()));
        shop.route("POST", "citrus_apps.aspx", req -> {
            JsonObject order = checkout.orders.get(req.intQuery("OrderId"));
            if (order == null)
                return new ShopServer.Reply(404, "no such order");
            order.add("WalletPayment", req.json());
            return "OK";
        });
    }

    private final ShopServer shop;
    private final JsonObject seed;
    private final Cart cart;
    /** Every order, guests' too, by order id. */
    final Map<Integer, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextAddressId = new AtomicInteger(1);
    private final AtomicInteger nextOrderId;

    private Checkout(ShopServer shop) {
        this.shop = shop;
        seed = shop.seed("checkout").getAsJsonObject();
        cart = new Cart(shop);
        nextOrderId = new AtomicInteger(seed.get("FirstOrderId").getAsInt());
    }

    private JsonObject pin(int pinCode) {
        JsonElement pin = seed.getAsJsonObject("PinCodes").get(String.valueOf(pinCode));
        return pin == null ? null : pin.getAsJsonObject();
    }

    /** CityId 0 (and nothing else) for a pin not delivered to. */
    private JsonObject pinCode(JsonObject sent) {
        JsonObject pin = pin(sent.get("Pincode").getAsInt());
        JsonObject reply = new JsonObject();
        reply.addProperty("CityId", pin == null ? 0 : pin.get("CityId").getAsInt());
        if (pin != null) {
            reply.add("City", pin.get("City"));
            reply.add("State", pin.get("State"));
            reply.add("Town", pin.get("Towns"));
            reply.addProperty("IsCODPossible", pin.get("COD").getAsBoolean() && sent.get("IsCOD").getAsBoolean());
        }
        return reply;
    }

    private JsonArray addressesOf(JsonObject member) {
        if (!member.has("Addresses"))
            member.add("Addresses", new JsonArray());
        return member.getAsJsonArray("Addresses");
    }

    private JsonObject addresses(int memberId) {
        JsonObject member = shop.members.get(memberId);
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", String.valueOf(member != null));
        if (member != null) {
            JsonObject data = new JsonObject();
            data.add("MemberId", member.get("MemberId"));
            data.add("MemberFname", member.get("MemberName"));
            data.add("MemberEmail", member.get("MemberEmail"));
            reply.add("MembersData", data);
            reply.add("MembersAddressData", addressesOf(member));
        }
        return reply;
    }

    /** A new address gets the next id; an update replaces the member's address with its id. */
    private Object saveAddress(JsonObject sent, boolean isNew) {
        JsonObject member = shop.members.get(sent.get("MemberId").getAsInt());
        if (member == null)
            return new ShopServer.Reply(404, "no such member");
        JsonObject address = new JsonObject();
        address.addProperty("MemberAddressId", isNew ? nextAddressId.getAndIncrement() : sent.get("MemberAddressId").getAsInt());
        address.addProperty("MemberId", member.get("MemberId").getAsInt());
        for (String field : new String[]{"Name", "Email", "MobileNo", "Address", "PinCode", "City", "State", "Locality"})
            address.add(field, sent.get(field));
        synchronized (shop.members) {
            JsonArray addresses = addressesOf(member);
            if (isNew) {
                addresses.add(address);
                return address;
            }
            for (int i = 0; i < addresses.size(); i++)
                if (addresses.get(i).getAsJsonObject().get("MemberAddressId").equals(address.get("MemberAddressId"))) {
                    addresses.set(i, address);
                    return address;
                }
        }
        return new ShopServer.Reply(404, "no such address");
    }

    private Object deleteAddress(JsonObject sent) {
        JsonObject member = shop.members.get(sent.get("MemberId").getAsInt());
        synchronized (shop.members) {
            Iterator<JsonElement> addresses = member == null ? null : addressesOf(member).iterator();
            while (addresses != null && addresses.hasNext())
                if (addresses.next().getAsJsonObject().get("MemberAddressId").getAsInt() == sent.get("MemberAddressId").getAsInt()) {
                    addresses.remove();
                    return sent;
                }
        }
        return new ShopServer.Reply(404, "no such address");
    }

    /**
     * Nothing left to pay (credits cover it): no gateway, straight to the thank-you page. Else
     * modes 1-6: the prepaid ones net of the credit discount, COD with its charge.
     */
    private JsonObject modes(JsonObject sent) {
        boolean redeemed = sent.get("IsRedeemed").getAsBoolean();
        double payable = sent.get(redeemed ? "TotalPayableAmountAfterRedeem" : "TotalPayableAmount").getAsDouble();
        double creditDiscount = sent.get(redeemed ? "TotalCreditDiscountAfterRedeem" : "TotalCreditDiscount").getAsDouble();
        JsonArray modes = new JsonArray();
        for (int mode = 1; payable > 0 && mode <= 6; mode++) {
            JsonObject detail = new JsonObject();
            detail.addProperty("MOPId", mode);
            detail.addProperty("TotalPayableAmt", mode == 5 ? payable + seed.get("CodCharge").getAsInt() : payable - creditDiscount);
            modes.add(detail);
        }
        JsonObject reply = new JsonObject();
        reply.add("lstMOPDetail", modes);
        reply.addProperty("IsPaymentGatewayProcess", payable > 0);
        reply.addProperty("IsThankUProcess", payable <= 0);
        return reply;
    }

    private static String modeName(JsonObject member) {
        String pg = member.get("Pg").getAsString();
        int gateway = member.get("PaymentGatewayId").getAsInt();
        switch (pg) {
            case "COD":
                return gateway == 12 ? "Credits" : "Cash On Delivery";
            case "CC":
                return "Credit Card";
            case "DC":
                return "Debit Card";
            case "NB":
                return "Net Banking";
            case "WT":
                return "Wallet";
            case "ONLINE":
                return "Pay Online";
            case "CITRUSPAY":
                return "Citrus Wallet";
            default:
                return pg;
        }
    }

    /**
     * Prices the cart as the cart area does; a redeemed cart spends the member's points on it, and
     * cash on delivery adds its charge. The checksum is the gateway's: PayU's hash of the fields
     * the app posts, BillDesk's signed request message.
     */
    private JsonObject createOrder(JsonObject sent) throws Exception {
        JsonObject inputCart = sent.getAsJsonObject("InputCart"), buyer = sent.getAsJsonObject("Member");
        JsonObject reply = new JsonObject();
        JsonObject member = shop.members.get(buyer.get("MemberId").getAsInt());
        JsonObject pin = pin(buyer.get("PinCode").getAsInt());
        JsonObject priced = cart.price(inputCart);
        int amount = priced.get("TotalPayableAmount").getAsInt();
        if (buyer.get("MemberId").getAsInt() != 0 && member == null)
            reply.addProperty("ErrorMsg", "Please log in again.");
        else if (pin == null)
            reply.addProperty("ErrorMsg", "We do not deliver to pin code " + buyer.get("PinCode").getAsInt() + ".");
        else if (priced.getAsJsonArray("lstOutPutCampaigns").size() == 0)
            reply.addProperty("ErrorMsg", "Your cart is empty.");
        if (reply.has("ErrorMsg"))
            return reply;

        int orderId = nextOrderId.getAndIncrement(), points = 0;
        synchronized (shop.members) {
            if (inputCart.get("IsRedeemed").getAsBoolean() && member != null) {
                points = Math.min(amount, member.get("TotalPoints").getAsInt());
                member.addProperty("TotalPoints", member.get("TotalPoints").getAsInt() - points);
                amount -= points;
            }
        }
        if ("COD".equals(buyer.get("paymentType").getAsString()))
            amount += seed.get("CodCharge").getAsInt();
        LocalDateTime now = LocalDateTime.now();
        JsonArray products = new JsonArray();
        for (JsonElement element : priced.getAsJsonArray("lstOutPutCampaigns")) {
            JsonObject line = element.getAsJsonObject(), campaign = line.getAsJsonObject("Campaigns");
            JsonObject product = new JsonObject();
            product.add("CampaignId", campaign.get("CampID"));
            product.add("CampHeading", line.get("CampaignHeading"));
            product.add("Size", campaign.getAsJsonArray("SizeList").get(0).getAsJsonObject().get("Size"));
            product.add("Qty", campaign.get("Count"));
            product.add("ServedBy", seed.get("ServedBy"));
            product.addProperty("ExpectedDelivery", now.plusDays(seed.get("DeliveryDays").getAsInt()).format(DATE));
            products.add(product);
        }
        JsonObject address = new JsonObject();
        address.add("FIRSTNAME", buyer.get("FName"));
        address.add("LASTNAME", buyer.get("LName"));
        address.add("ADDRESS", buyer.get("Address"));
        address.add("CityID", pin.get("CityId"));
        address.add("CityName", pin.get("City"));
        address.add("STATE", pin.get("State"));
        address.add("PINCODE", buyer.get("PinCode"));
        address.addProperty("MOBILE", String.valueOf(buyer.get("MobileNO").getAsLong()));
        address.add("EMAIL", buyer.get("Email"));
        address.addProperty("ModeOfPayment", modeName(buyer));

        JsonObject order = new JsonObject();
        order.addProperty("OrderId", orderId);
        order.add("MemberId", buyer.get("MemberId"));
        order.addProperty("OrderDate", now.format(DATE));
        order.addProperty("Amount", amount);
        order.addProperty("PaymentMode", modeName(buyer));
        order.add("PaymentGatewayId", buyer.get("PaymentGatewayId"));
        order.add("WalletCode", buyer.get("WalletCode"));
        order.addProperty("Status", "Pending");
        order.addProperty("PointRedeemed", points);
        order.add("Products", products);
        order.add("Address", address);
        orders.put(orderId, order);
        if (member != null)
            synchronized (shop.members) {
                if (!member.has("Orders"))
                    member.add("Orders", new JsonArray());
                member.getAsJsonArray("Orders").add(order);
            }

        reply.addProperty("OrderId", orderId);
        reply.addProperty("Amount", amount);
        switch (buyer.get("PaymentGatewayId").getAsInt()) {
            case 2: {
                JsonObject payU = seed.getAsJsonObject("PayU");
                reply.addProperty("Checksum", hex(MessageDigest.getInstance("SHA-512").digest(String.join("|",
                        payU.get("Key").getAsString(), String.valueOf(orderId), String.valueOf(amount), "products",
                        buyer.get("FName").getAsString(), buyer.get("Email").getAsString(), "", "", "", "", "", "", "", "", "", "",
                        payU.get("Salt").getAsString()).getBytes(StandardCharsets.UTF_8))).toUpperCase());
                break;
            }
            case 10: {
                JsonObject billDesk = seed.getAsJsonObject("BillDesk");
                String msg = String.join("|", billDesk.get("MerchantId").getAsString(), String.valueOf(orderId), "NA",
                        amount + ".00", "NA", "NA", "NA", "INR", "NA", "R", billDesk.get("SecurityId").getAsString(), "NA", "NA", "F",
                        buyer.get("WalletCode").getAsString(), "NA", "NA", "NA", "NA", "NA", "NA", shop.url() + "billdesk_apps.aspx");
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(billDesk.get("ChecksumKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                reply.addProperty("Checksum", msg + "|" + hex(mac.doFinal(msg.getBytes(StandardCharsets.UTF_8))).toUpperCase());
                break;
            }
            case 13:
                reply.addProperty("PGOrderid", "order_" + Integer.toString(orderId, 36).toUpperCase() + now.getNano());
                break;
        }
        order.add("PGOrderid", reply.get("PGOrderid"));
        return reply;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The order's details, its status now set from the gateway's answer. */
    private Object thankYou(JsonObject sent) {
        JsonObject order = orders.get(Integer.parseInt(sent.get("OrderId").getAsString()));
        if (order == null)
            return new ShopServer.Reply(404, "no such order");
        boolean success = "success".equalsIgnoreCase(sent.get("PgResponse").getAsString());
        synchronized (shop.members) {
            // The points an order spent come back when its payment fails (and go again if a later try succeeds).
            JsonObject member = shop.members.get(order.get("MemberId").getAsInt());
            if (member != null && "Payment Failed".equals(order.get("Status").getAsString()) == success)
                member.addProperty("TotalPoints", member.get("TotalPoints").getAsInt() + (success ? -1 : 1) * order.get("PointRedeemed").getAsInt());
            order.addProperty("Status", success ? "Confirmed" : "Payment Failed");
        }
        JsonObject reply = new JsonObject();
        for (String field : new String[]{"OrderId", "OrderDate", "PaymentMode", "Products", "Address"})
            reply.add(field, order.get(field));
        reply.add("PayableAmount", order.get("Amount"));
        reply.addProperty("OrderConfirmMsg", success ? "Your order is confirmed." : "The payment for your order failed.");
        return reply;
    }
}
