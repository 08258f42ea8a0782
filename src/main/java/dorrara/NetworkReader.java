/*
 * Runnable that reads framed packets from a connection until the connection reports it is no
 * longer connected or a read fails. A frame is a tag byte, a length and a payload. Once encryption
 * is on, every byte read passes through encryptByteFor, and a length is either two bytes or, after
 * a -128 marker, four. A -40 packet installs the cipher key and turns encryption on; every other
 * packet goes to the connection's listener. When the loop ends while the connected flag is set,
 * the listener is told of a timeout or a disconnect, and disconnectVia is called if a socket is
 * present.
 */
package dorrara;

import java.io.EOFException;
import java.io.IOException;

public final class NetworkReader implements Runnable {

   public NetworkReader(NetworkConnection connection) {
      this.connection = connection;
   }

   @Override
   public final void run() {
      try {
         while (this.connection.isConnected()) {
            // This counter is static, so it goes up once per frame started on any connection.
            NetworkConnection.connectionCount++;
            byte tag = this.connection.input.readByte();
            if (this.connection.encrypted) {
               tag = NetworkConnection.encryptByteFor(this.connection, tag);
            }

            int length;
            if (this.connection.encrypted) {
               // -128 announces the real tag followed by a 4-byte length
               if (tag == -128) {
                  // The marker byte is dropped; the next byte is the real tag.
                  byte realTag = this.connection.input.readByte();
                  tag = NetworkConnection.encryptByteFor(this.connection, realTag);
                  byte[] lengthBytes = new byte[4];
                  lengthBytes[0] = this.connection.input.readByte();
                  lengthBytes[1] = this.connection.input.readByte();
                  lengthBytes[2] = this.connection.input.readByte();
                  lengthBytes[3] = this.connection.input.readByte();
                  byte[] encodedLength = lengthBytes;
                  // The length is big-endian, with byte 0 the most significant; deciphered bytes
                  // 0, 0, 1, 2 give 258.
                  length = NetworkConnection.encryptByteFor(this.connection, encodedLength[3]) & 255 | (NetworkConnection.encryptByteFor(this.connection, encodedLength[2]) & 255) << 8 | (NetworkConnection.encryptByteFor(this.connection, encodedLength[1]) & 255) << 16 | (NetworkConnection.encryptByteFor(this.connection, encodedLength[0]) & 255) << 24;
               } else {
                  byte high = this.connection.input.readByte();
                  byte low = this.connection.input.readByte();
                  // Big-endian two-byte length; deciphered bytes 0x01, 0x2C give 300.
                  length = (NetworkConnection.encryptByteFor(this.connection, high) & 255) << 8 | NetworkConnection.encryptByteFor(this.connection, low) & 255;
               }
            } else {
               // Unencrypted frames always use an unsigned two-byte length, so their payload is at
               // most 65535 bytes.
               length = this.connection.input.readUnsignedShort();
            }

            // Only the four-byte form can be negative, when its top bit is set. The throw leaves
            // the read loop through the outer catch.
            if (length < 0) {
               throw new IOException();
            }

            // the buffer grows with the data actually received rather than the announced length
            byte[] payload = new byte[Math.min(length, 1024)];
            int received = 0;
            int count = 0;

            // A read that returns -1 stops the loop early; a read that returns zero just tries
            // again.
            while(count != -1 && received < length) {
               if (received == payload.length) {
                  // The buffer doubles but never goes past the announced length. For 3000 bytes it
                  // grows 1024, 2048, 3000.
                  byte[] grown = new byte[received + Math.min(length - received, received)];
                  System.arraycopy(payload, 0, grown, 0, received);
                  payload = grown;
               }
               if ((count = this.connection.input.read(payload, received, payload.length - received)) > 0) {
                  received += count;
                  // Each read adds the running total plus 5, not just the bytes from that read.
                  this.connection.attempts += received + 5;
               }
            }

            if (received < length) {
               // A stream that ends partway through a payload ends the outer loop as well.
               throw new EOFException();
            }

            if (this.connection.encrypted) {
               // The payload is deciphered only after it has fully arrived; its length now equals
               // the announced length.
               for(int i = 0; i < payload.length; ++i) {
                  payload[i] = NetworkConnection.encryptByteFor(this.connection, payload[i]);
               }
            }

            DataBuffer packet = new DataBuffer(tag, payload);

            try {
               if (packet.tag == -40) {
                  // key exchange: the key arrives chained, each byte XOR-ed with the previous one
                  DataBuffer keyPacket = packet;
                  int keyLength = packet.getDataIn().readByte();
                  this.connection.cipherKey = new byte[keyLength];

                  int i;
                  for(i = 0; i < keyLength; ++i) {
                     this.connection.cipherKey[i] = keyPacket.getDataIn().readByte();
                  }

                  for(i = 0; i < this.connection.cipherKey.length - 1; ++i) {
                     // Undoes the chaining in place, each byte XOR-ed with the already restored
                     // byte before it; 5, 3, 6 becomes 5, 6, 0.
                     this.connection.cipherKey[i + 1] = (byte)(this.connection.cipherKey[i + 1] ^ this.connection.cipherKey[i]);
                  }

                  // Deciphering starts with the first byte of the next frame.
                  this.connection.encrypted = true;
               } else {
                  this.connection.listener.handlePacket(packet);
               }
            } catch (Exception e) {
               // A failure while handling one packet is printed and skipped, and the read loop
               // keeps running.
               e.printStackTrace();
            }
         }
      } catch (Exception e) {}

      // Reached after any read failure or once isConnected is false; the listener is notified only
      // while the connected flag is still set.
      if (this.connection.connected) {
         if (this.connection.listener != null) {
            // More than 500 ms since lastActivity counts as a timeout; anything less counts as a
            // disconnect.
            if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
               this.connection.listener.onTimeout();
            } else {
               this.connection.listener.onDisconnected();
            }
         }

         if (NetworkConnection.getSocket(this.connection) != null) {
            NetworkConnection.disconnectVia(this.connection);
         }
      }

   }

   private NetworkConnection connection;
}
