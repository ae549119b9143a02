package com.valvivel.easyejuice;

/**
 * Reports a list reorder or a removal, both by integer position.
 */
public interface ItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);

}
