package com.valvivel.easyejuice;

import java.util.List;

/**
 * Callbacks for a result list. Only signatures are defined here; implementers give the int flag
 * and field arguments their meaning.
 */
public interface ResultView {

    void setResultsVisible(boolean visible, int flag);
    void showResults(List<String> names);
    void refreshResults();
    void clearResults();
    void onResultSelected(int index);
    void onResultNamed(String name);
    void onResultDetailAdded(String name, int index, int field, int value);
    void onResultMoved(int index);
    void onResultIndexed(int index);
    void onResultHighlighted(int index);
    void onResultFiltered(String query);
    void onResultUpdated(String name, int index, int field);
    void onRangeChanged(int index, int field);
    void onResultRemovedAt(int index);
    void onResultAdded(String name, int index, int field);
    void onResultRenameRequested(int index);
}
