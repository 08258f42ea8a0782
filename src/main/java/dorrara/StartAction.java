/*
 * Task that builds a fresh GameState each time it runs, initialises it with mode byte 5 and false,
 * and opens it on the owning canvas.
 */
package dorrara;

public final class StartAction implements Task {
    private GameCanvas owner;
    
    public StartAction(GameCanvas owner){
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        final GameState state;
        (state = new GameState()).init((byte) 5, false);
        state.open(this.owner);
    }
    
    private static int pickConstant(int index) {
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
