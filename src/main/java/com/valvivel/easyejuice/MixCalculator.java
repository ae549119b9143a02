/*
 * Turns a list of Mixture items into amounts per ingredient type for a mix. setItems and
 * setCustomAmounts load the state. computeShares works out each item's percentage of the summed
 * amounts. computeTotals and computeSelectedTotals then walk the items, adding each entry, either
 * a share or a custom amount, into the VG, PG, nicotine, flavor, water, alcohol and other totals.
 * The totals list is a field that computeShares clears and both compute methods refill, so a list
 * returned earlier changes on the next call. scaleItems rewrites every item in place for a new
 * total volume.
 */
package com.valvivel.easyejuice;

import java.util.ArrayList;
import java.util.List;

public class MixCalculator {

    /**
     * Holds the list passed to setItems by reference, so the replacements made by scaleItems also
     * show up in that same list object.
     */
    private List<Mixture> items = new ArrayList<>();
    /**
     * Filled by the compute methods and emptied only by computeShares, which both compute methods
     * call first.
     */
    private List<Double> baseAmounts = new ArrayList<>();
    private List<Double> shares = new ArrayList<>();
    private List<Double> scaledAmounts = new ArrayList<>();

    private List<Double> customAmounts = new ArrayList<>();
    /**
     * totalAmount stays null until sumItemAmounts runs; customTotal starts at 0.0.
     */
    private Double totalAmount, customTotal = 0.0;
    /**
     * sharesComputed goes up by one on each computeShares call.
     */
    private int countA = 0, sharesComputed = 0;

    /**
     * Sums getPg() over every item and keeps the result in totalAmount; an empty list gives 0.0.
     */
    private Double sumItemAmounts() {
        totalAmount = 0.0;
        for (int i = 0; i < items.size(); i++) {
            totalAmount += items.get(i).getPg();
        }
        return totalAmount;
    }

    public List<Mixture> getItems() {
        return items;
    }

    public List<Mixture> scaleItems(Double newTotal) {
        scaledAmounts.clear();
        MixCalculator mixCalc = new MixCalculator();
        Double vgPercent = 0.0;

        for (int i = 0; i < items.size(); i++) {

            vgPercent = items.get(i).getVg();

            // Reads each item's getVg() as a percentage of newTotal: 25 with a new total of 60
            // gives 15.
            Double newVolume = (vgPercent * newTotal) / 100;

            scaledAmounts.add(newVolume);

            // Replaces the item with a copy whose third constructor argument is the scaled volume;
            // the name, getVg(), nicotine level and flavor code carry over.
            items.set(i, new Mixture(items.get(i).getName(), items.get(i).getVg(), scaledAmounts.get(i),items.get(i).getNicoLevel(),items.get(i).getFlavorPercent()));

        }

        return this.items;
    }

    /**
     * With useShares true, the entries are each item's percentage share and the total is the item sum.
     * With false, the entries come from setCustomAmounts, which must hold at least items.size()
     * values. The output order is VG, PG, nicotine, flavor, water, alcohol, other, total.
     */
    public List<Double> computeTotals(boolean useShares) {

        // Besides returning the shares, this call clears baseAmounts, so the adds at the end start
        // from an empty list.
        List<Double> tempList = computeShares();

        Double totalNic = 0.0;
        Double totalVg = 0.0, totalPg = 0.0, totalFlavor = 0.0;
        Double totalWater = 0.0, totalAlcohol = 0.0, totalOther = 0.0;

        Double volumeCheck = sumItemAmounts();


        // In custom mode the entries and the reported total both come from setCustomAmounts
        // instead of the item sum.
        if (useShares == false) {
            tempList = customAmounts;
            volumeCheck = customTotal;
        }

        double tempMlNic = 0.0;
        for (int i = 0; i < items.size(); i++) {
            // Items from index 3 onward count as flavorings whatever their other settings; the
            // first three never add to the flavor total.
            if (i >= 3) {
                totalFlavor += tempList.get(i);
            }

            if (items.get(i).getNicoLevel() != 0) {
                // A nonzero level is lowered by one before it is used as a percentage: level 21
                // with an entry of 10 adds (20 / 100) * 10 = 2.0 to nicotine.
                tempMlNic = (Double.valueOf((items.get(i).getNicoLevel() - 1))) / 100;
                tempMlNic = tempMlNic * tempList.get(i);

            } else {
                // Here the level is zero, so this branch adds 0.0.
                Double nicoFraction = Double.valueOf(items.get(i).getNicoLevel());

                nicoFraction = nicoFraction / 100;

                tempMlNic = nicoFraction * tempList.get(i);

            }
            totalNic += tempMlNic;

            // getFlavorPercent() acts as a type code: 1 is pure VG, 2 is pure PG, 6 to 104 is a
            // VG/PG blend, 3 is water, 4 is alcohol, and 0 or 5 is other. Any other code adds to
            // none of these totals.
            if (items.get(i).getFlavorPercent() == 1) {
                totalVg += tempList.get(i);
            } else if (items.get(i).getFlavorPercent() == 2) {
                totalPg += tempList.get(i);
            } else if (items.get(i).getFlavorPercent() >= 6 && items.get(i).getFlavorPercent() <= 104) {
                // Codes 6 to 104 map to 1 to 99 percent VG: code 55 with an entry of 10 adds 5.0
                // to VG and 5.0 to PG.
                int vgPercent = items.get(i).getFlavorPercent() - 5;

                totalVg += tempList.get(i) * (vgPercent / 100.0);
                totalPg += tempList.get(i) * ((100 - vgPercent) / 100.0);
            } else {
                if (items.get(i).getFlavorPercent() != 0 && items.get(i).getFlavorPercent() != 5) {
                    if (items.get(i).getFlavorPercent() == 3) {
                        totalWater += tempList.get(i);
                    } else if (items.get(i).getFlavorPercent() == 4) {
                        totalAlcohol += tempList.get(i);
                    }

                } else {
                    totalOther += tempList.get(i);
                }
            }
        }

        baseAmounts.add(totalVg);
        baseAmounts.add(totalPg);
        baseAmounts.add(totalNic);
        baseAmounts.add(totalFlavor);
        baseAmounts.add(totalWater);
        baseAmounts.add(totalAlcohol);
        baseAmounts.add(totalOther);
        baseAmounts.add(volumeCheck);

        return baseAmounts;
    }

    /**
     * Works like computeTotals, but items flagged in selected take their split from the Mixture at
     * the same index in mixturas. Both lists are read by index up to items.size().
     */
    public List<Double> computeSelectedTotals(boolean useShares, ArrayList<Boolean> selected, ArrayList<Mixture> mixturas) {

        List<Double> tempList = computeShares();

        Double totalNic = 0.0;
        Double totalVg = 0.0, totalPg = 0.0, totalFlavor = 0.0;
        Double totalWater = 0.0, totalAlcohol = 0.0, totalOther = 0.0;

        Double volumeCheck = sumItemAmounts();


        if (useShares == false) {
            tempList = customAmounts;
            volumeCheck = customTotal;
        }

        double tempMlNic = 0.0;
        for (int i = 0; i < items.size(); i++) {
            if (selected.get(i)) {//Si está seleccionado usa la composición de la mezcla
                if (i >= 3) {
                    totalFlavor += tempList.get(i);
                }

                double nicoFraction;

                // With a zero nicotine weight, the item's level is used as a plain percentage,
                // without the minus one that unselected items get.
                if (mixturas.get(i).getWeightNico() == 0) {
                    nicoFraction = Double.valueOf(items.get(i).getNicoLevel());
                    nicoFraction = nicoFraction / 100;
                    tempMlNic = nicoFraction * tempList.get(i);
                } else {
                    tempMlNic = (Double.valueOf((items.get(i).getNicoLevel()))) / 100;
                    // With a nonzero nicotine weight, that weight is taken as a percentage of the
                    // entry.
                    tempMlNic = (mixturas.get(i).getWeightNico() / 100) * tempList.get(i);
                }


                totalNic += tempMlNic;

                // Each weight is likewise a percentage of the entry. The flavor weight goes into
                // the other total, while the index rule above still adds the full entry to the
                // flavor total.
                totalVg += tempList.get(i) * (mixturas.get(i).getWeightVg() / 100);
                totalPg += tempList.get(i) * (mixturas.get(i).getWeightPg() / 100);
                totalWater += tempList.get(i) * (mixturas.get(i).getWeightWater() / 100);
                totalAlcohol += tempList.get(i) * (mixturas.get(i).getWeightAlcohol() / 100);
                totalOther += tempList.get(i) * (mixturas.get(i).getWeightFlavor() / 100);

            } else {//Si no está seleccionado sigue comportamiento normal
                // Unselected items follow the same rules as computeTotals.
                if (i >= 3) {
                    totalFlavor += tempList.get(i);
                }

                if (items.get(i).getNicoLevel() != 0) {
                    tempMlNic = (Double.valueOf((items.get(i).getNicoLevel() - 1))) / 100;
                    tempMlNic = tempMlNic * tempList.get(i);

                } else {
                    Double nicoFraction = Double.valueOf(items.get(i).getNicoLevel());

                    nicoFraction = nicoFraction / 100;

                    tempMlNic = nicoFraction * tempList.get(i);

                }
                totalNic += tempMlNic;

                if (items.get(i).getFlavorPercent() == 1) {
                    totalVg += tempList.get(i);
                } else if (items.get(i).getFlavorPercent() == 2) {
                    totalPg += tempList.get(i);
                } else if (items.get(i).getFlavorPercent() >= 6 && items.get(i).getFlavorPercent() <= 104) {
                    int vgPercent = items.get(i).getFlavorPercent() - 5;

                    totalVg += tempList.get(i) * (vgPercent / 100.0);
                    totalPg += tempList.get(i) * ((100 - vgPercent) / 100.0);
                } else {
                    if (items.get(i).getFlavorPercent() != 0 && items.get(i).getFlavorPercent() != 5) {
                        if (items.get(i).getFlavorPercent() == 3) {
                            totalWater += tempList.get(i);
                        } else if (items.get(i).getFlavorPercent() == 4) {
                            totalAlcohol += tempList.get(i);
                        }
                    } else {
                        totalOther += tempList.get(i);
                    }
                }
            }
        }

        baseAmounts.add(totalVg);
        baseAmounts.add(totalPg);
        baseAmounts.add(totalNic);
        baseAmounts.add(totalFlavor);
        baseAmounts.add(totalWater);
        baseAmounts.add(totalAlcohol);
        baseAmounts.add(totalOther);
        baseAmounts.add(volumeCheck);

        return baseAmounts;
    }

        public void setItems (List < Mixture > items)
        {
            this.items = items;
        }

        /**
         * Keeps the given list and total as they are, with no check against the number of items.
         */
        public void setCustomAmounts (List < Double > amounts, Double total){
            customAmounts = amounts;
            customTotal = total;
        }

        public List<Double> computeShares () {

            baseAmounts.clear();
            shares.clear();

            Double volumeCheck = sumItemAmounts();

            for (int i = 0; i < items.size(); i++) {
                // Each share is the item's getPg() as a percentage of the sum: amounts 20 and 60
                // give 25 and 75. Because this is floating-point division, a zero sum gives NaN or
                // infinite shares instead of an exception.
                shares.add(items.get(i).getPg() * 100 / volumeCheck);
            }

            sharesComputed += 1;

            return shares;
        }
}
