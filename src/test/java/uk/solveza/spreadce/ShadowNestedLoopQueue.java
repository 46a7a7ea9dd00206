package uk.solveza.spreadce;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Message;
import android.os.MessageQueue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host set-up for the app's modal dialogs. A dialog runs a nested Looper.loop() and ends it by
 * throwing from a Handler; on a device the exception leaves loop() to the dialog. Robolectric's
 * paused looper catches it instead and marks the main looper crashed. This queue hands the nested
 * loop its messages and, once a handler has thrown out of one of them, returns null once, which
 * ends that loop normally.
 */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class ShadowNestedLoopQueue extends ShadowPausedMessageQueue {
    /** The message that next() last handed to a running loop, on this thread. */
    static final ThreadLocal<Message> handed = new ThreadLocal<>();
    /** Set by ShadowNestedLoopHandler when a handler threw out of the handed message. */
    static final ThreadLocal<Boolean> ended = ThreadLocal.withInitial(() -> false);

    @RealObject private MessageQueue queue;

    @Implementation
    protected Message next() {
        if (ended.get()) {
            ended.set(false);
            return null;
        }
        Message message = reflector(QueueReflector.class, queue).next();
        handed.set(message);
        return message;
    }

    @ForType(MessageQueue.class)
    interface QueueReflector {
        @Direct
        Message next();
    }
}
