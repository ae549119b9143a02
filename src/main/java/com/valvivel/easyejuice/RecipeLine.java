/*
 * Holds one recipe line as strings ready for display: brand, flavor, the VG, PG, nicotine and
 * flavor percentages, the amount and an enabled flag, plus two integer unit values. The longer
 * constructor also sets a line name, a note and five labels. The shorter one leaves those null, so
 * their getters return null for such lines. Only the amount can change after construction, through
 * setAmount.
 */
package com.valvivel.easyejuice;

public class RecipeLine
{
    /**
     * Set only by the longer constructor.
     */
    private String lineName, lineNote;

    private String vgLabel, pgLabel, nicotinaLabel, flavorLabel, extraLabel;
    /**
     * Percentages and the amount are kept as text, so callers convert them when they need numbers.
     */
    private String brand, flavor, vgPercent, pgPercent, nicotinaPercent, flavorPercent, amount;
    /**
     * A Boolean object, so isEnabled returns whatever was passed in, null included.
     */
    private Boolean enabled;

    /**
     * Stored unchanged from either constructor.
     */
    private int unitsA, unitsB;

    public RecipeLine(String brand, String flavor, String vgPercent, String pgPercent, String nicotinaPercent, String flavorPercent, String amount, Boolean enabled, int unitsA, int unitsB)
    {
        this.brand = brand;
        this.flavor = flavor;
        this.vgPercent = vgPercent;
        this.pgPercent = pgPercent;
        this.nicotinaPercent = nicotinaPercent;
        this.flavorPercent = flavorPercent;
        this.amount = amount;
        this.enabled = enabled;

        this.unitsA = unitsA;
        this.unitsB = unitsB;
    }



    public RecipeLine(String lineName, String lineNote, String vgLabel, String pgLabel, String nicotinaLabel, String flavorLabel, String extraLabel, String brand, String flavor, String vgPercent, String pgPercent, String nicotinaPercent, String flavorPercent, String amount, Boolean enabled, int unitsA, int unitsB)
    {
        this.lineName = lineName;
        this.lineNote = lineNote;

        this.vgLabel = vgLabel;
        this.pgLabel = pgLabel;
        this.nicotinaLabel = nicotinaLabel;
        this.flavorLabel = flavorLabel;
        this.extraLabel = extraLabel;

        this.brand = brand;
        this.flavor = flavor;
        this.vgPercent = vgPercent;
        this.pgPercent = pgPercent;
        this.nicotinaPercent = nicotinaPercent;
        this.flavorPercent = flavorPercent;
        this.amount = amount;
        this.enabled = enabled;

        this.unitsA = unitsA;
        this.unitsB = unitsB;
    }

    public String getVgLabel() { return vgLabel; }

    /**
     * Replaces the amount text as given, with no parsing or range check.
     */
    public void setAmount(String newAmount)
    {
        amount = newAmount;
    }

    public String getPgLabel() { return pgLabel; }

    public String getNicotinaLabel() { return nicotinaLabel; }

    public String getFlavorLabel() { return flavorLabel; }

    public String getExtraLabel() { return extraLabel; }

    public String getLineName() { return lineName; }

    public String getLineNote() { return lineNote; }

    public String getFlavor() { return flavor; }

    public String getBrand() { return brand; }

    public String getVgPercent() {
        return vgPercent;
    }

    public String getPgPercent() {
        return pgPercent;
    }

    public String getNicotinaPercent() {
        return nicotinaPercent;
    }

    public String getFlavorPercent() { return flavorPercent; }

    public String getAmount() {
        return amount;
    }

    public Boolean isEnabled() { return enabled; }
}
