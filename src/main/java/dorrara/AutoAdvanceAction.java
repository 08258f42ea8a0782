/*
 * Task that, in auto mode, sets the host's next phase to 5 and then advances the host at most
 * once, only while events are pending and either the host's mode is 1 or its phase is 6.
 */
package dorrara;

/**
 * Task: advances the host while pending events are queued.
 */
public final class AutoAdvanceAction
        implements Task {
    private MenuBuilder state;

    public AutoAdvanceAction(final MenuBuilder state) {
        this.state = state;
    }

    @Override
    public final void execute() {
        // Checked before the queue and independent of it, so nextPhase is set even when no events
        // are pending.
        if (GameContext.autoMode) {
            MenuBuilder menuBuilder = state;
            state.host.nextPhase = (byte) 5;
        }
        // With events queued, phase 6 advances whatever the mode, and any other phase needs mode
        // 1; an empty queue never advances.
        if (PendingEvents.queue.size() > 0 && state.host.mode == 1 && state.host.phase != 6) {
            MenuBuilder menuBuilder = state;
            state.host.advance();
        } else if (PendingEvents.queue.size() > 0) {
            MenuBuilder menuBuilder = state;
            if (state.host.phase == 6) {
                MenuBuilder menuBuilder2 = state;
                state.host.advance();
            }
        }
    }

    private static int mapIndex(final int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
        }
        return 0;
    }
}
