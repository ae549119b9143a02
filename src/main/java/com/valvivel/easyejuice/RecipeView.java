/*
 * Declares the calls a recipe screen accepts: setting amounts and rows, showing and clearing
 * numbered steps, dialogs and timers, and importing and exporting recipes and flavours. It also
 * lets callers query the screen's state through boolean and list getters. Many members only take
 * or return values, so what each one does is decided by the implementer.
 */
package com.valvivel.easyejuice;

import java.util.ArrayList;
import java.util.List;

public interface RecipeView {

    void applyAutoMode(String vg, String pg, String nicotine, String baseCode, String nicotineCode, boolean accepted);
    void setNameAndValue(String name, String value);
    /**
     * setAmountList, setAmounts, setAmountsList and setAmountIndexed all take Double values; the
     * signatures alone do not say which to use.
     */
    void setAmountList(Double amount, List<Double> amount1);
    void setAmountAt(Double amount, int index);
    void updateRow(String name, int row, int flag);
    void removeRow(String name, int row, int flag);
    void showRecipes(ArrayList<Mixture> list);
    void resetStepJ();
    void resetActiveField();
    void setStepJ(int index);
    void setActiveField(int field);
    void showDialog();
    void setStepL(int index);
    void hideDialog();
    void setStepM(int index);
    void exportRecipes();
    void importRecipes();
    void exportFlavors();
    void importFlavors();
    void showError();
    void setWeight(double weight);
    void setVolume(double volume);
    void setEnabled(boolean enabled);
    void setFlavorsShown(Boolean shown);
    void setFlagBoxed(Boolean boxed);
    void setAmountIndexed(Double amount, int index);
    void setAmounts(List<Double> amounts);

    void toggleFlavors();
    /**
     * Lets callers check a state before acting; the same pattern is used by isBusy, isStepL,
     * isStepH and isStepI.
     */
    boolean isDirty();

    void showStepA();

    void showStepB();

    void showStepC();

    void clearStepN();

    void clearStepO();

    void clearStepP();

    void clearStepQ();

    void clearStepR();

    void clearStepS();

    void clearStepT();

    void setAmountsList(List<Double> amounts);

    void finishScreen();

    /**
     * Returns the same element type that the amount setters accept.
     */
    List<Double> getAmounts();

    void setSubtitle(String taste);

    void setTitle(String navy);

    void showStepD();

    void showStepE();

    void showStepF();

    void showStepG();

    void stopTimer();

    boolean isBusy();

    boolean isStepL();

    boolean isStepH();

    boolean isStepI();

    void startTimer();

    /**
     * Returns a list of string lists, so any numbers inside arrive as text.
     */
    ArrayList<ArrayList<String>> getCalculatedFlavors();

    ArrayList<Integer> getHighlights();

    void continueTutorial();
    void showDropsHint();
    void onShareClicked();
    void onBannerClicked();
    boolean shouldShowAds();
    boolean areAdsEnabled();
    void onCounterZero();
    void onRecipesShared();
    void onRecipesDeleted();
    void prepareConfig();
    void showImportExport();
    void goToFullVersion();
}
