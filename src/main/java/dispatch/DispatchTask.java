package dispatch;

import ads.ConsentFlow;

import com.velvovik.internal.consent.ConsentFlowManager;

/**
 * A deferred SDK job selected by type; type 2 presents a consent flow.
 */
public final class DispatchTask implements Runnable {
    public final int type;
    public final Object owner;
    public final Object payload;

    public DispatchTask(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (type == 2) {
            ((ConsentFlowManager) owner).present((ConsentFlow) payload);
        }
    }
}
