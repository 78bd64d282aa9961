package com.drarerio.android.view.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.fg;
import android.support.v7.widget.fn;

import com.drarerio.core.log.CrashLogMessages;

/**
 * Catches IndexOutOfBoundsException thrown by the layout manager during layout and logs it
 * instead of letting it crash the app.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager
{

    /**
     * Kept only to build the crash log message when layout fails.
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
    public final void c(fg recycler, fn state)
    {
        // Only IndexOutOfBoundsException is caught; any other exception still propagates. After a
        // catch the method returns normally without rethrowing, so the layout pass ends early.
        try
        {
            super.c(recycler, state);
        }
        catch (IndexOutOfBoundsException e)
        {
            e.toString();
            com.c.a.a_2.a(LinearLayoutManagerWrapper.class.getSimpleName(),
                    CrashLogMessages.buildMessage(mContext, "IndexOutOfBoundsException", LinearLayoutManagerWrapper.class.getSimpleName())
                    + "With message: " + e.getMessage() + "\n");
            com.c.a.a_2.a(e);
        }
    }
}
