/*
 * Binds each row of a searches cursor to the title view of the row layout. The name column is used
 * first, with the city and state as a fallback.
 */
package com.drarerio.android.listing;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.core.mytrulia.PropertySearchColumns;

/**
 * Lists saved or recent searches from their provider's cursor: each row shows the search's name, or
 * its city and state when it has none.
 */
public class SearchResultCursorAdapter extends ResourceCursorAdapter {

    public SearchResultCursorAdapter(Context context, int layout, Cursor cursor) {
        // Flag 0 means the adapter registers no content observer and never requeries by itself.
        // The caller has to supply a new cursor when the data changes.
        super(context, layout, cursor, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the column, so
        // the projection must include NAME, CITY and STATE.
        String name = cursor.getString(cursor.getColumnIndexOrThrow(PropertySearchColumns.NAME));
        if (name == null || name.isEmpty()) {
            // String concatenation turns a null city or state into the text "null", for example
            // "null, CA".
            name = cursor.getString(cursor.getColumnIndexOrThrow(PropertySearchColumns.CITY)) + ", "
                    + cursor.getString(cursor.getColumnIndexOrThrow(PropertySearchColumns.STATE));
        }
        ((TextView) view.findViewById(R.id.title)).setText(name);
    }
}
