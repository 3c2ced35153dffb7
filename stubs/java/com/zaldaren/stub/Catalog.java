/*
 * Stand-in server, catalogue area: the category product list (paging, sorting, filtering by
 * attribute values, value counts), product detail, size charts and adding to a member's wishlist
 * (the "Wishlist" that the members area keeps), from the seed catalog.json.
 */
package com.zaldaren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the catalog seed once into products by campaign id and attribute values by id, each value
 * tagged with its attribute, and adds SmallImg to seed members' wishlist items. The list keeps the
 * category (sub-category 0 takes all), then every chosen attribute must match one of its chosen
 * values, a price band matching when OfferPrice lies within Min and Max; filter counts cover the
 * whole category regardless of choices. Sort 2 is price descending, 3 ascending, else Popularity
 * descending; pages count from 1. SKU ids continue from campaignId*100 across groups: campaign 7
 * with sizes S,M|L gives 701, 702, 703.
 */
class Catalog {
    static void register(final ShopServer shop) {
        final Catalog catalog = new Catalog(shop);
        // The seed members' wishlist items show their products' pictures.
        for (JsonObject member : shop.members.values())
            for (JsonElement item : member.getAsJsonArray("Wishlist"))
                item.getAsJsonObject().addProperty("SmallImg", Images.link(shop, catalog.products.get(item.getAsJsonObject().get("CampaignId").getAsInt())));
        shop.route("POST", "products", req -> catalog.list(req.json(), req.intQuery("MemberId")));
        shop.route("GET", "product", req -> {
            JsonObject product = catalog.products.get(req.intQuery("CampId"));
            return product == null ? new ShopServer.Reply(404, "no such campaign") : catalog.detail(product, req.intQuery("MemberId"));
        });
        shop.route("GET", "sizechart", req -> {
            JsonObject product = catalog.products.get(req.intQuery("CampId"));
            return product == null ? new ShopServer.Reply(404, "no such campaign") : catalog.sizeChart(product);
        });
        shop.route("GET", "wishlist/add", req -> {
            JsonObject product = catalog.products.get(req.intQuery("CampId"));
            JsonObject member = shop.members.get(req.intQuery("MemberId"));
            if (product == null || member == null)
                return new ShopServer.Reply(404, "no such campaign or member");
            synchronized (shop.members) {
                if (!catalog.inWishlist(member.get("MemberId").getAsInt(), product.get("CampaignID").getAsInt()))
                    member.getAsJsonArray("Wishlist").add(catalog.wishlistItem(product));
            }
            return "Success";
        });
    }

    private final ShopServer shop;
    private final JsonObject seed;
    /** Products by campaign id, in seed order. */
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    /** Attribute values by value id, each with its attribute's "SkuAttributeID"/"SkuAttributeName". */
    private final Map<Integer, JsonObject> values = new LinkedHashMap<>();

    private Catalog(ShopServer shop) {
        this.shop = shop;
        seed = shop.seed("catalog").getAsJsonObject();
        for (JsonElement product : seed.getAsJsonArray("Products"))
            products.put(product.getAsJsonObject().get("CampaignID").getAsInt(), product.getAsJsonObject());
        for (JsonElement attribute : seed.getAsJsonArray("Attributes")) {
            JsonObject attr = attribute.getAsJsonObject();
            for (JsonElement value : attr.getAsJsonArray("Values")) {
                JsonObject v = value.getAsJsonObject();
                v.add("SkuAttributeID", attr.get("SkuAttributeID"));
                v.add("SkuAttributeName", attr.get("SkuAttributeName"));
                values.put(v.get("ID").getAsInt(), v);
            }
        }
    }

    /** A price band matches on the offer price, any other value on the product's own values. */
    private static boolean has(JsonObject product, JsonObject value) {
        if (value.has("Min")) {
            double price = product.get("OfferPrice").getAsDouble();
            return price >= value.get("Min").getAsDouble() && price <= value.get("Max").getAsDouble();
        }
        for (JsonElement id : product.getAsJsonArray("Attributes"))
            if (id.getAsInt() == value.get("ID").getAsInt())
                return true;
        return false;
    }

    /** PostDataRequest in, PostDataResponse out: one page of the category's matching products. */
    private JsonObject list(JsonObject request, int memberId) {
        int cat = request.get("categoryid").getAsInt(), sub = request.get("subcategoryid").getAsInt();
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonObject product : products.values())
            if (product.get("CatId").getAsInt() == cat && (sub == 0 || product.get("SubCatId").getAsInt() == sub))
                inCategory.add(product);

        // Values chosen within one attribute are alternatives; attributes must all match.
        Map<Integer, Set<Integer>> chosen = new HashMap<>();
        if (request.has("attributecheck") && request.get("attributecheck").isJsonArray())
            for (JsonElement check : request.getAsJsonArray("attributecheck")) {
                JsonObject c = check.getAsJsonObject();
                chosen.computeIfAbsent(c.get("AttributeID").getAsInt(), k -> new HashSet<>()).add(c.get("AttributeValueID").getAsInt());
            }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject product : inCategory) {
            boolean all = true;
            for (Set<Integer> ids : chosen.values()) {
                boolean any = false;
                for (int id : ids)
                    any |= values.containsKey(id) && has(product, values.get(id));
                all &= any;
            }
            if (all)
                matching.add(product);
        }

        // sortby: 2 price high to low, 3 price low to high, otherwise popularity.
        int sortBy = request.get("sortby").getAsInt();
        Comparator<JsonObject> order = sortBy == 2 || sortBy == 3
                ? Comparator.comparingDouble(p -> p.get("OfferPrice").getAsDouble())
                : Comparator.comparingInt(p -> -p.get("Popularity").getAsInt());
        matching.sort(sortBy == 2 ? order.reversed() : order);

        int pageSize = request.get("pageSize").getAsInt(), page = request.get("pageNumber").getAsInt();
        JsonArray tiles = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < matching.size() && i < page * pageSize; i++)
            tiles.add(tile(matching.get(i), memberId));

        JsonArray filters = new JsonArray();
        for (JsonObject value : values.values()) {
            int count = 0;
            for (JsonObject product : inCategory)
                if (has(product, value))
                    count++;
            if (count == 0)
                continue;
            Set<Integer> ofAttribute = chosen.get(value.get("SkuAttributeID").getAsInt());
            JsonObject filter = new JsonObject();
            filter.add("SkuAttributeID", value.get("SkuAttributeID"));
            filter.add("SkuAttributeName", value.get("SkuAttributeName"));
            filter.add("SkuAttributeValueID", value.get("ID"));
            filter.add("SkuAttributeValue", value.get("Value"));
            if (value.has("ColourCode"))
                filter.add("ColourCode", value.get("ColourCode"));
            filter.addProperty("ProductCount", count);
            filter.addProperty("IsSelected", ofAttribute != null && ofAttribute.contains(value.get("ID").getAsInt()));
            filter.addProperty("SkuAttributeValueCount", ofAttribute == null ? 0 : ofAttribute.size());
            filters.add(filter);
        }

        JsonObject response = new JsonObject();
        response.add("Products", tiles);
        response.add("lstCampaignFilteredData", filters);
        response.addProperty("TotalRecords", matching.size());
        response.addProperty("TotalPages", (matching.size() + pageSize - 1) / pageSize);
        return response;
    }

    private JsonObject tile(JsonObject product, int memberId) {
        JsonObject tile = new JsonObject();
        for (String name : new String[]{"CampaignID", "CampaignName", "MarketPrice", "OfferPrice", "PromotionalMsg", "IsNewCampaign", "IsBestSeller"})
            if (product.has(name))
                tile.add(name, product.get(name));
        int id = product.get("CampaignID").getAsInt();
        tile.addProperty("ImageURL", Images.link(shop, product));
        tile.addProperty("AvailableSizes", product.get("Sizes").getAsString().replace('|', ','));
        tile.addProperty("IsShowMRP", true);
        tile.addProperty("isInWishList", inWishlist(memberId, id));
        return tile;
    }

    /** com.ralvivik.productDetail.Product: sizes in groups ("|" in the seed), tabs, images. */
    private JsonObject detail(JsonObject product, int memberId) {
        int id = product.get("CampaignID").getAsInt();
        JsonObject detail = new JsonObject();
        detail.addProperty("CampaignId", id);
        detail.add("CampHeading", product.get("CampaignName"));
        detail.add("MRP", product.get("MarketPrice"));
        detail.add("OfferPrice", product.get("OfferPrice"));
        detail.add("CatId", product.get("CatId"));
        detail.add("SubCatId", product.get("SubCatId"));
        for (String name : new String[]{"PackOffer", "ModelHeight", "IsOutOfStock"})
            if (product.has(name))
                detail.add(name, product.get(name));
        detail.addProperty("IsShowMRP", true);
        detail.addProperty("IsWishlist", inWishlist(memberId, id));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 2; i++)
            images.add(new JsonPrimitive(Images.link(shop, product)));
        detail.add("Images", images);

        JsonArray groups = new JsonArray();
        String sizes = product.get("Sizes").getAsString();
        int sku = id * 100;
        if (!sizes.equalsIgnoreCase("None"))
            for (String group : sizes.split("\\|")) {
                JsonArray groupSizes = new JsonArray();
                String[] names = group.split(",");
                for (int i = 0; i < names.length; i++) {
                    JsonObject size = new JsonObject();
                    size.addProperty("SizeId", i + 1);
                    size.addProperty("SizeValue", names[i]);
                    size.addProperty("SizeLable", names[i]);
                    size.addProperty("SKUId", ++sku);
                    groupSizes.add(size);
                }
                groups.add(groupSizes);
            }
        detail.add("Sizes", groups);

        JsonArray tabs = new JsonArray();
        JsonObject seedTabs = product.has("Tabs") ? product.getAsJsonObject("Tabs") : new JsonObject();
        if (seedTabs.entrySet().isEmpty())
            seedTabs.add("Details", product.get("CampaignName"));
        for (Map.Entry<String, JsonElement> tab : seedTabs.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("TabName", tab.getKey());
            t.add("TabDescription", tab.getValue());
            tabs.add(t);
        }
        detail.add("ProductTab", tabs);
        return detail;
    }

    /**
     * SizeChartData for the product's sub-category: column labels (LabelDirection 0), row labels
     * (1) and the values row by row. A sub-category without a chart gives empty lists.
     */
    private JsonObject sizeChart(JsonObject product) {
        int sub = product.get("SubCatId").getAsInt();
        JsonObject chart = seed.getAsJsonObject("SizeCharts").getAsJsonObject(String.valueOf(sub));
        JsonObject data = new JsonObject();
        data.add("CampaignHeading", product.get("CampaignName"));
        JsonArray masters = new JsonArray(), details = new JsonArray();
        if (chart != null) {
            data.addProperty("SizeGuideImage", Images.link(shop, product));
            JsonArray columns = chart.getAsJsonArray("Columns");
            int labelId = 0, guideId = 0;
            for (JsonElement column : columns)
                masters.add(master(++labelId, 0, column, product));
            for (Map.Entry<String, JsonElement> row : chart.getAsJsonObject("Rows").entrySet()) {
                int rowId = ++labelId;
                masters.add(master(rowId, 1, new JsonPrimitive(row.getKey()), product));
                JsonArray cells = row.getValue().getAsJsonArray();
                for (int i = 0; i < cells.size(); i++) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("SizeGuideId", ++guideId);
                    detail.addProperty("SizeLabelIdH", i + 1);
                    detail.addProperty("SizeLabelIdV", rowId);
                    detail.addProperty("ProductSubCategoryId", sub);
                    detail.add("SizeValue", cells.get(i));
                    detail.add("SizeLabelH", columns.get(i));
                    detail.addProperty("SizeLabelV", row.getKey());
                    details.add(detail);
                }
            }
        }
        data.add("lstSizeGuideMaster", masters);
        data.add("lstSizeGuideDetails", details);
        return data;
    }

    private static JsonObject master(int id, int direction, JsonElement label, JsonObject product) {
        JsonObject master = new JsonObject();
        master.addProperty("SizeLabelId", id);
        master.addProperty("LabelDirection", direction);
        master.add("SizeLabel", label);
        master.add("ProductCategoryId", product.get("CatId"));
        master.add("ProductSubCategoryId", product.get("SubCatId"));
        return master;
    }

    private boolean inWishlist(int memberId, int campId) {
        JsonObject member = shop.members.get(memberId);
        if (member != null)
            for (JsonElement item : member.getAsJsonArray("Wishlist"))
                if (item.getAsJsonObject().get("CampaignId").getAsInt() == campId)
                    return true;
        return false;
    }

    /** A wishlist entry (WishlistData), with the sizes of the product's first size group. */
    private JsonObject wishlistItem(JsonObject product) {
        int id = product.get("CampaignID").getAsInt();
        JsonObject item = new JsonObject();
        item.addProperty("CampaignId", id);
        item.addProperty("SkuId", id * 100 + 1);
        item.add("Heading", product.get("CampaignName"));
        item.addProperty("SmallImg", Images.link(shop, product));
        item.add("MarketPrice", product.get("MarketPrice"));
        item.add("OfferPrice", product.get("OfferPrice"));
        if (product.has("PackOffer"))
            item.add("PackOffer", product.get("PackOffer"));
        item.addProperty("IsoldOut", product.has("IsOutOfStock") && product.get("IsOutOfStock").getAsBoolean());
        JsonArray sizes = new JsonArray();
        JsonArray groups = detail(product, 0).getAsJsonArray("Sizes");
        if (groups.size() > 0)
            for (JsonElement size : groups.get(0).getAsJsonArray()) {
                JsonObject s = new JsonObject();
                s.add("SizeId", size.getAsJsonObject().get("SizeId"));
                s.add("SizeValue", size.getAsJsonObject().get("SizeValue"));
                s.add("SizeLabel", size.getAsJsonObject().get("SizeLable"));
                sizes.add(s);
            }
        item.add("ProductSizes", sizes);
        return item;
    }
}
