package com.valvivel.easyejuice;

/**
 * The tutorial hand-backs and the spare showPanel slots take no arguments. setProgress takes a
 * plain int with no range enforced here.
 */
public interface ControlView {
    void onTutorialKey0FirstPressed();
    void continueFlavorCountTutorial();
    void onTutorialKey5Pressed();
    void continueSpace2NfTutorial();
    void continueSpace3NfTutorial();
    void onTutorialKey3Pressed();
    void continueTutorialFromPg();
    void continueNicotineTutorial();
    void onTutorialKey9Pressed();
    void continueTutorialFromNicotina();
    void continueVgTutorial();
    void onTutorialKey0SecondPressed();
    void continuePgTutorial();
    void onTutorialKey0ThirdPressed();
    void showPanelAi();
    void showPanelAj();
    void showPanelAk();
    void showPanelAl();
    void showPanelAm();
    void onKeyPressed(String message);
    void setProgress(int progress);
}
