/*
 * Buffers outgoing DataBuffer packets and drains them on its own thread. enqueue appends to a
 * Vector. While the connection's connected flag stays set, run polls every 10 ms and sends queued
 * buffers oldest first through NetworkConnection.sendVia, but only once the encrypted flag is set.
 * Packets enqueued before that wait in the queue.
 */
package dorrara;

import java.util.Vector;

public final class EventQueue implements Runnable {

    private final Vector pending;
    private NetworkConnection loop;

    public EventQueue(NetworkConnection loop) {
        this.loop = loop;
        this.pending = new Vector();
    }

    public final void enqueue(DataBuffer buffer) {
        this.pending.addElement(buffer);
    }

    @Override
    public final void run() {
        try {
            while (this.loop.connected) {
                if (this.loop.encrypted) {
                    // Element 0 is taken and removed before it is sent, so order is first in,
                    // first out; the inner loop empties the queue before the next sleep.
                    while (this.pending.size() > 0) {
                        DataBuffer buffer = (DataBuffer) this.pending.elementAt(0);
                        this.pending.removeElementAt(0);
                        NetworkConnection.sendVia(this.loop, buffer);
                    }
                }

                try {
                    // An interrupt is swallowed and the loop goes on; only clearing connected or
                    // an exception ends it.
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
            }
        } catch (Exception e) {
            // Any exception from a send ends the thread after printing its stack trace, and
            // buffers still queued are not sent.
            e.printStackTrace();
        }

    }

    private static int pickPriority(int value) {
        switch (value) {
            case 1:
                return 836 - 835;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
