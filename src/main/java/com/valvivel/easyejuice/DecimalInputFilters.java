/*
 * Input filters and string-to-number conversions for the app's numeric fields. Each of the two
 * InputFilter fields builds the text an edit would produce and tests it against a pattern,
 * rejecting the edit when the text fails. The getters hand out the same filter instance on every
 * call. The parse and format helpers turn commas into dots, so values typed or formatted with a
 * comma decimal separator still parse, and the parse helpers map empty text to zero.
 */
package com.valvivel.easyejuice;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilters
{
    InputFilter decimalFilter = new InputFilter() {

            final int maxIntegerDigits = 6;
            final int maxDecimals = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {

            // Applies the pending edit to a copy of the current text, so the whole resulting value
            // is checked and not just the typed characters.
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            // Allows an integer part of up to six digits with no leading zero, then an optional
            // dot with up to two decimals: "123456.78" and ".5" pass, while "0.5" and "1234567"
            // fail. Every part is optional, so the empty text that results from clearing the field
            // passes.
            if (!builder.toString().matches("(([1-9]{1})([0-9]{0," + (maxIntegerDigits - 1) + "})?)?(\\.[0-9]{0," + maxDecimals + "})?")) {
                // For a rejected deletion (empty source), returning the replaced span puts the
                // removed text back. For a rejected insertion, "" drops the typed text, and null
                // keeps the edit as typed.
                if (source.length() == 0) {
                    return dest.subSequence(dstart, dend);
                }
                return "";
            }
            return null;
        }
    };

    public InputFilter getDecimalFilter()
    {
        return decimalFilter;
    }
    public Double parseDouble(String input)
    {
        input = input.replace(",", ".");
        // Empty text and a lone dot, both of which the filters accept, become zero instead of
        // throwing: "3,5" gives 3.5 and "." gives 0.
        input = (input.equals("") || input.equals(".")) ? "0" : input;
        return Double.parseDouble(input);
    }
    public String formatDouble(Double value)
    {
        // Null, zero and NaN all print as "0"; other values go through Double.toString, so 2.5
        // becomes "2.5".
        return ((value != null && value != 0 && !value.isNaN()) ? Double.toString(value) : "0").replace(",", ".");
    }

    InputFilter percentFilter = new InputFilter() {

        final int minIntegerDigits = 0;
        final int maxIntegerDigits = 3;
        final int maxDecimals = 2;
        final int maxDecimalsLimit = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            // Text that begins with "100" must fit the first pattern, which accepts "100" but
            // rejects "1000" and "100.5". Any other text may have up to two integer digits and two
            // decimals, so "99.99" passes and "150" fails. Typing "0" after "10" gives "100" and
            // moves the check to the first pattern.
            if(builder.toString().startsWith("100"))
            {
                if (!builder.toString().matches("(([1-9]{1})([0-9]{0," + (maxIntegerDigits - 1) + "})?)?(\\[0-9]{0," + minIntegerDigits + "})?"))
                {
                    if (source.length() == 0)
                    {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
            }
            else
            {
                if (!builder.toString().matches("(([1-9]{1})([0-9]{0," + (maxIntegerDigits - 2) + "})?)?(\\.[0-9]{0," + maxDecimals + "})?"))
                {
                    if (source.length() == 0)
                    {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
            }
            return null;
        }
    };

    public InputFilter getPercentFilter()
    {
        return percentFilter;
    }

    public Integer parseInteger(String valueStr)
    {
        String valueNormalized = valueStr.replace(",", ".");
        // Empty text yields 0; any other text must be a whole number that Integer.valueOf can
        // read.
        return (!(valueNormalized.equals("") || valueNormalized.equals(null))) ? Integer.valueOf(valueNormalized) : 0;
    }

    public Double parseDoubleOrZero(String doubleStr)
    {
        String doubleNormalized = doubleStr.replace(",", ".");
        // Uses the same empty-to-zero rule as parseInteger, but this text may carry decimals.
        return (!(doubleNormalized.equals("") || doubleNormalized.equals(null))) ? Double.valueOf(doubleNormalized) : 0;

    }

    public String normalizeDecimal(String source)
    {
        // Prepares formatted totals for display: "100.0" becomes "100", empty text or "NaN"
        // becomes "0", and a leading zero is dropped, so "0.25" becomes ".25". A plain "0" stays
        // "0", which callers compare against.
        String normalized = source.replace(",", ".");
        if(normalized.equals("100.0")) { normalized = "100"; }
        if(normalized.equals("") || normalized.equals("NaN")) { normalized = "0"; }
        if(normalized.startsWith("0.")) { normalized = normalized.substring(1); }
        return normalized;
    }
}
