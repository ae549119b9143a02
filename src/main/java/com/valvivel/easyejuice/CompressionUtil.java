/*
 * Compresses a string into compact URL-safe Base64 text by zlib-deflating its bytes, and turns
 * such text back into a string. compressToBase64 feeds deflate, then encodes with URL_SAFE,
 * NO_WRAP and NO_PADDING. inflateFromBase64 decodes with the same three flags, so the two sides
 * must keep matching flags. Both sides convert between text and bytes with the platform default
 * charset.
 */
package com.valvivel.easyejuice;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressionUtil {

    /**
     * If deflating throws IOException, the stack trace is printed and an empty string is returned,
     * not null.
     */
    public static String compressToBase64(String input) {
        byte[] values = input.getBytes();
        String result = "";
        try {
            byte[] compressedValue = deflate(values);
            result = Base64.encodeToString(compressedValue, Base64.URL_SAFE + Base64.NO_WRAP + Base64.NO_PADDING);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compresses the whole array at the highest level in one pass. finish() is called before the
     * loop, so deflate() keeps draining 1024-byte chunks until finished() reports the end of the
     * zlib stream. end() then releases the deflater's resources.
     */
    public static byte[] deflate(byte[] data) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        deflater.finish();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        deflater.end();
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Throws DataFormatException from inflate() when the decoded bytes are not a zlib stream.
     * Base64.decode throws IllegalArgumentException on malformed Base64.
     */
    public static String inflateFromBase64(String encodedString) throws IOException,DataFormatException {
        byte[] decode = Base64.decode(encodedString, Base64.URL_SAFE + Base64.NO_WRAP + Base64.NO_PADDING);
        Inflater inflater = new Inflater();
        inflater.setInput(decode);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(decode.length);
        byte[] buffer = new byte[1024];
        while (!inflater.finished()) {
            int count = inflater.inflate(buffer);
            // truncated or empty input: no more data can be produced
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            outputStream.write(buffer, 0, count);
        }
        inflater.end();
        outputStream.close();
        return new String(outputStream.toByteArray());
    }
}
