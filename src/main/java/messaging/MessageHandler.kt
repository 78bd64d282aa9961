package messaging

import android.os.Handler
import android.os.Looper

/**
 * A main-thread handler that passes each message to the given callback (for instance a fragment
 * that answers dialogs through messages).
 */
class MessageHandler(callback: Handler.Callback) : Handler(Looper.getMainLooper(), callback)
