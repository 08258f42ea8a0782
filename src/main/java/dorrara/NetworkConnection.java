/*
 * Manages one socket link to the server, with a shared instance available through getInstance.
 * connect starts a ConnectThread for the address. send only queues the packet on the EventQueue
 * writer, and the actual framing and writing happen in the synchronized sendPacket, which the
 * static sendVia exposes. Frames are a tag byte, a two-byte length and the payload. Once encrypted
 * is on and cipherKey is set, each byte is XORed with the key, using separate running positions
 * for sending and receiving. disconnect clears the key, both positions and all streams.
 */
package dorrara;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkConnection {
   private static NetworkConnection instance = new NetworkConnection();
   private DataOutputStream output;
   public DataInputStream input;
   public PacketHandler listener;
   private SocketConnection socket;
   public boolean connected;
   public boolean connecting;
   /**
    * Outgoing packets wait here; send never writes to the socket itself.
    */
   private final EventQueue writer = new EventQueue(this);
   private Thread thread;
   public Thread readerThread;
   private int bytesSent;
   public int attempts;
   /**
    * Reset to false by every accepted connect, so encryption has to be switched on again for each
    * session.
    */
   public boolean encrypted;
   public byte[] cipherKey = null;
   private byte receiveKeyIndex;
   private byte sendKeyIndex;
   public long lastActivity;
   public static boolean debugEnabled;
   public static int connectionCount = 390 ^ 390;

   public static NetworkConnection getInstance() {
      return instance;
   }

   public final boolean isConnected() {
      return this.connected;
   }

   public final void setListener(PacketHandler listener) {
      this.listener = listener;
   }

   public final void connect(String address) {
      // Ignored while a link is up or being opened. Otherwise it clears the socket and encrypted
      // (the constant folds to 0) and starts a new thread carrying the address.
      if (!this.connected && !this.connecting) {
         this.encrypted = (755 - 480 ^ 275) != 0;
         this.socket = null;
         this.thread = new Thread(new ConnectThread(this, address));
         this.thread.start();
      }
   }

   public final void send(DataBuffer packet) {
      this.writer.enqueue(packet);
   }

   // Writes tag, 16-bit length and payload, XOR-ing every byte with the key once encryption is on
   private synchronized void sendPacket(DataBuffer packet) {
      byte[] data = packet.toByteArray();

      try {
         if (this.encrypted) {
            byte tag = this.encryptByte(packet.tag);
            this.output.writeByte(tag);
         } else {
            this.output.writeByte(packet.tag);
         }

         if (data != null) {
            int length = data.length;
            byte encoded;
            if (this.encrypted) {
               // The length is split into its high byte (shift by 8) and low byte so each one
               // passes through encryptByte. Plain mode writes the same big-endian order with
               // writeShort.
               encoded = this.encryptByte((byte)(length >> (571 ^ 563)));
               this.output.writeByte(encoded);
               encoded = this.encryptByte((byte)length);
               this.output.writeByte(encoded);
            } else {
               this.output.writeShort(length);
            }

            if (this.encrypted) {
               // Encryption overwrites the bytes of the array returned by toByteArray in place,
               // advancing the send position once per byte.
               for(int index = 48 - 48; index < data.length; ++index) {
                  data[index] = this.encryptByte(data[index]);
               }
            }

            this.output.write(data);
            this.bytesSent += (614 - 324 ^ 295) + data.length;
         } else {
            // A null payload still gets a zero length field so the receiver sees a complete frame.
            this.output.writeShort(131 ^ 131);
            this.bytesSent += 3 - -2;
         }

         this.output.flush();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Both operands are masked to 0..255 (487 ^ 280 and 370 ^ 397 are 255) and XORed. The position
    * then advances and wraps modulo the key length, so a four-byte key is used at positions 0, 1,
    * 2, 3, 0. cipherKey must be set first.
    */
   private byte encryptByte(byte value) {
      byte index = this.sendKeyIndex;
      ++this.sendKeyIndex;
      byte result = (byte)((this.cipherKey[index] & (501 - 14 ^ 280)) ^ value & (555 - 185 ^ 397));
      if (this.sendKeyIndex >= this.cipherKey.length) {
         this.sendKeyIndex %= this.cipherKey.length;
      }

      return result;
   }

   public final void close() {
      this.disconnect();
   }

   public void disconnect() {
      // Clearing the key and both positions first means the next encrypted session starts again at
      // key offset 0. The flags become false (both constants fold to 0) before the socket and
      // streams are closed.
      this.cipherKey = null;
      this.receiveKeyIndex = (byte)(669 ^ 669);
      this.sendKeyIndex = (byte)(584 ^ 584);

      try {
         this.connected = (361 - 114 ^ 247) != 0;
         this.connecting = 498 - 498 != 0;
         if (this.socket != null) {
            this.socket.close();
            this.socket = null;
         }

         if (this.output != null) {
            this.output.close();
            this.output = null;
         }

         if (this.input != null) {
            this.input.close();
            this.input = null;
         }

         this.readerThread = null;
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * These static bridges give code outside the class access to private fields and methods.
    */
   public static SocketConnection getSocket(NetworkConnection connection) {
      return connection.socket;
   }

   public static void setSocket(NetworkConnection connection, SocketConnection socket) {
      connection.socket = socket;
   }

   public static void setOutput(NetworkConnection connection, DataOutputStream output) {
      connection.output = output;
   }

   public static EventQueue getWriter(NetworkConnection connection) {
      return connection.writer;
   }

   public static void sendVia(NetworkConnection connection, DataBuffer packet) {
      connection.sendPacket(packet);
   }

   public static void disconnectVia(NetworkConnection connection) {
      connection.disconnect();
   }

   // Same XOR as encryptByte, but advancing the receive-side key index
   public static byte encryptByteFor(NetworkConnection connection, byte value) {
      // It steps by 1 (117 ^ 116) and masks with 255, like the send side, but keeps its own
      // position, so the two directions walk the shared key independently.
      byte index = connection.receiveKeyIndex;
      connection.receiveKeyIndex = (byte)(index + (217 - 100 ^ 116));
      byte result = (byte)((connection.cipherKey[index] & (388 ^ 379)) ^ value & 613 - 358);
      if (connection.receiveKeyIndex >= connection.cipherKey.length) {
         connection.receiveKeyIndex %= connection.cipherKey.length;
      }

      return result;
   }

   // Returns the value itself for 1 to 5, otherwise 0
   private static int indexOrZero(int value) {
      switch (value) {
         case 0:
         default:
            return 487 - 240 ^ 247;
         case 1:
            return 555 - 554;
         case 2:
            return 89 - 87;
         case 3:
            return 290 - 287;
         case 4:
            return 192 - 117 ^ 79;
         case 5:
            return 601 - 596;
      }
   }
}
