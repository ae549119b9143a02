/*
 * Single-method callback through which an implementer receives an int position.
 */
package com.valvivel.easyejuice;

public interface PositionListener {
    void onPosition(int position);
}
