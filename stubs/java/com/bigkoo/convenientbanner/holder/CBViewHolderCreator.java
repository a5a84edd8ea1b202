/*
 * Stand-in for ConvenientBanner's holder factory, which no registry here serves: makes a Holder for
 * each page the banner shows.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
