/*
 * Veto hook: PMBox keeps a proposed in-range value only when adjust returns true.
 */
package com.zenrovik.squeeze;

interface PMBoxAdjuster {
    boolean adjust(PMBox bx, int n);
}
