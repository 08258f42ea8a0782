/*
 * A task that holds one GameState2 and, when executed, passes it to the static GameState2.login.
 */
package dorrara;

public final class LoginAction implements Task {
    private GameState2 obj;

    public LoginAction(GameState2 obj) {
        this.obj = obj;
    }

    @Override
    public final void execute() {
        GameState2.login(this.obj);
    }

    private static int maskLogin(int seed) {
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
