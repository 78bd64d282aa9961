/*
 * Runs the normal linear layout pass, but catches any IndexOutOfBoundsException it throws. The
 * failure is then reported to Firebase Crashlytics as a custom key and a non-fatal recorded
 * exception, instead of propagating out of layout. The context given to either constructor is kept
 * only for building the logged message.
 */
package com.drarerio.android.view.helper;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.core.log.CrashLogMessages;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Catches IndexOutOfBoundsException thrown by the layout manager during layout and logs it
 * instead of letting it crash the app.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager
{

    /**
     * Kept only so the catch block in onLayoutChildren can build its log message.
     */
    private Context mContext;

    public LinearLayoutManagerWrapper(Context context)
    {
        super(context);
        mContext = context;
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        try
        {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e)
        {
            e.toString();
            // The key is the class's simple name, so a later failure overwrites the earlier value.
            // The value is the built message followed by the exception's message and a newline.
            FirebaseCrashlytics.getInstance().setCustomKey(LinearLayoutManagerWrapper.class.getSimpleName(),
                    CrashLogMessages.buildMessage(mContext, "IndexOutOfBoundsException", LinearLayoutManagerWrapper.class.getSimpleName())
                    + "With message: " + e.getMessage() + "\n");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
