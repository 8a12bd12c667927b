/*
 * Callback that a MultiSelectionMenu invokes with itself and the new item's pos when the user
 * picks a different item.
 */
package com.zenrovik.squeeze;

interface MultiSelector {
    void multiCallBack(MultiSelectionMenu m, int which);
}
