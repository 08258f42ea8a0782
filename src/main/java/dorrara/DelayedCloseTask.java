/*
 * Acts as a connection timeout. After 20 seconds, if the holder's client is still marked
 * connecting, run closes its socket, clears both connection flags and tells the client's listener
 * about the timeout.
 */
package dorrara;

public final class DelayedCloseTask implements Runnable {
    private ConnectThread holder;

    public DelayedCloseTask(ConnectThread connectThread) {
        this.holder = connectThread;
    }

    @Override
    public final void run() {
        // An interrupt only cuts the wait short; the connecting check still runs afterwards.
        try {
            Thread.sleep(20000);
        } catch (InterruptedException ignored) {
        }
        if (this.holder.client.connecting) {
            try {
                NetworkConnection.getSocket(this.holder.client).close();
            } catch (Exception ignored) {
            }
            NetworkConnection.debugEnabled = true;
            this.holder.client.connecting = false;
            this.holder.client.connected = false;
            PacketHandler listener = this.holder.client.listener;
            listener.onTimeout();
        }
    }
}
