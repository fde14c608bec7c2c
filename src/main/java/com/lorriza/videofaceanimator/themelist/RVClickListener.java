/*
 * A callback that receives the adapter position of a tapped row.
 */
package com.lorriza.videofaceanimator.themelist;

public interface RVClickListener {
    public void onItemClick(int position);
}
