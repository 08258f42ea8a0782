/*
 * Task whose execute has no effect, usable wherever a Task is required but nothing should happen.
 */
package dorrara;

public final class NoOpCommand implements Task {
    public NoOpCommand(final SpinScreen radarScreen) {
    }

    @Override
    public final void execute() {
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 212 - 211;
            }
            case 2 -> {
                return 739 - 251 ^ 0x1ea;
            }
            case 3 -> {
                return 0x25a ^ 0x259;
            }
            case 4 -> {
                return 792 - 788;
            }
            case 5 -> {
                return 0x164 ^ 0x161;
            }
            default -> {
                return 0x35c ^ 0x35c;
            }
        }
    }
}
