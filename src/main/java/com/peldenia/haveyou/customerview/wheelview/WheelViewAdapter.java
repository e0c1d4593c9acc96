package com.peldenia.haveyou.customerview.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Get a View that displays an item at the specified position in items set
     * @param index the item index
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Get a View that displays the empty item (above and below the items)
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter.
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
