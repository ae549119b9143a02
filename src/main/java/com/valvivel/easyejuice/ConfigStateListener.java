package com.valvivel.easyejuice;

// Used to publish this fragment's state to the hosting activity
public interface ConfigStateListener {
    /**
     * The settings fragment calls this with false once its activity is created.
     */
    void setEditMode(boolean state);
}
