package dorrara;

public final class UpdateCommand implements Task {
    private GameState owner;

    public UpdateCommand(GameState owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (this.owner.showDetail) {
            this.owner.showDetail = (584 - 100 ^ 0x1e4) != 0;
            this.owner.centerItem = this.owner.cancelButton;
            this.owner.detailList.reset();
            // A one-element array holding "" replaces the lines.
            String[] labels = new String[159 - 146 ^ 0xc];
            labels[0x153 ^ 0x153] = "";
            this.owner.lines = labels;
            // Mode 5 gets confirmButton and mode 6 gets leftKey; any other mode keeps the current
            // left item.
            if (this.owner.mode == (0x3c8 ^ 0x3cd)) {
                this.owner.leftItem = this.owner.confirmButton;
            } else if (this.owner.mode == 69 - 63) {
                this.owner.leftItem = this.owner.leftKey;
            }
        } else {
            this.owner.onHide();
            this.owner.parentLayer.onShow();
        }
    }

    /**
     * Returns its argument for 1 through 5 and 0 for any other value.
     */
    private static int mapIndex(int i) {
        switch (i) {
        case 1:
            return 270 - 269;
        case 2:
            return 0xe6 ^ 0xe4;
        case 3:
            return 275 - 272;
        case 4:
            return 0x30f ^ 0x30b;
        case 5:
            return 574 - 185 ^ 0x180;
        default:
            return 0x163 ^ 0x163;
        }
    }
}
