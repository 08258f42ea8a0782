/*
 * Task that closes the current dialog and then sends its stored action id, byte value and name to
 * the server in one packet.
 */
package dorrara;

public final class SoundCommand implements Task {
    private final int actionId;
    private final byte volume;
    private final String soundName;

    public SoundCommand(PacketHandler packetHandler, int actionId, byte volume, String soundName) {
        this.actionId = actionId;
        this.volume = volume;
        this.soundName = soundName;
    }

    @Override
    public final void execute() {
        Game.closeDialog();
        // The closing int argument is always 0 for this command.
        PacketSender.getInstance().sendShortByteUTFInt(this.actionId, this.volume, this.soundName, 0);
    }

    private static int mapIndex(int index) {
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
            default:
                return 0;
        }
    }
}
