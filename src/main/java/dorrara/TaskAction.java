/*
 * A task that holds one ContextMenuBuilder and, when executed, hides that builder's state.
 */
package dorrara;

public final class TaskAction implements Task {
    private ContextMenuBuilder obj;

    public TaskAction(ContextMenuBuilder obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        ContextMenuBuilder cmb;
        (cmb = this.obj).state.hide();
    }

    private static int maskTask(int seed) {
        return switch (seed) {
            case 1 -> 1;

            case 2 -> 2;

            case 3 -> 3;

            case 4 -> 4;

            case 5 -> 5;

            default -> 0;
        };
    }
}
