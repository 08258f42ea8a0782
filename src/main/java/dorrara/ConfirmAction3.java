/*
 * When run, passes the countdown sprite's value to the game input through setParams with first
 * argument 1, and does nothing while game.countdown is null.
 */
package dorrara;

public final class ConfirmAction3 implements Task {
    private GameCanvas game;

    public ConfirmAction3(GameCanvas game) {
        this.game = game;
    }

    @Override
    public final void execute() {
        if (this.game.countdown != null) {
            final CountdownSprite countdown = (CountdownSprite)this.game.countdown;
            // The value is narrowed to a byte, so only its low 8 bits reach setParams.
            this.game.input.setParams((byte)1, (byte)countdown.value);
        }
    }

    private static int constantFor(final int n) {
        switch (n) {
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
            default: {
                return 0;
            }
        }
    }
}
