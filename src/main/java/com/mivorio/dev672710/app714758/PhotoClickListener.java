/*
 * Callback receiving the tapped photo's position in the grid.
 */
package com.mivorio.dev672710.app714758;

/**
 * Told when a photo of the grid is tapped.
 */
public interface PhotoClickListener {
    void onItemClick(int index);
}
