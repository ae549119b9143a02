/*
 * Holds one recipe row as a flat array of 145 strings and offers three views of it. Named getters
 * read fixed array positions. getExportFieldN reads position N-1, so it follows COLUMNS.
 * getExportValueN renumbers through versionOneValue to the 90-column version-1 layout. COLUMNS is
 * built once when the class loads and also sizes the array, so its length and the number of values
 * the constructor expects are the same. The flavor-name setters write into that same array, so a
 * change shows in every view that covers the slot.
 */
package com.valvivel.easyejuice;

/**
 * One row of recetas or recetasDos: the 145 values after _id. The constructor takes them grouped
 * by kind, in the order of COLUMNS (the order DatabaseHelper.copyLegacyRecipes passes them), which
 * is not the column order of the CREATE statements. Base and nicotine controls are kept per item:
 * control 1 is VG, 2 is PG, 3 is nicotine and N+3 is flavor slot N.
 */
public class Flavor {

    /**
     * Column names in constructor order. getExportFieldN gives the value of COLUMNS[N-1].
     */
    static final String[] COLUMNS = buildColumns();

    /** The row's _id, set by MixRepository when it reads the row. */
    String id;
    /**
     * The field is package-private and final only as a reference: other classes in the package may
     * read or replace its elements directly. Every getter and setter here works on this one array,
     * and its length is fixed at COLUMNS.length, 145, from the moment the object is built.
     */
    final String[] values = new String[COLUMNS.length];

    /**
     * Takes the 145 values in COLUMNS order.
     */
    public Flavor(String... fields) {
        // Copies exactly values.length elements. Passing fewer than 145 values throws
        // IndexOutOfBoundsException, values beyond 145 are ignored, and a null array throws
        // NullPointerException. Because this is a copy, later changes to the caller's array do not
        // reach this object, although the strings themselves are shared.
        System.arraycopy(fields, 0, values, 0, values.length);
    }

    /**
     * Builds the 145 names in the grouping the constructor expects: the four main percentages,
     * then each group of 20 or 23 numbered columns in turn, then the mix, amount, extra and
     * drops/weights columns. Reordering or adding a name here shifts every hard-coded index below
     * and in versionOneValue.
     */
    private static String[] buildColumns() {
        java.util.ArrayList<String> c = new java.util.ArrayList<>();
        // This is index 0. Positions 1 to 3 follow for VG, PG and nicotine, so flavor percentage N
        // lands at index 3 + N.
        c.add("elTotal");
        c.add("elPorcentajeVg");
        c.add("elPorcentajePg");
        c.add("elPorcentajeNico");
        for (int i = 1; i <= 20; i++) c.add("elPorcentajeSabor" + i);
        // Flavor names occupy indices 24 to 43, which is where getFlavorName1 to getFlavorName20
        // read.
        for (int i = 1; i <= 20; i++) c.add("elNombreDelSabor" + i);
        // The 23 base controls sit at indices 44 to 66: the first three belong to VG, PG and
        // nicotine, and the next 20 to the flavor slots.
        for (int i = 1; i <= 23; i++) c.add("elControlBase" + i);
        // The 23 nicotine controls sit at indices 67 to 89, split the same way as the base
        // controls.
        for (int i = 1; i <= 23; i++) c.add("elControlNico" + i);
        // From here the single names run from index 90 (VG mix) to index 98 (recipe name).
        c.add("elVgMezcla");
        c.add("elPgMezcla");
        c.add("elAguaMezcla");
        c.add("elAlcoholMezcla");
        c.add("elOtroMezcla");
        c.add("laNicoMezcla");
        c.add("laMezclaSaborizada");
        c.add("laFechaModificado");
        c.add("elNombreDeReceta");
        // The VG, PG and nicotine amounts sit at indices 99 to 101, then flavor amounts 1 to 20 at
        // 102 to 121.
        c.add("laCantidadVg");
        c.add("laCantidadPg");
        c.add("laCantidadNico");
        for (int i = 1; i <= 20; i++) c.add("laCantidadSabor" + i);
        // This name is index 122, followed by the ten extras at 123 to 132.
        c.add("mParaDLosTotales");
        for (int i = 1; i <= 10; i++) c.add("elExtra" + i);
        // The twelve drops/weights names take indices 133 to 144, the last of the 145 entries.
        c.add("gotasPesos_1");
        c.add("gotasPesos_Nombre");
        c.add("gotasPesosPesosVg");
        c.add("gotasPesosPesosPg");
        c.add("gotasPesosPesosAlcohol");
        c.add("gotasPesosPesosAgua");
        c.add("gotasPesosPesosOtro");
        c.add("gotasPesosGotasVg");
        c.add("gotasPesosGotasPg");
        c.add("gotasPesosGotasAlcohol");
        c.add("gotasPesosGotasAgua");
        c.add("gotasPesosGotasOtro");
        // The zero-length array argument only supplies the element type; toArray allocates a new
        // array of the right size.
        return c.toArray(new String[0]);
    }

    /**
     * Value of column N (1 to 90) of the version-1 layout, which is also the first 90 columns of
     * the current CREATE statements.
     */
    private String versionOneValue(int n) {
        // The version-1 layout has only 10 flavor slots, 13 controls of each kind and 5 extras.
        // Each range of the old numbering therefore maps to a block here, and the offset grows by
        // the number of columns skipped before it: 10 flavor percentages, 10 names, 10 base
        // controls, 10 nicotine controls, 10 amounts, then 5 extras. For example, n = 15 gives 24
        // (flavor name 1) and n = 51 gives 90 (VG mix).
        int i;
        if (n <= 14) i = n - 1;         // total and the 3 + 10 percentages
        else if (n <= 24) i = n + 9;    // flavor names 1 to 10
        else if (n <= 37) i = n + 19;   // base controls 1 to 13
        else if (n <= 50) i = n + 29;   // nicotine controls 1 to 13
        else if (n <= 72) i = n + 39;   // mix values, date, name, amounts of VG, PG, nicotine, flavors 1 to 10
        else if (n <= 78) i = n + 49;   // totals setting, extras 1 to 5
        else i = n + 54;                // drops and weights
        // An n below 1 or above 90 yields an index outside 0 to 144 and throws
        // ArrayIndexOutOfBoundsException; for example, n = 91 gives 145, one past the end.
        return values[i];
    }

    /**
     * Flavor slot N is at index 23 + N, so slot 1 is index 24 and slot 20 is index 43.
     */
    public String getFlavorName1() { return values[24]; }
    /**
     * Setters write into the shared array, so the new name also shows through getExportField25
     * and, for slots 1 to 10, through getExportValue15 to getExportValue24.
     */
    public void setFlavorName1(String name) { values[24] = name; }
    public String getFlavorName2() { return values[25]; }
    public void setFlavorName2(String name) { values[25] = name; }
    public String getFlavorName3() { return values[26]; }
    public void setFlavorName3(String name) { values[26] = name; }
    public String getFlavorName4() { return values[27]; }
    public void setFlavorName4(String name) { values[27] = name; }
    public String getFlavorName5() { return values[28]; }
    public void setFlavorName5(String name) { values[28] = name; }
    public String getFlavorName6() { return values[29]; }
    public void setFlavorName6(String name) { values[29] = name; }
    public String getFlavorName7() { return values[30]; }
    public void setFlavorName7(String name) { values[30] = name; }
    public String getFlavorName8() { return values[31]; }
    public void setFlavorName8(String name) { values[31] = name; }
    public String getFlavorName9() { return values[32]; }
    public void setFlavorName9(String name) { values[32] = name; }
    public String getFlavorName10() { return values[33]; }
    public void setFlavorName10(String name) { values[33] = name; }
    /**
     * Slots 11 to 20 have no version-1 position, so no getExportValue method reads them. In this
     * class they are seen only through these getters and getExportField35 to getExportField44.
     */
    public String getFlavorName11() { return values[34]; }
    public void setFlavorName11(String name) { values[34] = name; }
    public String getFlavorName12() { return values[35]; }
    public void setFlavorName12(String name) { values[35] = name; }
    public String getFlavorName13() { return values[36]; }
    public void setFlavorName13(String name) { values[36] = name; }
    public String getFlavorName14() { return values[37]; }
    public void setFlavorName14(String name) { values[37] = name; }
    public String getFlavorName15() { return values[38]; }
    public void setFlavorName15(String name) { values[38] = name; }
    public String getFlavorName16() { return values[39]; }
    public void setFlavorName16(String name) { values[39] = name; }
    public String getFlavorName17() { return values[40]; }
    public void setFlavorName17(String name) { values[40] = name; }
    public String getFlavorName18() { return values[41]; }
    public void setFlavorName18(String name) { values[41] = name; }
    public String getFlavorName19() { return values[42]; }
    public void setFlavorName19(String name) { values[42] = name; }
    public String getFlavorName20() { return values[43]; }
    public void setFlavorName20(String name) { values[43] = name; }

    /**
     * The base control for flavor slot N is elControlBase(N+3), at index 46 + N. The VG, PG and
     * nicotine controls at indices 44 to 46 have no named getter and are read through
     * getExportField45 to getExportField47.
     */
    public String getBaseControl1() { return values[47]; }
    /**
     * The nicotine control for flavor slot N is elControlNico(N+3), at index 69 + N; indices 67 to
     * 69 hold the VG, PG and nicotine ones.
     */
    public String getNicotineControl1() { return values[70]; }
    public String getBaseControl2() { return values[48]; }
    public String getNicotineControl2() { return values[71]; }
    public String getBaseControl3() { return values[49]; }
    public String getNicotineControl3() { return values[72]; }
    public String getBaseControl4() { return values[50]; }
    public String getNicotineControl4() { return values[73]; }
    public String getBaseControl5() { return values[51]; }
    public String getNicotineControl5() { return values[74]; }
    public String getBaseControl6() { return values[52]; }
    public String getNicotineControl6() { return values[75]; }
    public String getBaseControl7() { return values[53]; }
    public String getNicotineControl7() { return values[76]; }
    public String getBaseControl8() { return values[54]; }
    public String getNicotineControl8() { return values[77]; }
    public String getBaseControl9() { return values[55]; }
    public String getNicotineControl9() { return values[78]; }
    /**
     * Slots 1 to 10 map to the version-1 controls 4 to 13; for example, base control 10 is index
     * 56, which versionOneValue(37) also returns.
     */
    public String getBaseControl10() { return values[56]; }
    public String getNicotineControl10() { return values[79]; }
    /**
     * From slot 11, at index 57, the base control is elControlBase14 or later, beyond the 13
     * controls that versionOneValue maps.
     */
    public String getBaseControl11() { return values[57]; }
    public String getNicotineControl11() { return values[80]; }
    public String getBaseControl12() { return values[58]; }
    public String getNicotineControl12() { return values[81]; }
    public String getBaseControl13() { return values[59]; }
    public String getNicotineControl13() { return values[82]; }
    public String getBaseControl14() { return values[60]; }
    public String getNicotineControl14() { return values[83]; }
    public String getBaseControl15() { return values[61]; }
    public String getNicotineControl15() { return values[84]; }
    public String getBaseControl16() { return values[62]; }
    public String getNicotineControl16() { return values[85]; }
    public String getBaseControl17() { return values[63]; }
    public String getNicotineControl17() { return values[86]; }
    public String getBaseControl18() { return values[64]; }
    public String getNicotineControl18() { return values[87]; }
    public String getBaseControl19() { return values[65]; }
    public String getNicotineControl19() { return values[88]; }
    /**
     * The last pair reads indices 66 and 89, the final base and nicotine controls.
     */
    public String getBaseControl20() { return values[66]; }
    public String getNicotineControl20() { return values[89]; }

    /**
     * getExportFieldN returns values[N - 1] with no remapping, so field 1 is elTotal and field 145
     * is gotasPesosGotasOtro. Callers that walk COLUMNS can pair each name with its value by the
     * same position.
     */
    public String getExportField1() { return values[0]; }
    public String getExportField2() { return values[1]; }
    public String getExportField3() { return values[2]; }
    public String getExportField4() { return values[3]; }
    /**
     * Fields 5 to 24 are flavor percentages 1 to 20.
     */
    public String getExportField5() { return values[4]; }
    public String getExportField6() { return values[5]; }
    public String getExportField7() { return values[6]; }
    public String getExportField8() { return values[7]; }
    public String getExportField9() { return values[8]; }
    public String getExportField10() { return values[9]; }
    public String getExportField11() { return values[10]; }
    public String getExportField12() { return values[11]; }
    public String getExportField13() { return values[12]; }
    public String getExportField14() { return values[13]; }
    public String getExportField15() { return values[14]; }
    public String getExportField16() { return values[15]; }
    public String getExportField17() { return values[16]; }
    public String getExportField18() { return values[17]; }
    public String getExportField19() { return values[18]; }
    public String getExportField20() { return values[19]; }
    public String getExportField21() { return values[20]; }
    public String getExportField22() { return values[21]; }
    public String getExportField23() { return values[22]; }
    public String getExportField24() { return values[23]; }
    /**
     * Fields 25 to 44 are flavor names 1 to 20, the same elements the flavor-name getters and
     * setters use.
     */
    public String getExportField25() { return values[24]; }
    public String getExportField26() { return values[25]; }
    public String getExportField27() { return values[26]; }
    public String getExportField28() { return values[27]; }
    public String getExportField29() { return values[28]; }
    public String getExportField30() { return values[29]; }
    public String getExportField31() { return values[30]; }
    public String getExportField32() { return values[31]; }
    public String getExportField33() { return values[32]; }
    public String getExportField34() { return values[33]; }
    public String getExportField35() { return values[34]; }
    public String getExportField36() { return values[35]; }
    public String getExportField37() { return values[36]; }
    public String getExportField38() { return values[37]; }
    public String getExportField39() { return values[38]; }
    public String getExportField40() { return values[39]; }
    public String getExportField41() { return values[40]; }
    public String getExportField42() { return values[41]; }
    public String getExportField43() { return values[42]; }
    public String getExportField44() { return values[43]; }
    /**
     * Fields 45 to 67 are the 23 base controls, and fields 68 to 90 are the 23 nicotine controls.
     */
    public String getExportField45() { return values[44]; }
    public String getExportField46() { return values[45]; }
    public String getExportField47() { return values[46]; }
    public String getExportField48() { return values[47]; }
    public String getExportField49() { return values[48]; }
    public String getExportField50() { return values[49]; }
    public String getExportField51() { return values[50]; }
    public String getExportField52() { return values[51]; }
    public String getExportField53() { return values[52]; }
    public String getExportField54() { return values[53]; }
    public String getExportField55() { return values[54]; }
    public String getExportField56() { return values[55]; }
    public String getExportField57() { return values[56]; }
    public String getExportField58() { return values[57]; }
    public String getExportField59() { return values[58]; }
    public String getExportField60() { return values[59]; }
    public String getExportField61() { return values[60]; }
    public String getExportField62() { return values[61]; }
    public String getExportField63() { return values[62]; }
    public String getExportField64() { return values[63]; }
    public String getExportField65() { return values[64]; }
    public String getExportField66() { return values[65]; }
    public String getExportField67() { return values[66]; }
    public String getExportField68() { return values[67]; }
    public String getExportField69() { return values[68]; }
    public String getExportField70() { return values[69]; }
    public String getExportField71() { return values[70]; }
    public String getExportField72() { return values[71]; }
    public String getExportField73() { return values[72]; }
    public String getExportField74() { return values[73]; }
    public String getExportField75() { return values[74]; }
    public String getExportField76() { return values[75]; }
    public String getExportField77() { return values[76]; }
    public String getExportField78() { return values[77]; }
    public String getExportField79() { return values[78]; }
    public String getExportField80() { return values[79]; }
    public String getExportField81() { return values[80]; }
    public String getExportField82() { return values[81]; }
    public String getExportField83() { return values[82]; }
    public String getExportField84() { return values[83]; }
    public String getExportField85() { return values[84]; }
    public String getExportField86() { return values[85]; }
    public String getExportField87() { return values[86]; }
    public String getExportField88() { return values[87]; }
    public String getExportField89() { return values[88]; }
    public String getExportField90() { return values[89]; }
    /**
     * Fields 91 to 99 are the mix values, the date and the recipe name; fields 100 to 122 are the
     * VG, PG, nicotine and flavor amounts.
     */
    public String getExportField91() { return values[90]; }
    public String getExportField92() { return values[91]; }
    public String getExportField93() { return values[92]; }
    public String getExportField94() { return values[93]; }
    public String getExportField95() { return values[94]; }
    public String getExportField96() { return values[95]; }
    public String getExportField97() { return values[96]; }
    public String getExportField98() { return values[97]; }
    public String getExportField99() { return values[98]; }
    public String getExportField100() { return values[99]; }
    public String getExportField101() { return values[100]; }
    public String getExportField102() { return values[101]; }
    public String getExportField103() { return values[102]; }
    public String getExportField104() { return values[103]; }
    public String getExportField105() { return values[104]; }
    public String getExportField106() { return values[105]; }
    public String getExportField107() { return values[106]; }
    public String getExportField108() { return values[107]; }
    public String getExportField109() { return values[108]; }
    public String getExportField110() { return values[109]; }
    public String getExportField111() { return values[110]; }
    public String getExportField112() { return values[111]; }
    public String getExportField113() { return values[112]; }
    public String getExportField114() { return values[113]; }
    public String getExportField115() { return values[114]; }
    public String getExportField116() { return values[115]; }
    public String getExportField117() { return values[116]; }
    public String getExportField118() { return values[117]; }
    public String getExportField119() { return values[118]; }
    public String getExportField120() { return values[119]; }
    public String getExportField121() { return values[120]; }
    /**
     * Field 123 is the totals setting, and fields 124 to 133 are the ten extras.
     */
    public String getExportField122() { return values[121]; }
    public String getExportField123() { return values[122]; }
    public String getExportField124() { return values[123]; }
    public String getExportField125() { return values[124]; }
    public String getExportField126() { return values[125]; }
    public String getExportField127() { return values[126]; }
    public String getExportField128() { return values[127]; }
    public String getExportField129() { return values[128]; }
    public String getExportField130() { return values[129]; }
    public String getExportField131() { return values[130]; }
    public String getExportField132() { return values[131]; }
    /**
     * Fields 134 to 145 are the twelve drops/weights values.
     */
    public String getExportField133() { return values[132]; }
    public String getExportField134() { return values[133]; }
    public String getExportField135() { return values[134]; }
    public String getExportField136() { return values[135]; }
    public String getExportField137() { return values[136]; }
    public String getExportField138() { return values[137]; }
    public String getExportField139() { return values[138]; }
    public String getExportField140() { return values[139]; }
    public String getExportField141() { return values[140]; }
    public String getExportField142() { return values[141]; }
    public String getExportField143() { return values[142]; }
    public String getExportField144() { return values[143]; }
    /**
     * The values array has exactly 145 elements, so this is the last field.
     */
    public String getExportField145() { return values[144]; }

    /**
     * getExportValueN gives column N of the version-1 numbering by way of versionOneValue, so
     * these 90 methods cover only the columns that layout has. For example, getExportValue1 and
     * getExportField1 both return the total.
     */
    public String getExportValue1() { return versionOneValue(1); }
    public String getExportValue2() { return versionOneValue(2); }
    public String getExportValue3() { return versionOneValue(3); }
    public String getExportValue4() { return versionOneValue(4); }
    public String getExportValue5() { return versionOneValue(5); }
    public String getExportValue6() { return versionOneValue(6); }
    public String getExportValue7() { return versionOneValue(7); }
    public String getExportValue8() { return versionOneValue(8); }
    public String getExportValue9() { return versionOneValue(9); }
    public String getExportValue10() { return versionOneValue(10); }
    public String getExportValue11() { return versionOneValue(11); }
    public String getExportValue12() { return versionOneValue(12); }
    public String getExportValue13() { return versionOneValue(13); }
    public String getExportValue14() { return versionOneValue(14); }
    /**
     * Values 15 to 24 are flavor names 1 to 10, at indices 24 to 33.
     */
    public String getExportValue15() { return versionOneValue(15); }
    public String getExportValue16() { return versionOneValue(16); }
    public String getExportValue17() { return versionOneValue(17); }
    public String getExportValue18() { return versionOneValue(18); }
    public String getExportValue19() { return versionOneValue(19); }
    public String getExportValue20() { return versionOneValue(20); }
    public String getExportValue21() { return versionOneValue(21); }
    public String getExportValue22() { return versionOneValue(22); }
    public String getExportValue23() { return versionOneValue(23); }
    public String getExportValue24() { return versionOneValue(24); }
    /**
     * Values 25 to 37 are base controls 1 to 13 and values 38 to 50 are nicotine controls 1 to 13,
     * each range starting with the VG, PG and nicotine controls.
     */
    public String getExportValue25() { return versionOneValue(25); }
    public String getExportValue26() { return versionOneValue(26); }
    public String getExportValue27() { return versionOneValue(27); }
    public String getExportValue28() { return versionOneValue(28); }
    public String getExportValue29() { return versionOneValue(29); }
    public String getExportValue30() { return versionOneValue(30); }
    public String getExportValue31() { return versionOneValue(31); }
    public String getExportValue32() { return versionOneValue(32); }
    public String getExportValue33() { return versionOneValue(33); }
    public String getExportValue34() { return versionOneValue(34); }
    public String getExportValue35() { return versionOneValue(35); }
    public String getExportValue36() { return versionOneValue(36); }
    public String getExportValue37() { return versionOneValue(37); }
    public String getExportValue38() { return versionOneValue(38); }
    public String getExportValue39() { return versionOneValue(39); }
    public String getExportValue40() { return versionOneValue(40); }
    public String getExportValue41() { return versionOneValue(41); }
    public String getExportValue42() { return versionOneValue(42); }
    public String getExportValue43() { return versionOneValue(43); }
    public String getExportValue44() { return versionOneValue(44); }
    public String getExportValue45() { return versionOneValue(45); }
    public String getExportValue46() { return versionOneValue(46); }
    public String getExportValue47() { return versionOneValue(47); }
    public String getExportValue48() { return versionOneValue(48); }
    public String getExportValue49() { return versionOneValue(49); }
    public String getExportValue50() { return versionOneValue(50); }
    /**
     * Value 51 is index 90 (VG mix). Values 51 to 72 run without gaps through the date, the name
     * and the first ten flavor amounts, ending at index 111.
     */
    public String getExportValue51() { return versionOneValue(51); }
    public String getExportValue52() { return versionOneValue(52); }
    public String getExportValue53() { return versionOneValue(53); }
    public String getExportValue54() { return versionOneValue(54); }
    public String getExportValue55() { return versionOneValue(55); }
    public String getExportValue56() { return versionOneValue(56); }
    public String getExportValue57() { return versionOneValue(57); }
    public String getExportValue58() { return versionOneValue(58); }
    public String getExportValue59() { return versionOneValue(59); }
    public String getExportValue60() { return versionOneValue(60); }
    public String getExportValue61() { return versionOneValue(61); }
    public String getExportValue62() { return versionOneValue(62); }
    public String getExportValue63() { return versionOneValue(63); }
    public String getExportValue64() { return versionOneValue(64); }
    public String getExportValue65() { return versionOneValue(65); }
    public String getExportValue66() { return versionOneValue(66); }
    public String getExportValue67() { return versionOneValue(67); }
    public String getExportValue68() { return versionOneValue(68); }
    public String getExportValue69() { return versionOneValue(69); }
    public String getExportValue70() { return versionOneValue(70); }
    public String getExportValue71() { return versionOneValue(71); }
    public String getExportValue72() { return versionOneValue(72); }
    /**
     * Value 73 is index 122, the totals setting, and values 74 to 78 are extras 1 to 5.
     */
    public String getExportValue73() { return versionOneValue(73); }
    public String getExportValue74() { return versionOneValue(74); }
    public String getExportValue75() { return versionOneValue(75); }
    public String getExportValue76() { return versionOneValue(76); }
    public String getExportValue77() { return versionOneValue(77); }
    public String getExportValue78() { return versionOneValue(78); }
    /**
     * Values 79 to 90 map to indices 133 to 144, the drops/weights values, so value 90 ends at the
     * last array element.
     */
    public String getExportValue79() { return versionOneValue(79); }
    public String getExportValue80() { return versionOneValue(80); }
    public String getExportValue81() { return versionOneValue(81); }
    public String getExportValue82() { return versionOneValue(82); }
    public String getExportValue83() { return versionOneValue(83); }
    public String getExportValue84() { return versionOneValue(84); }
    public String getExportValue85() { return versionOneValue(85); }
    public String getExportValue86() { return versionOneValue(86); }
    public String getExportValue87() { return versionOneValue(87); }
    public String getExportValue88() { return versionOneValue(88); }
    public String getExportValue89() { return versionOneValue(89); }
    public String getExportValue90() { return versionOneValue(90); }
}
