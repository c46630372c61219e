/*
 * Called once for each new row with an empty menu to add items to.
 */
package com.selrelor.puppyoo.view.swipemenulistview;

/** Fills the menu a row of a {@link SwipeMenuListView} shows when swiped. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
