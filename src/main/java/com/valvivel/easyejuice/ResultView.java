/*
 * Declares callbacks for a results view: showing, clearing and counting results, picking flavours,
 * and working with groups named by strings. It also carries per-index events for added details,
 * moves, highlights, removals, range changes and rename requests.
 */
package com.valvivel.easyejuice;

import java.util.List;

public interface ResultView {

    void setResultsVisible(boolean visible, int flag);
    void showResults(List<String> names);
    void showFlavorPicker();
    void clearResults();
    void setFlavorCount(int count);
    void selectGroup(String group);
    void onResultDetailAdded(String name, int index, int field, int value);
    void onResultMoved(int index);
    void showSums(int group);
    void onResultHighlighted(int index);
    void hideSums(String group);
    void setBaseOrNicotine(String group, int kind, int code);
    void onRangeChanged(int index, int field);
    void onResultRemovedAt(int index);
    void showBaseList(String title, int group, int kind);
    void onResultRenameRequested(int index);
}
