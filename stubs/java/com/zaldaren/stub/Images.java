/*
 * Stand-in server, images area: GET img/<rrggbb>.png answers a small PNG of that solid colour,
 * made here; any other name is not found.
 */
package com.zaldaren.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class Images {
    static final int SIZE = 8;

    static void register(ShopServer shop) {
        shop.route("GET", "img/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            if (!name.matches("[0-9a-fA-F]{6}\\.png"))
                return new ShopServer.Reply(404, "no image " + name);
            return new ShopServer.Reply(200, "image/png", png(Integer.parseInt(name.substring(0, 6), 16)));
        });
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
