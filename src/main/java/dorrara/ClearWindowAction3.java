package dorrara;

public final class ClearWindowAction3 implements GameTask {
    public ClearWindowAction3(ConnectAction2 owner) {
    }

    @Override
    public final void run() {
        Game.window = null;
    }
}
