/*
 * Checks CompressionUtil in both directions: a long, repetitive recipe text must compress to a
 * URL-safe Base64 code without padding that inflates back to the same text. A cut-off code must
 * yield a prefix of the text, an empty code an empty string, and data that isn't compressed a
 * DataFormatException.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.zip.DataFormatException;

@RunWith(RobolectricTestRunner.class)
public class CompressionUtilTest {

    @Test
    public void compressThenInflateGivesBackTheText() throws Exception {
        StringBuilder recipe = new StringBuilder();
        // 200 near-identical parts make the text repetitive enough that the code must come out
        // shorter.
        for (int i = 0; i < 200; i++) {
            recipe.append("Fresa ").append(i).append(";VG 70;PG 30;nicotina 3 mg/ml|");
        }
        String code = CompressionUtil.compressToBase64(recipe.toString());

        // URL-safe, on one line, without padding, and shorter than the text.
        assertTrue(code.matches("[A-Za-z0-9_-]+"));
        assertTrue(code.length() < recipe.length());
        assertEquals(recipe.toString(), CompressionUtil.inflateFromBase64(code));
    }

    @Test
    public void truncatedCodeGivesPartialTextAndGarbageIsRejected() throws Exception {
        String code = CompressionUtil.compressToBase64("Receta de menta y vainilla");
        // Stops instead of looping when the data runs out.
        String partial = CompressionUtil.inflateFromBase64(code.substring(0, code.length() / 8 * 4));
        assertTrue("Receta de menta y vainilla".startsWith(partial));
        assertEquals("", CompressionUtil.inflateFromBase64(""));
        try {
            // Must throw rather than return text; reaching the next line fails the test.
            CompressionUtil.inflateFromBase64("bm90LXpsaWI");
            throw new AssertionError("not compressed data must be rejected");
        } catch (DataFormatException expected) {
        }
    }
}
