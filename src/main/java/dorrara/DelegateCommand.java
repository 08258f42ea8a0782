package dorrara;

/**
 * DelegateCommand - a {@link Task} implementation that simply delegates execution
 * to a {@link GameState2} instance when {@code execute()} is called.
 *
 * <b>Design pattern:</b> Command, Delegate.
 */
public final class DelegateCommand implements Task {

    /** The target game state to be executed when this command is invoked. */
    private GameState2 target;

    /**
     * Constructs a command that delegates to the given {@link GameState2}.
     *
     * @param state the game state to execute when this command runs
     */
    public DelegateCommand(GameState2 state) {
        this.target = state;
    }

    /**
     * Executes the target game state by invoking {@link GameState2#run()}.
     * This method is part of the {@link Task} interface.
     */
    @Override
    public final void execute() {
        target.run();
    }

    private static int mapValue(final int index) {
        switch (index) {
            default: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
    }
}
