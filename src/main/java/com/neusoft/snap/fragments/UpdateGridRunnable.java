/*
 * Replaces the friend-request grid's items on the UI thread: it clears the old icons, adds the new
 * ones and then refreshes, in that order.
 */
package com.neusoft.snap.fragments;

import java.util.List;

@SuppressWarnings("rawtypes")
class UpdateGridRunnable
    implements Runnable
{
    final BuildGridItemsRunnable owner;
    final List items;

    UpdateGridRunnable(BuildGridItemsRunnable buildRunnable, List gridItems)
    {
        super();
        owner = buildRunnable;
        items = gridItems;
    }

    @Override
    public void run()
    {
        owner.owner.friendRequestGrid.clear();
        owner.owner.friendRequestGrid.addItems(items);
        owner.owner.friendRequestGrid.refresh();
    }
}
