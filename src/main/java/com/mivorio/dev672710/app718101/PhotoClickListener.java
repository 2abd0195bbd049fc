/*
 * Callback for a tap on the photo at an adapter position.
 */
package com.mivorio.dev672710.app718101;

public interface PhotoClickListener {
    void onItemClick(int position);
}
