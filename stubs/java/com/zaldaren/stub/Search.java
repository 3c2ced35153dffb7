/*
 * Stand-in server, search area: the text search server (Utils.searchBaseUrl, "search/": query,
 * filters, facets by attribute) and the visual-search server (Utils.priletraBaseUrl, "vs/":
 * categories, similar products of a posted image's category or of a product), over the seed
 * catalogue catalog.json and the home category tree. Visual-search requests carry the token of
 * the vgrep stand-in (stubs/native), checked here against the time and the key they were sent with.
 * A posted image's category comes nearest the image's average colour first (Images.colour).
 */
package com.zaldaren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Search {
    static void register(final ShopServer shop) {
        final Search search = new Search(shop);
        shop.route("POST", "search/select", req -> search.select(req.json()));
        // The visual-search client adds "/name" to a base URL that ends in "/".
        shop.route("GET", "vs//categories", req -> search.categories());
        // ISO-8859-1 keeps each byte of the image part as one char.
        shop.route("POST", "vs//search_similar", req -> search.similar(new String(req.bytes, StandardCharsets.ISO_8859_1), "cat"));
        shop.route("POST", "vs//similar_products", req -> search.similar(req.body, "product_id"));
    }

    private final ShopServer shop;
    private final String accessKey;
    private final JsonArray categoryTree;
    private final List<JsonObject> products = new ArrayList<>();
    /** Each product's attribute values by attribute name ("Color" -> "Red"), the price band included. */
    private final Map<JsonObject, Map<String, String>> attributes = new HashMap<>();
    /** Attribute names, each with its values in seed order. */
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    private Search(ShopServer shop) {
        this.shop = shop;
        JsonObject home = shop.seed("home").getAsJsonObject();
        accessKey = home.get("PrileTraKey").getAsString();
        categoryTree = home.getAsJsonArray("CategoryTree");
        JsonObject catalog = shop.seed("catalog").getAsJsonObject();
        for (JsonElement p : catalog.getAsJsonArray("Products"))
            products.add(p.getAsJsonObject());
        products.sort((a, b) -> b.get("Popularity").getAsInt() - a.get("Popularity").getAsInt());
        for (JsonObject product : products)
            attributes.put(product, new HashMap<>());
        for (JsonElement a : catalog.getAsJsonArray("Attributes")) {
            String name = a.getAsJsonObject().get("SkuAttributeName").getAsString();
            List<String> names = new ArrayList<>();
            values.put(name, names);
            for (JsonElement v : a.getAsJsonObject().getAsJsonArray("Values")) {
                JsonObject value = v.getAsJsonObject();
                names.add(value.get("Value").getAsString());
                for (JsonObject product : products) {
                    double price = product.get("OfferPrice").getAsDouble();
                    boolean has = value.has("Min") ? price >= value.get("Min").getAsDouble() && price <= value.get("Max").getAsDouble()
                            : product.getAsJsonArray("Attributes").contains(value.get("ID"));
                    if (has)
                        attributes.get(product).put(name, value.get("Value").getAsString());
                }
            }
        }
    }

    /**
     * {"query": words, "filter": ["Type:Option", ...]} in; Solr's reply out: the products whose
     * name holds every word and that have one of the chosen options of each filtered type, and
     * per type the option counts (over the matches of the other types' filters, so a type's
     * other options stay offered).
     */
    private JsonObject select(JsonObject request) {
        String[] words = request.get("query").getAsString().toLowerCase().trim().split("\\s+");
        Map<String, Set<String>> chosen = new HashMap<>();
        if (request.has("filter"))
            for (JsonElement f : request.getAsJsonArray("filter")) {
                String[] typeOption = f.getAsString().split(":", 2);
                chosen.computeIfAbsent(typeOption[0], k -> new HashSet<>()).add(typeOption[1]);
            }
        JsonArray docs = new JsonArray();
        Map<String, Map<String, Integer>> counts = new HashMap<>();
        for (JsonObject product : products) {
            String name = product.get("CampaignName").getAsString().toLowerCase();
            boolean named = true;
            for (String word : words)
                named &= name.contains(word);
            if (!named)
                continue;
            Map<String, String> own = attributes.get(product);
            for (Map.Entry<String, String> attribute : own.entrySet())
                if (passes(own, chosen, attribute.getKey()))
                    counts.computeIfAbsent(attribute.getKey(), k -> new HashMap<>()).merge(attribute.getValue(), 1, Integer::sum);
            if (passes(own, chosen, null))
                docs.add(doc(product));
        }
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, List<String>> type : values.entrySet()) {
            JsonArray pairs = new JsonArray();
            for (String option : type.getValue()) {
                Integer count = counts.getOrDefault(type.getKey(), new HashMap<>()).get(option);
                if (count != null) {
                    pairs.add(new JsonPrimitive(option));
                    pairs.add(new JsonPrimitive(count));
                }
            }
            if (pairs.size() > 0)
                fields.add(type.getKey(), pairs);
        }
        JsonObject response = new JsonObject(), facets = new JsonObject(), reply = new JsonObject();
        response.addProperty("numFound", docs.size());
        response.add("docs", docs);
        facets.add("facet_fields", fields);
        reply.add("response", response);
        reply.add("facet_counts", facets);
        return reply;
    }

    private static boolean passes(Map<String, String> own, Map<String, Set<String>> chosen, String except) {
        for (Map.Entry<String, Set<String>> filter : chosen.entrySet())
            if (!filter.getKey().equals(except) && !filter.getValue().contains(own.get(filter.getKey())))
                return false;
        return true;
    }

    /** A com.ralvivik.solr.SearchResponse row. */
    private JsonObject doc(JsonObject product) {
        JsonObject doc = new JsonObject();
        int id = product.get("CampaignID").getAsInt();
        doc.addProperty("productid", id);
        doc.add("name", product.get("CampaignName"));
        doc.addProperty("image_url", Images.link(shop, product));
        doc.add("price", product.get("OfferPrice"));
        doc.add("sale_price", product.get("MarketPrice"));
        doc.add("availablesizes", product.get("Sizes"));
        doc.add("promotionalMsg", product.get("PromotionalMsg"));
        doc.addProperty("isnew", product.has("IsNewCampaign") && product.get("IsNewCampaign").getAsBoolean() ? 1 : 0);
        doc.addProperty("isbestseller", product.has("IsBestSeller") && product.get("IsBestSeller").getAsBoolean() ? 1 : 0);
        doc.addProperty("isshowdiscount", 1);
        return doc;
    }

    /** The home category tree as visual-search categories; a code is the category's id. */
    private JsonArray categories() {
        JsonArray categories = new JsonArray();
        for (JsonElement c : categoryTree) {
            JsonObject category = category(c.getAsJsonObject());
            JsonArray subs = new JsonArray();
            for (JsonElement child : c.getAsJsonObject().getAsJsonArray("Child")) {
                JsonObject sub = category(child.getAsJsonObject());
                sub.addProperty("items_count", String.valueOf(inCategory(sub.get("category_code").getAsString(), 0).size()));
                subs.add(sub);
            }
            category.addProperty("expandable", subs.size() > 0);
            category.add("sub_categories", subs);
            categories.add(category);
        }
        return categories;
    }

    private JsonObject category(JsonObject node) {
        JsonObject category = new JsonObject();
        category.addProperty("category_code", node.get("Id").getAsString());
        category.add("display_name", node.get("Name"));
        List<JsonObject> in = inCategory(node.get("Id").getAsString(), 0); // its most popular product's picture
        if (!in.isEmpty())
            category.addProperty("icon", Images.link(shop, in.get(0)));
        return category;
    }

    private List<JsonObject> inCategory(String code, int except) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products)
            if ((product.get("CatId").getAsString().equals(code) || product.get("SubCatId").getAsString().equals(code))
                    && product.get("CampaignID").getAsInt() != except)
                found.add(product);
        return found;
    }

    /**
     * A signed multipart post: products of the posted category ("cat"), nearest the colour of the
     * posted image first, or those of the given product's sub-category ("product_id"), as
     * PriletraResponseSimilarData rows. A posted image that can't be read is refused.
     */
    private Object similar(String body, String by) throws Exception {
        Map<String, String> parts = parts(body);
        if (!signed(parts))
            return new ShopServer.Reply(401, "bad cipher_key");
        List<JsonObject> found;
        if (by.equals("cat")) {
            String image = parts.get("image");
            BufferedImage photo = image == null ? null : ImageIO.read(new ByteArrayInputStream(image.getBytes(StandardCharsets.ISO_8859_1)));
            if (photo == null)
                return new ShopServer.Reply(400, "The photo is not an image.");
            long[] sum = new long[3];
            for (int y = 0; y < photo.getHeight(); y++)
                for (int x = 0; x < photo.getWidth(); x++)
                    for (int c = 0; c < 3; c++)
                        sum[c] += photo.getRGB(x, y) >> (16 - 8 * c) & 255;
            long pixels = (long) photo.getWidth() * photo.getHeight();
            found = inCategory(parts.get("cat"), 0);
            found.sort(Comparator.comparingLong(product -> {
                long distance = 0;
                for (int c = 0; c < 3; c++) {
                    long d = (Images.colour(product) >> (16 - 8 * c) & 255) - sum[c] / pixels;
                    distance += d * d;
                }
                return distance;
            }));
        } else {
            int id = Integer.parseInt(parts.get("product_id"));
            found = new ArrayList<>();
            for (JsonObject product : products)
                if (product.get("CampaignID").getAsInt() == id)
                    found = inCategory(product.get("SubCatId").getAsString(), id);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject product : found) {
            JsonObject row = new JsonObject();
            row.add("id", product.get("CampaignID"));
            row.add("description", product.get("CampaignName"));
            row.add("price", product.get("OfferPrice"));
            // Protocol-relative, as the visual-search server gives its image links.
            row.addProperty("image_link", Images.link(shop, product).replaceFirst("^http:", ""));
            rows.add(row);
        }
        return rows;
    }

    /** The text parts of a multipart/form-data body, by name. */
    private static Map<String, String> parts(String body) {
        Map<String, String> parts = new HashMap<>();
        String boundary = body.substring(0, body.indexOf("\r\n"));
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (head > 0 && m.find() && part.endsWith("\r\n"))
                parts.put(m.group(1), part.substring(head + 4, part.length() - 2));
        }
        return parts;
    }

    /** The token unmasked with the access key and the signature hash gives the time sent. */
    private boolean signed(Map<String, String> parts) {
        if (!accessKey.equals(parts.get("access_key")))
            return false;
        byte[] time = parts.get("currenttimeinmillis").getBytes(StandardCharsets.UTF_8);
        byte[] key = accessKey.getBytes(StandardCharsets.UTF_8);
        byte[] sign = parts.get("key_hash").getBytes(StandardCharsets.UTF_8);
        byte[] token = Base64.getDecoder().decode(parts.get("cipher_key"));
        if (token.length != time.length + 4)
            return false;
        for (int i = 0; i < time.length; i++)
            if ((token[i] ^ key[i % key.length] ^ (sign.length == 0 ? 0 : sign[i % sign.length])) != time[i])
                return false;
        return true;
    }
}
