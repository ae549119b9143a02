package com.valvivel.easyejuice;

/**
 * Panel switches take no arguments. setProgress takes a plain int with no range enforced here.
 */
public interface ControlView {
    void showPanelU();
    void showPanelV();
    void showPanelW();
    void showPanelX();
    void showPanelY();
    void showPanelZ();
    void showPanelAa();
    void showPanelAb();
    void showPanelAc();
    void showPanelAd();
    void showPanelAe();
    void showPanelAf();
    void showPanelAg();
    void showPanelAh();
    void showPanelAi();
    void showPanelAj();
    void showPanelAk();
    void showPanelAl();
    void showPanelAm();
    void setMessage(String message);
    void setProgress(int progress);
}
