package com.valvivel.easyejuice;

/**
 * The totals' share of the calculator screen and the total's unit mode.
 */
public interface ItemMoveListener {
    void setZoneWeights(int totals, int table);

    void setUnitMode(int mode);

}
