/*
 * Opens a socket connection to the given host on a background thread, hands its streams to the
 * shared NetworkConnection, starts the writer and NetworkReader threads, and sends a first
 * DataBuffer before telling GameCanvas the link is up. The client's connecting flag is set before
 * the open and cleared after that first send. Any failure along the way ends in a short pause, a
 * close and a disconnect notice to Game.
 */
package dorrara;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class ConnectThread
    implements Runnable
{

    public ConnectThread(NetworkConnection client, String host)
    {
        this.client = client;
        this.host = host;
    }

    @Override
    public final void run()
    {
        // debugEnabled evaluates to false here (40 - 40 is 0). The DelayedCloseTask thread starts
        // right after this, before the socket is opened.
        NetworkConnection.debugEnabled = 40 - 40 != 0;
        (new Thread(new DelayedCloseTask(this))).start();
        // 0x63 ^ 0x62 is 1, so connecting is true until the first buffer has been sent below.
        client.connecting = (0x63 ^ 0x62) != 0;
        client.connected = !false;
        try
        {
            String host = this.host;
            NetworkConnection.setSocket(client, (SocketConnection)Connector.open(host));
            NetworkConnection.setOutput(client, NetworkConnection.getSocket(client).openDataOutputStream());
            client.input = NetworkConnection.getSocket(client).openDataInputStream();
            (new Thread(NetworkConnection.getWriter(client))).start();
            client.readerThread = new Thread(new NetworkReader(client));
            client.readerThread.start();
            client.lastActivity = System.currentTimeMillis();
            // The byte argument works out to -40: 30 - 400 is -370, and -370 ^ 0x156 is -40. This
            // buffer is the first thing sent on the new connection.
            Object dispatcher = new DataBuffer((byte)(30 - 400 ^ 0x156));
            NetworkConnection.sendVia(client, ((DataBuffer) (dispatcher)));
            client.connecting = (0x356 ^ 0x356) != 0;
            dispatcher = client.listener;
            GameCanvas.onConnected();
        }
        catch(Exception exception)
        {
            try
            {
                // Waits half a second, then reports the failure only if debugEnabled is still
                // false and a listener is attached.
                Thread.sleep(500L);
            }
            catch(InterruptedException interruptedException) { }
            if(!NetworkConnection.debugEnabled && client.listener != null)
            {
                client.close();
                PacketHandler dispatcher = client.listener;
                Game.instance.onDisconnected();
            }
        }
    }

    public final NetworkConnection client;
    private final String host;

}
