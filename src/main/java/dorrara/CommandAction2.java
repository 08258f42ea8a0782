/*
 * A task that sends the target record's id, together with the stored int and byte, through
 * PacketSender's unflushed int-byte send when executed, and then refreshes the game screen.
 */
package dorrara;

public final class CommandAction2 implements Task {
    
	private final EntityRecord target;
    private final int index;
    private final byte flag;
    
    public CommandAction2(final SpawnAction spawnAction, final EntityRecord target, final int index, final byte flag) {
        this.target = target;
        this.index = index;
        this.flag = flag;
    }
    
    @Override
    public final void execute() {
        PacketSender.getInstance().sendIntByteNoFlush(this.target.recordId, this.index, this.flag);
        Game.refreshScreen();
    }
    
    /**
     * Returns a small code for inputs 1 through 5, and 0 for any other input.
     */
    private static int mapCode(final int n) {
        switch (n) {
            case 1:    return (0x78792FEE ^ 0x78792FEF);
            case 2:    return 2;
            case 3:    return 3;
            case 4:    return (0x6F8B1A9A ^ 0x6F8B1A9E);
            case 5:    return 5;
            default:   return 0;
        }
    }
}
