/*
 * Stand-in for the SwipeMenuListView hook, which no registry here serves, that fills each row's menu.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
