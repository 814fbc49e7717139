/*
 * ArrayAdapter that shows its items as given and swaps in a filter that never narrows them.
 * Whatever constraint is entered, the full list passed to the constructor stays in the adapter.
 */
package com.dranotix.android_presencesdk.utils

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class NonFilteringArrayAdapter<T>(
    context: Context,
    private val layoutResource: Int,
    values: List<T>
) :
    ArrayAdapter<T>(context, layoutResource, values) {

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Returning null gives publishResults nothing to apply, and it is empty anyway, so the
             * adapter's items never change.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                return null
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            }
        }
    }
}
