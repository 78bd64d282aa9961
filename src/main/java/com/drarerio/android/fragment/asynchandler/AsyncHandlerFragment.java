/*
 * Every incoming message is queued on a Handler bound to the main looper. When it is handled, the
 * runnable registered for its what code runs if the fragment is resumed; otherwise a copy goes
 * into a waiting list. onResume posts the waiting copies back onto the same handler, so they go
 * through handleMessage again instead of running inline. The registrations and the waiting list
 * live in the retained instance, so both outlive a recreated activity.
 */
package com.drarerio.android.fragment.asynchandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that runs the runnable registered for each message it gets, while
 * its activity is resumed; messages that come while it is not wait until it is again, so that
 * their fragment transactions are never made after the state is saved. It is kept across
 * configuration changes; the activity registers its runnables again.
 */
public class AsyncHandlerFragment extends AsyncFragmentSupport {

    public abstract static class AsyncMessageRunnable {
        public abstract void run(Message msg, AsyncFragmentSupport fragment);
    }

    private final SparseArray<AsyncMessageRunnable> runnables = new SparseArray<>();
    private final List<Message> waiting = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isResumed()) {
                // When the fragment is resumed but no runnable is registered for this what, the
                // message is dropped, not kept for later.
                AsyncMessageRunnable runnable = runnables.get(msg.what);
                if (runnable != null) {
                    runnable.run(msg, AsyncHandlerFragment.this);
                }
            } else {
                // A copy is kept because the looper recycles the handled message once
                // handleMessage returns.
                waiting.add(Message.obtain(msg));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void register(int what, AsyncMessageRunnable runnable) {
        // put replaces any earlier runnable for the same what.
        runnables.put(what, runnable);
    }

    void send(int what, Bundle data) {
        Message message = handler.obtainMessage(what);
        message.setData(data);
        handler.sendMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each message is reposted rather than run here, so it is handled after onResume returns,
        // in arrival order. One that finds the fragment paused again waits once more.
        for (Message message : waiting) {
            handler.sendMessage(message);
        }
        waiting.clear();
    }
}
