/*
 * Checks the quantity typed into Game.inputDialog for one palette slot and, if it is in range,
 * sends it and closes the dialog; the dialog argument is not kept.
 */
package dorrara;

public final class QuantityInputAction implements Task {
    private final int slotIndex;

    public QuantityInputAction(ShowDialogAction2 dialog, int slot) {
        this.slotIndex = slot;
    }

    @Override
    public final void execute() {
        try {
            int amount;
            // Accepts 1 up to the slot's remaining room, max - used; for example max 10 and used 7
            // allow 1 to 3, and any other value returns with the dialog still open.
            if ((amount = Integer.parseInt(Game.inputDialog.textField.getText())) <= 0 || amount > UnitController.palettes[this.slotIndex].max - UnitController.palettes[this.slotIndex].used) {
                return;
            }
            Game.board.network.sendConditionalShort((short)this.slotIndex, 946 - 945, amount);
            Game.closeDialog();
        }
        catch (Exception ex) {
            return;
        }
    }

    private static int indexToAmount(int index) {
        switch (index) {
            case 1: {
                return 758 - 316 ^ 0x1BB;
            }
            case 2: {
                return 641 - 344 ^ 0x12B;
            }
            case 3: {
                return 855 - 492 ^ 0x168;
            }
            case 4: {
                return 332 - 328;
            }
            case 5: {
                return 647 - 642;
            }
        }
        return 595 - 378 ^ 0xd9;
    }
}
