/*
 * Checks that MixCalculator turns a list of Mixture entries into eight totals: VG, PG, nicotine,
 * flavour, water, alcohol, other, and their sum. The last constructor argument of each entry is a
 * code that picks where its amount goes, and the fourth is a nicotine level. computeTotals(true)
 * works from each amount's share of the sum of amounts. computeTotals(false) uses the amounts and
 * total given to setCustomAmounts. computeSelectedTotals splits selected entries by their own
 * Mixture.
 */
package com.valvivel.easyejuice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixCalculatorTest {

    /**
     * Totals are floating sums such as 0.2 + 39.6, so each entry is compared within 1e-9, and the
     * message names the failing index.
     */
    private static void assertTotals(double[] expected, List<Double> actual) {
        // The length is checked first, so a missing or extra total fails here rather than with an
        // index error in the loop.
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("entry " + i, expected[i], actual.get(i), 1e-9);
        }
    }

    /** Amounts (read through getPg) summing to 100, with each base code once. */
    private static List<Mixture> recipe() {
        // The amounts add to 40+20+10+15+5+5+5 = 100, so each share equals its amount. The
        // ArrayList wrapper gives a resizable copy of the fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(
                new Mixture("VG", 0.0, 40.0, 0, 1),
                new Mixture("PG", 0.0, 20.0, 0, 2),
                new Mixture("Nicotina", 0.0, 10.0, 4, 35),
                new Mixture("Sabor", 0.0, 15.0, 0, 2),
                new Mixture("Agua", 0.0, 5.0, 0, 3),
                new Mixture("Alcohol", 0.0, 5.0, 0, 4),
                new Mixture("Otro", 0.0, 5.0, 0, 0)));
    }

    @Test
    public void computeTotalsSplitsEachBaseCodeAndCountsNicotine() {
        MixCalculator calculator = new MixCalculator();
        calculator.setItems(recipe());

        // VG 40 + 30 % of 10; PG 20 + 70 % of 10 + 15; nicotine level 4 gives 3 % of 10;
        // flavour is everything from index 3 on; then water, alcohol, other and the sum.
        double[] expected = {43, 42, 0.3, 30, 5, 5, 5, 100};
        assertTotals(expected, calculator.computeTotals(true));
        // A second call starts from a clean list instead of appending.
        assertTotals(expected, calculator.computeTotals(true));
    }

    @Test
    public void sharesFollowTheSumAndEdgeCodes() {
        List<Mixture> items = new ArrayList<>(Arrays.asList(
                new Mixture("VG", 0.0, 1.0, 1, 6),       // 1 % VG, 99 % PG; level 1 is 0 mg
                new Mixture("PG", 0.0, 2.0, 0, 104),     // 99 % VG, 1 % PG
                new Mixture("Nicotina", 0.0, 1.0, 21, 5), // code 5 counts as other
                new Mixture("Sabor", 0.0, 1.0, 0, 105))); // unknown code: only in flavour
        MixCalculator calculator = new MixCalculator();
        calculator.setItems(items);

        // Entries are each amount's percentage of the 5 ml sum: 20, 40, 20, 20.
        assertTotals(new double[]{0.2 + 39.6, 19.8 + 0.4, 4, 20, 0, 0, 20, 5},
                calculator.computeTotals(true));

        // Without useShares the given amounts and total are used as they are.
        calculator.setCustomAmounts(Arrays.asList(10.0, 10.0, 10.0, 10.0), 40.0);
        // Trace with 10 ml each out of 40: VG 10 % of 1 share from VG code plus 99 % from code
        // 104; nicotine level 21 yields 20 %, here 2 of 10 as it gave 4 of 20 above; flavour
        // counts from index 3 on, so 10; code 5 puts 10 into other.
        assertTotals(new double[]{0.1 + 9.9, 9.9 + 0.1, 2, 10, 0, 0, 10, 40},
                calculator.computeTotals(false));
    }

    @Test
    public void aSelectedEntrySplitsByItsOwnMixture() {
        MixCalculator calculator = new MixCalculator();
        calculator.setItems(recipe());
        // Both lists match the seven recipe entries by index. Only the flavour at index 3 is
        // selected, and unselected entries share one empty Mixture instance.
        ArrayList<Boolean> selected = new ArrayList<>(Collections.nCopies(7, false));
        selected.set(3, true);
        ArrayList<Mixture> mixturas = new ArrayList<>(Collections.nCopies(7, new Mixture()));
        // The 15 ml flavour: 50 % VG, 20 % PG, 2 % nicotine, 10 % water, 8 % alcohol, 10 % other
        mixturas.set(3, new Mixture(50.0, 20.0, 2.0, 10.0, 8.0, 10.0));

        // PG starts from 27, not 42: the selected flavour's own code-2 contribution of 15 is
        // replaced by its mixture split (3 ml PG, 7.5 VG, 0.3 nicotine, 1.5 water, 1.2 alcohol,
        // 1.5 other), while the flavour total and sum stay 30 and 100.
        assertTotals(new double[]{43 + 7.5, 27 + 3, 0.3 + 0.3, 30, 5 + 1.5, 5 + 1.2, 5 + 1.5, 100},
                calculator.computeSelectedTotals(true, selected, mixturas));
    }
}
