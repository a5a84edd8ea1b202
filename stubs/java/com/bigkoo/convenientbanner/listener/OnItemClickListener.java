/*
 * Stand-in for ConvenientBanner's page click listener, which no registry here serves.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
