/*
 * Pairs a per-frame move that returns a boolean with a reset.
 */
package com.valdavio.livewallpaper.chinesepainting;

public interface BoatUnit {
    boolean move();
    void reset();
}
