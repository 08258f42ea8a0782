/*
 * When run, moves the login screen's focus from the user field to the password field, sets that
 * field's renderer as the right-hand item and redraws the game.
 */
package dorrara;

public final class ResetStateTask
implements Task {
    private LoginScreen state;

    public ResetStateTask(LoginScreen loginScreen) {
        this.state = loginScreen;
    }

    @Override
    public final void execute() {
        LoginScreen loginScreen = this.state;
        // Index 1 matches the password field, which becomes the only active field.
        loginScreen.selected = 1;
        loginScreen.userField.active = false;
        loginScreen.passField.active = true;
        loginScreen.rightItem = this.state.passField.renderer;
        Game.refresh();
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value.
     */
    private static int lookupValue(int n2) {
        switch (n2) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
        }
        return 0;
    }
}
