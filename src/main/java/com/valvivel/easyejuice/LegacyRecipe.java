/*
 * Gives named access to a version-1 recipe row held as a string array, with each getter reading
 * one fixed position and doing no parsing or checks. Column N here is the column that
 * Flavor.getExportValueN reads in the current layout, so the two classes can be matched getter by
 * getter.
 */
package com.valvivel.easyejuice;

/**
 * One row of the version-1 recetas table: _id and its 90 columns, kept by position. The columns
 * are the first 90 of the current layout: total, 3 + 10 percentages, 10 flavor names, 13 base and
 * 13 nicotine controls, 7 mix values, date, name, 3 + 10 amounts, the totals setting, 5 extras and
 * the 12 drops/weights values.
 */
public class LegacyRecipe {
    /**
     * This is the caller's array itself, not a copy, so later changes to it show through the
     * getters. It must hold at least 91 entries, index 0 to 90.
     */
    private final String[] columns;

    /**
     * Index 0 is _id and index N is column N.
     */
    public LegacyRecipe(String[] columns) {
        this.columns = columns;
    }

    public String getId() { return columns[0]; }
    /**
     * Columns 1 to 4 are the total and the VG, PG and nicotine percentages.
     */
    public String getTotal() { return columns[1]; }
    public String getVgPercent() { return columns[2]; }
    public String getPgPercent() { return columns[3]; }
    public String getNicotinePercent() { return columns[4]; }
    /**
     * Flavor percentage N is column 4 + N, covering columns 5 to 14.
     */
    public String getFlavorPercent1() { return columns[5]; }
    public String getFlavorPercent2() { return columns[6]; }
    public String getFlavorPercent3() { return columns[7]; }
    public String getFlavorPercent4() { return columns[8]; }
    public String getFlavorPercent5() { return columns[9]; }
    public String getFlavorPercent6() { return columns[10]; }
    public String getFlavorPercent7() { return columns[11]; }
    public String getFlavorPercent8() { return columns[12]; }
    public String getFlavorPercent9() { return columns[13]; }
    public String getFlavorPercent10() { return columns[14]; }
    /**
     * Flavor name N is column 14 + N, covering columns 15 to 24.
     */
    public String getFlavorName1() { return columns[15]; }
    public String getFlavorName2() { return columns[16]; }
    public String getFlavorName3() { return columns[17]; }
    public String getFlavorName4() { return columns[18]; }
    public String getFlavorName5() { return columns[19]; }
    public String getFlavorName6() { return columns[20]; }
    public String getFlavorName7() { return columns[21]; }
    public String getFlavorName8() { return columns[22]; }
    public String getFlavorName9() { return columns[23]; }
    public String getFlavorName10() { return columns[24]; }
    /**
     * Base control N is column 24 + N and nicotine control N is column 37 + N, so the 13 of each
     * kind fill columns 25 to 50.
     */
    public String getBaseControl1() { return columns[25]; }
    public String getBaseControl2() { return columns[26]; }
    public String getBaseControl3() { return columns[27]; }
    public String getBaseControl4() { return columns[28]; }
    public String getBaseControl5() { return columns[29]; }
    public String getBaseControl6() { return columns[30]; }
    public String getBaseControl7() { return columns[31]; }
    public String getBaseControl8() { return columns[32]; }
    public String getBaseControl9() { return columns[33]; }
    public String getBaseControl10() { return columns[34]; }
    public String getBaseControl11() { return columns[35]; }
    public String getBaseControl12() { return columns[36]; }
    public String getBaseControl13() { return columns[37]; }
    public String getNicotineControl1() { return columns[38]; }
    public String getNicotineControl2() { return columns[39]; }
    public String getNicotineControl3() { return columns[40]; }
    public String getNicotineControl4() { return columns[41]; }
    public String getNicotineControl5() { return columns[42]; }
    public String getNicotineControl6() { return columns[43]; }
    public String getNicotineControl7() { return columns[44]; }
    public String getNicotineControl8() { return columns[45]; }
    public String getNicotineControl9() { return columns[46]; }
    public String getNicotineControl10() { return columns[47]; }
    public String getNicotineControl11() { return columns[48]; }
    public String getNicotineControl12() { return columns[49]; }
    public String getNicotineControl13() { return columns[50]; }
    /**
     * Columns 51 to 57 are the seven mix values, in the same order as elVgMezcla to
     * laMezclaSaborizada in Flavor.COLUMNS.
     */
    public String getVgMix() { return columns[51]; }
    public String getPgMix() { return columns[52]; }
    public String getWaterMix() { return columns[53]; }
    public String getAlcoholMix() { return columns[54]; }
    public String getOtherMix() { return columns[55]; }
    public String getNicotineMix() { return columns[56]; }
    public String getFlavoredMix() { return columns[57]; }
    /**
     * Columns 58 and 59 are the modification date and the recipe name.
     */
    public String getModifiedDate() { return columns[58]; }
    public String getRecipeName() { return columns[59]; }
    /**
     * Columns 60 to 62 are the VG, PG and nicotine amounts; flavor amount N then follows at column
     * 62 + N.
     */
    public String getVgAmount() { return columns[60]; }
    public String getPgAmount() { return columns[61]; }
    public String getNicotineAmount() { return columns[62]; }
    public String getFlavorAmount1() { return columns[63]; }
    public String getFlavorAmount2() { return columns[64]; }
    public String getFlavorAmount3() { return columns[65]; }
    public String getFlavorAmount4() { return columns[66]; }
    public String getFlavorAmount5() { return columns[67]; }
    public String getFlavorAmount6() { return columns[68]; }
    public String getFlavorAmount7() { return columns[69]; }
    /**
     * Column 73 comes after the ten flavor amounts in columns 63 to 72.
     */
    public String getTotalsSetting() { return columns[73]; }
    /**
     * Extra N is column 73 + N, covering columns 74 to 78.
     */
    public String getExtra1() { return columns[74]; }
    public String getExtra2() { return columns[75]; }
    public String getExtra3() { return columns[76]; }
    public String getExtra4() { return columns[77]; }
    public String getExtra5() { return columns[78]; }
    /**
     * Columns 79 to 90 hold the twelve drops/weights values: columns 79 and 80, then five weights
     * and five drop counts, each in the order VG, PG, alcohol, water, other.
     */
    public String getDropsWeightsId() { return columns[79]; }
    public String getDropsWeightsName() { return columns[80]; }
    public String getVgWeight() { return columns[81]; }
    public String getPgWeight() { return columns[82]; }
    public String getAlcoholWeight() { return columns[83]; }
    public String getWaterWeight() { return columns[84]; }
    public String getOtherWeight() { return columns[85]; }
    public String getVgDrops() { return columns[86]; }
    public String getPgDrops() { return columns[87]; }
    public String getAlcoholDrops() { return columns[88]; }
    public String getWaterDrops() { return columns[89]; }
    /**
     * Index 90 is the highest read, so an array of 90 or fewer entries throws
     * ArrayIndexOutOfBoundsException in this getter, and in earlier getters too if it is shorter
     * still.
     */
    public String getOtherDrops() { return columns[90]; }
}
