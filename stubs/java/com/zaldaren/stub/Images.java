/*
 * Stand-in server, images area: GET img/<rrggbb>.png answers a small PNG of that solid colour,
 * made here; any other name is not found. A product's picture is that of its colour.
 */
package com.zaldaren.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class Images {
    static final int SIZE = 8;
    /** The seed's colour codes (rrggbb) by attribute value id. */
    private static final Map<Integer, Integer> codes = new HashMap<>();

    static void register(ShopServer shop) {
        for (JsonElement attribute : shop.seed("catalog").getAsJsonObject().getAsJsonArray("Attributes"))
            for (JsonElement v : attribute.getAsJsonObject().getAsJsonArray("Values")) {
                JsonObject value = v.getAsJsonObject();
                if (value.has("ColourCode")) // "#rrggbb"
                    codes.put(value.get("ID").getAsInt(), Integer.parseInt(value.get("ColourCode").getAsString().substring(1), 16));
            }
        shop.route("GET", "img/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            if (!name.matches("[0-9a-fA-F]{6}\\.png"))
                return new ShopServer.Reply(404, "no image " + name);
            return new ShopServer.Reply(200, "image/png", png(Integer.parseInt(name.substring(0, 6), 16)));
        });
    }

    /** A seed product's colour: its colour value's code; grey for a colour without one (Multicolor). */
    static int colour(JsonObject product) {
        for (JsonElement id : product.getAsJsonArray("Attributes"))
            if (codes.containsKey(id.getAsInt()))
                return codes.get(id.getAsInt());
        return 0x808080;
    }

    /** The link of a seed product's picture. */
    static String link(ShopServer shop, JsonObject product) {
        return shop.url() + "img/" + String.format("%06x", colour(product)) + ".png";
    }

    /** A SIZE x SIZE truecolour PNG of one colour. */
    static byte[] png(int rgb) throws Exception {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels, new Deflater())) {
            for (int y = 0; y < SIZE; y++) {
                out.write(0);
                for (int x = 0; x < SIZE; x++)
                    out.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(SIZE);
        h.writeInt(SIZE);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
