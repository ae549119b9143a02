/*
 * Keeps one statistics row as twelve strings in a single array, so each getStatN reads slot N with
 * no parsing. The only value that can be replaced after construction is counter 11.
 */
package com.valvivel.easyejuice;

/**
 * One row of "estadisticas": _id and the eleven counters. Stat N is counter column N, from
 * vecesImportadosDatos (1) to vecesEliminadaMezcla (11), the order StatsDao.updateStats takes.
 */
public class MixRecord {
    /**
     * Index 0 is _id and counter N sits at index N, so the getters need no offset; the array
     * always has twelve slots.
     */
    private final String[] values;

    public MixRecord(String id, String stat1, String stat2, String stat3, String stat4, String stat5,
                     String stat6, String stat7, String stat8, String stat9, String stat10, String stat11) {
        this.values = new String[]{id, stat1, stat2, stat3, stat4, stat5, stat6, stat7, stat8, stat9, stat10, stat11};
    }

    public String getStat1() { return values[1]; }
    public String getStat2() { return values[2]; }
    public String getStat3() { return values[3]; }
    public String getStat4() { return values[4]; }
    public String getStat5() { return values[5]; }
    public String getStat6() { return values[6]; }
    public String getStat7() { return values[7]; }
    public String getStat8() { return values[8]; }
    public String getStat9() { return values[9]; }
    public String getStat10() { return values[10]; }
    public String getStat11() { return values[11]; }

    /**
     * Only the last counter has a setter; the other ten keep the constructor's values.
     */
    public void setStat11(String value) {
        values[11] = value;
    }
}
