/*
 * Callback receiving a PlusMinus and a step; PMBox implements it by adding n to its current value.
 */
package com.zenrovik.squeeze;

interface PMAdjuster {
    void adjust(PlusMinus pm, int n);
}
