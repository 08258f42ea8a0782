/*
 * Task whose execution shows the grid screen's selection through the static
 * GridScreen.showSelected call; the constructor stores the owning GridScreen in a field.
 */
package dorrara;

public final class StateReset implements Task {

    private GridScreen owner;

    public StateReset(GridScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        GridScreen.showSelected();
    }

    private static int stepValue(int i) {
        switch (i) {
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
