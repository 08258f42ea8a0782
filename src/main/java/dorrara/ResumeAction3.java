/*
 * A Task that sends 0 with the owner's slot and tag through PacketSender, clears the owner's
 * waiting flag, then resets Game.
 */
package dorrara;

public final class ResumeAction3 implements Task {
    private DialogScript owner;

    @Override
    public final void execute() {
        PacketSender.getInstance().sendByteShortByte(0, this.owner.slot, this.owner.tag);
        this.owner.waiting = false;
        Game.reset();
    }

    public ResumeAction3(DialogScript owner) {
        this.owner = owner;
    }
}
