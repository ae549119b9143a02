/*
 * Checks the decimal and percent input filters and the text parsers of DecimalInputFilters. The
 * type helper feeds the filter one key at a time, so a refused key is dropped and the keys after
 * it still arrive. That is how the shortened expectations come about.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFiltersTest {

    private final DecimalInputFilters filters = new DecimalInputFilters();

    /** Types each character into an editable guarded by the filter, as an input field does. */
    private static SpannableStringBuilder type(InputFilter filter, String keys) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The filter goes on before any append, so every key passes through it; filters set
        // afterwards would not judge text already in the builder.
        text.setFilters(new InputFilter[]{filter});
        for (char key : keys.toCharArray()) {
            // Each character is appended on its own, so the filter sees one keystroke per call
            // rather than the whole string at once.
            text.append(String.valueOf(key));
        }
        return text;
    }

    @Test
    public void decimalFilterKeepsSixIntegerDigitsAndTwoDecimals() {
        InputFilter filter = filters.getDecimalFilter();
        // Trace: 1 to 6 are kept, the seventh digit 7 is refused, the point is kept, 7 and 8 are
        // kept, and the third decimal 9 is refused.
        assertEquals("123456.78", type(filter, "1234567.789").toString());
        assertEquals(".5", type(filter, ".5").toString());
        // A leading zero is refused, so a value below 1 is typed from the point.
        assertEquals("12", type(filter, "012").toString());

        // A deletion that would leave invalid text is cancelled.
        SpannableStringBuilder text = type(filter, "10");
        // Removing the "1" of "10" would leave "0", the leading zero the filter refuses, so the
        // text stays as it was.
        text.delete(0, 1);
        assertEquals("10", text.toString());
        text.delete(1, 2);
        assertEquals("1", text.toString());
    }

    @Test
    public void percentFilterAllowsUpToOneHundred() {
        InputFilter filter = filters.getPercentFilter();
        // Trace: "100.5" keeps nothing after 100, "1000" loses its fourth digit, "99.999" its
        // third decimal, and in "150" the 0 is refused because 150 is above 100.
        assertEquals("100", type(filter, "100.5").toString());
        assertEquals("100", type(filter, "1000").toString());
        assertEquals("99.99", type(filter, "99.999").toString());
        assertEquals("15", type(filter, "150").toString());
    }

    @Test
    public void parsingAcceptsCommaAndEmptyText() {
        // A delta of 0 demands exact results; the comma is read as the decimal point, and empty or
        // lone-point text gives 0.0 instead of failing.
        assertEquals(1.5, filters.parseDouble("1,5"), 0);
        assertEquals(0.0, filters.parseDouble(""), 0);
        assertEquals(0.0, filters.parseDouble("."), 0);
        assertEquals(2.25, filters.parseDoubleOrZero("2,25"), 0);
        assertEquals(0.0, filters.parseDoubleOrZero(""), 0);
        // Empty text parses to 0, not null, so callers can unbox the Integer directly.
        assertEquals(Integer.valueOf(0), filters.parseInteger(""));
        assertEquals(Integer.valueOf(12), filters.parseInteger("12"));
    }
}
