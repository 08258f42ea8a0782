package dorrara;

/** Closes the chat tab that is selected (never the first one) and selects the tab before it. */
public final class QueueRemover implements Task {
    private MenuCommand owner;

    public QueueRemover(MenuCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        MenuScreen4 screen = this.owner.owner;
        int index = MenuScreen4.getSelected(screen);
        MenuScreen4.getItems(screen).removeElementAt(index);
        MenuScreen4.setSelected(screen, index - 1);
        MenuScreen4.refreshCurrent(screen);
        screen.updateScroll();
    }
}
