/*
 * Task that closes the current dialog, sends the entry index through PacketSender, removes the
 * selected row from the owning list and clears that entry's session flag.
 */
package dorrara;

public final class RemoveEntryTask2
    implements Task
{

    public RemoveEntryTask2(ActionDispatcher dispatcher, int index)
    {
        owner = dispatcher;
        this.index = index;
    }

    @Override
    public final void execute()
    {
        Game.hideDialog();
        Object sender = PacketSender.getInstance();
        ((PacketSender) (sender)).sendShortOnly2(index);
        sender = owner;
        sender = owner;
        // The row removed is the one at the owner's selectedIndex, while index picks the packet
        // value and the flag slot cleared next.
        owner.owner.entries.removeElementAt(owner.owner.selectedIndex);
        Game.instance.session.entryFlags[index] = 0x2bd ^ 0x2bd;
        Game.dialog = null;
    }

    private ActionDispatcher owner;
    private final int index;

}
