/*
 * A Task that acts only when GameScreen2.selected is not -1; it then shows a new LoginScreen and
 * stores that selection in ConnectionRetry.savedIndex.
 */
package dorrara;

public final class SelectAction implements Task {

    @Override
    public final void execute() {
        if(GameScreen2.selected != -1) {
            new LoginScreen().onShow();
            ConnectionRetry.savedIndex = GameScreen2.selected;
        }

    }

    public SelectAction(GameScreen2 screen) {
    }
}
