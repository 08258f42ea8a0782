/*
 * Writes a leading byte 2 and a short value into a data buffer and sends it over the canvas's
 * network connection. It then closes the buffer and, in every case, clears Game.activeList.
 */
package dorrara;

public final class SendPacketAction implements Task {
    private GameCanvas canvas;
    private final DataBuffer buffer;
    private final short value;

    public SendPacketAction(final GameCanvas canvas, final DataBuffer buffer, final short value) {
        super();
        this.canvas = canvas;
        this.buffer = buffer;
        this.value = value;
    }

    @Override
    public final void execute() {
        try {
            // 0x1e0 ^ 0x1e2 evaluates to 2 and is written before the short, so it comes first in
            // the buffer.
            this.buffer.getDataOut().writeByte(0x1e0 ^ 0x1e2);
            this.buffer.getDataOut().writeShort(this.value);
            this.canvas.network.connection.send(this.buffer);
            this.buffer.close();
        }
        catch (Exception ex) {}
        // Runs whether or not the send succeeded.
        Game.activeList = null;
    }
    
    // Returns n for 1..5, otherwise 0.
    private static int boundedValue(final int n) {
        switch (n) {
            default: {
                return 596 - 596;
            }
            case 1: {
                return 73 - 14 ^ 0x3a;
            }
            case 2: {
                return 322 - 274 ^ 0x32;
            }
            case 3: {
                return 399 - 68 ^ 0x148;
            }
            case 4: {
                return 904 - 900;
            }
            case 5: {
                return 561 - 134 ^ 0x1ae;
            }
        }
    }
}
