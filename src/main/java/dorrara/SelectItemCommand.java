/*
 * Task that places the icon for a fixed item index onto the host canvas's menu.
 */
package dorrara;

public final class SelectItemCommand implements Task {
    private GameCanvas host;
    private final int itemIndex;

    public SelectItemCommand(final GameCanvas host, final int itemIndex) {
        this.host = host;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void execute() {
        // The icon is fetched from GameAssets at execute time, not at construction. The third
        // argument is always 500 (67 ^ 0x1b7).
        GameCanvas.setItemImage(host.menu, GameAssets.getItemIcon(itemIndex), 154 - 87 ^ 0x1b7);
    }

    private static int selectIndex(final int i) {
        switch (i) {
            case 1 -> {
                return 526 - 220 ^ 0x133;
            }
            case 2 -> {
                return 601 - 599;
            }
            case 3 -> {
                return 0x384 ^ 0x387;
            }
            case 4 -> {
                return 696 - 692;
            }
            case 5 -> {
                return 715 - 710;
            }
            default -> {
                return 0x1fb ^ 0x1fb;
            }
        }
    }
}
