package uk.solveza.spreadce;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Message;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host set-up for the app's modal dialogs, with ShadowNestedLoopQueue: a RuntimeException thrown
 * by a handler out of a message that a nested Looper.loop() took from the queue ends that loop,
 * as it does on a device. Any other exception goes on as usual.
 */
@Implements(Handler.class)
public class ShadowNestedLoopHandler {
    @RealObject private Handler handler;

    @Implementation
    protected void dispatchMessage(Message message) {
        boolean nested = message == ShadowNestedLoopQueue.handed.get();
        if (nested) {
            ShadowNestedLoopQueue.handed.set(null);
        }
        try {
            reflector(HandlerReflector.class, handler).dispatchMessage(message);
        } catch (RuntimeException e) {
            if (!nested) {
                throw e;
            }
            ShadowNestedLoopQueue.ended.set(true);
        }
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        void dispatchMessage(Message message);
    }
}
