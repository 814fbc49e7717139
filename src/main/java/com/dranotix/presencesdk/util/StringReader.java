/*
 * Adapts a Context to the Reader interface, resolving an integer string resource id to its text
 * through Context.getString.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;

import com.dranotix.presencesdk.base.Reader;

public class StringReader implements Reader<Integer, String> {
    private Context mContext;

    public StringReader(Context context) {
        mContext = context;
    }

    @Override
    public String read(Integer id) {
        return mContext.getString(id);
    }
}
