/*
 * Holds one saboresricos row as plain strings, built through a chain of constructors in which each
 * longer form calls the shorter one and then sets its extra fields. equals and hashCode use only
 * the name, base code and nicotine code. Hash-based sets and maps therefore treat rows that differ
 * only in id, texts, dates, vendor or extras as one entry.
 */
package com.valvivel.easyejuice;

/**
 * One row of saboresricos. Two flavors are equal when their name, base code and nicotine code are
 * equal, whatever their id, texts and dates; the de-duplication in DatabaseHelper.rebuildRecipeRows
 * and ImportFlavorsDialog rests on this.
 */
public class Flavor2 {
    /**
     * Stays null unless one of the two longest constructors is used.
     */
    private String id;
    private String name;
    private String baseNumber;
    private String nicotineNumber;
    private String baseText;
    private String nicotineText;
    private String date;
    private String rawDate;
    private String vendor;
    /**
     * Starts as ten nulls, so getExtra1 to getExtra10 return null rather than failing when a
     * shorter constructor is used.
     */
    private String[] extras = new String[10];

    /**
     * Sets only the three fields that equality uses; every other constructor passes through this
     * one.
     */
    public Flavor2(String name, String baseNumber, String nicotineNumber) {
        this.name = name;
        this.baseNumber = baseNumber;
        this.nicotineNumber = nicotineNumber;
    }

    public Flavor2(String name, String baseNumber, String nicotineNumber, String baseText,
                   String nicotineText, String date, String rawDate, String vendor) {
        this(name, baseNumber, nicotineNumber);
        this.baseText = baseText;
        this.nicotineText = nicotineText;
        this.date = date;
        this.rawDate = rawDate;
        this.vendor = vendor;
    }

    public Flavor2(String id, String name, String baseNumber, String nicotineNumber, String baseText,
                   String nicotineText, String date, String rawDate, String vendor) {
        this(name, baseNumber, nicotineNumber, baseText, nicotineText, date, rawDate, vendor);
        this.id = id;
    }

    public Flavor2(String id, String name, String baseNumber, String nicotineNumber, String baseText,
                   String nicotineText, String date, String rawDate, String vendor,
                   String extra1, String extra2, String extra3, String extra4, String extra5,
                   String extra6, String extra7, String extra8, String extra9, String extra10) {
        this(id, name, baseNumber, nicotineNumber, baseText, nicotineText, date, rawDate, vendor);
        // Replaces the default array, so the extras keep the argument order: extra1 is index 0.
        this.extras = new String[]{extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9, extra10};
    }

    /**
     * instanceof returns false for null, and Objects.equals treats two null fields as equal. Two
     * flavors that both lack a name but have equal codes therefore compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Flavor2)) {
            return false;
        }
        Flavor2 other = (Flavor2) o;
        return java.util.Objects.equals(name, other.name)
                && java.util.Objects.equals(baseNumber, other.baseNumber)
                && java.util.Objects.equals(nicotineNumber, other.nicotineNumber);
    }

    /**
     * Hashes the same three fields as equals, which HashSet and HashMap need so that equal flavors
     * land in the same bucket. Changing one method without the other breaks de-duplication.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, baseNumber, nicotineNumber);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBaseNumber() {
        return baseNumber;
    }

    public String getNicotineNumber() {
        return nicotineNumber;
    }

    public String getBaseText() {
        return baseText;
    }

    public String getNicotineText() {
        return nicotineText;
    }

    public String getDate() {
        return date;
    }

    public String getRawDate() {
        return rawDate;
    }

    public String getVendor() {
        return vendor;
    }

    public String getExtra1() { return extras[0]; }
    public String getExtra2() { return extras[1]; }
    public String getExtra3() { return extras[2]; }
    public String getExtra4() { return extras[3]; }
    public String getExtra5() { return extras[4]; }
    public String getExtra6() { return extras[5]; }
    public String getExtra7() { return extras[6]; }
    public String getExtra8() { return extras[7]; }
    public String getExtra9() { return extras[8]; }
    public String getExtra10() { return extras[9]; }
}
