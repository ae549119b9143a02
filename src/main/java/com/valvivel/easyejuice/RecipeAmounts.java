/*
 * Holds thirty string amounts, each starting as "0", with a getter and a setter per slot. The
 * values are stored exactly as given: nothing is parsed or validated, and null is accepted.
 * setSwitchValue writes the same field as setAmount4, so whichever runs last decides what
 * getAmount4 returns.
 */
package com.valvivel.easyejuice;

public class RecipeAmounts {
    /**
     * Every slot defaults to "0", so reading a slot that was never set returns "0" rather than
     * null.
     */
    private String amount1 = "0";
    private String amount2 = "0";
    private String amount3 = "0";
    private String amount4 = "0";
    private String amount5 = "0";
    private String amount6 = "0";
    private String amount7 = "0";
    private String amount8 = "0";
    private String amount9 = "0";
    private String amount10 = "0";
    private String amount11 = "0";
    private String amount12 = "0";
    private String amount13 = "0";
    private String amount14 = "0";
    private String amount15 = "0";
    private String amount16 = "0";
    private String amount17 = "0";
    private String amount18 = "0";
    private String amount19 = "0";
    private String amount20 = "0";
    private String amount21 = "0";
    private String amount22 = "0";
    private String amount23 = "0";
    private String amount24 = "0";
    private String amount25 = "0";
    private String amount26 = "0";
    private String amount27 = "0";
    private String amount28 = "0";
    private String amount29 = "0";
    private String amount30 = "0";

    /**
     * Slots 27 to 30 appear first in the class, but their getters and setters work exactly like
     * the others.
     */
    public String getAmount27() {
        return amount27;
    }

    /**
     * Stores the reference as given; after passing null, getAmount27 returns null instead of "0".
     */
    public void setAmount27(String amount) {
        amount27 = amount;
    }

    public String getAmount28() {
        return amount28;
    }

    public void setAmount28(String amount) {
        amount28 = amount;
    }

    public String getAmount29() {
        return amount29;
    }

    public void setAmount29(String amount) {
        amount29 = amount;
    }

    public String getAmount30() {
        return amount30;
    }

    public void setAmount30(String amount) {
        amount30 = amount;
    }

    public String getAmount1() {
        return amount1;
    }

    /**
     * Stores the value with no check on its format, so a non-numeric string is kept as it is.
     */
    public void setAmount1(String amount) {
        this.amount1 = amount;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount) {
        this.amount2 = amount;
    }

    public String getAmount3() {
        return amount3;
    }

    public void setAmount3(String amount) {
        this.amount3 = amount;
    }

    /**
     * Returns whatever setAmount4 or setSwitchValue stored last, since both write this field.
     */
    public String getAmount4() {
        return amount4;
    }

    /**
     * Overwrites any switch value stored by setSwitchValue, because both setters share this field.
     */
    public void setAmount4(String amount) {
        this.amount4 = amount;
    }

    public String getAmount5() {
        return amount5;
    }

    public void setAmount5(String amount) {
        this.amount5 = amount;
    }

    public String getAmount6() {
        return amount6;
    }

    public void setAmount6(String amount) {
        this.amount6 = amount;
    }

    public String getAmount7() {
        return amount7;
    }

    public void setAmount7(String amount) {
        this.amount7 = amount;
    }

    public String getAmount8() {
        return amount8;
    }

    public void setAmount8(String amount) {
        this.amount8 = amount;
    }

    public String getAmount9() {
        return amount9;
    }

    public void setAmount9(String amount) {
        this.amount9 = amount;
    }

    public String getAmount10() {
        return amount10;
    }

    public void setAmount10(String amount) {
        this.amount10 = amount;
    }

    public String getAmount11() {
        return amount11;
    }

    public void setAmount11(String amount) {
        this.amount11 = amount;
    }

    public String getAmount12() {
        return amount12;
    }

    public void setAmount12(String amount) {
        this.amount12 = amount;
    }

    public String getAmount13() {
        return amount13;
    }

    public void setAmount13(String amount) {
        this.amount13 = amount;
    }

    public String getAmount14() {
        return amount14;
    }

    public void setAmount14(String amount) {
        this.amount14 = amount;
    }

    public String getAmount15() {
        return amount15;
    }

    public void setAmount15(String amount) {
        this.amount15 = amount;
    }

    public String getAmount16() {
        return amount16;
    }

    /**
     * Same plain assignment as the other setters; leaving out "this." changes nothing, because the
     * parameter has a different name.
     */
    public void setAmount16(String amount) {
        amount16 = amount;
    }

    public String getAmount17() {
        return amount17;
    }

    public void setAmount17(String amount) {
        this.amount17 = amount;
    }

    public String getAmount18() {
        return amount18;
    }

    public void setAmount18(String amount) {
        this.amount18 = amount;
    }

    public String getAmount19() {
        return amount19;
    }

    public void setAmount19(String amount) {
        this.amount19 = amount;
    }

    public String getAmount20() {
        return amount20;
    }

    public void setAmount20(String amount) {
        this.amount20 = amount;
    }

    public String getAmount21() {
        return amount21;
    }

    public void setAmount21(String amount) {
        this.amount21 = amount;
    }

    public String getAmount22() {
        return amount22;
    }

    public void setAmount22(String amount) {
        this.amount22 = amount;
    }

    public String getAmount23() {
        return amount23;
    }

    public void setAmount23(String amount) {
        this.amount23 = amount;
    }

    public String getAmount24() {
        return amount24;
    }

    public void setAmount24(String amount) {
        this.amount24 = amount;
    }

    public String getAmount25() {
        return amount25;
    }

    public void setAmount25(String amount) {
        this.amount25 = amount;
    }

    public String getAmount26() {
        return amount26;
    }

    public void setAmount26(String amount) {
        this.amount26 = amount;
    }

    /**
     * The general switch of the settings screen ("0" checked, "1" unchecked) is kept in amount4,
     * stored as columna4, which nothing else uses; amount3 holds the total mode.
     */
    public void setSwitchValue(String value) {
        // Writes the field directly, so getAmount4 reads the switch back and a later setAmount4
        // replaces it.
        this.amount4 = value;
    }
}
