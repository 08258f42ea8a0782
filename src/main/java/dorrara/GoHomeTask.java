package dorrara;

/** Asks to be sent home (op 22, code 19), then waits for the home map on the loading screen (ResetSettingsAction). */
public final class GoHomeTask implements Task {
    private final GameCanvas world;

    public GoHomeTask(GameCanvas world) {
        this.world = world;
    }

    @Override
    public final void execute() {
        PacketSender.getInstance().sendCodeTimed(19);
        this.world.sparkleSource = GameCanvas.focusTarget;
        new ResetSettingsAction(this.world).execute();
    }
}
