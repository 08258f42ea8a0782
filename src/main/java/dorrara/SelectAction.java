package dorrara;

public final class SelectAction implements GameTask {

    @Override
    public final void run() {
        if(GameScreen2.selected != -1) {
            Game.screenManager.refresh();
            ConnectionRetry.savedIndex = GameScreen2.selected;
        }

    }

    public SelectAction(GameScreen2 screen) {
    }
}
