package dorrara;

/**
 * Task that resets the grid view's overlay, empties its item list and clears its title and
 * overlay references.
 */
public final class ViewResetAction implements Task {
    public ViewResetAction(GridView gridView2) {
        gridView = gridView2;
    }

    private GridView gridView;

    @Override
    public final void execute() {
        GridView.getOverlay(gridView).onHide();
        gridView.items.removeAllElements();
        GridView.clearTitle(gridView, null);
        GridView.clearOverlay(gridView, null);
    }

    private static int indexOrZero(int value) {
        switch (value) {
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
