package app.startup;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that handles no message and returns false.
 */
public class EmptyCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
