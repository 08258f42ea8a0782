/*
 * Sends request code 4 with the id of the canvas's selected object through the canvas handler, and
 * does nothing when no object is selected.
 */
package dorrara;

// Menu command: sends action 4 for the selected object.
public final class EquipCommand implements Task {
    private GameCanvas owner;  // canvas holding the selected object

    public EquipCommand(GameCanvas canvas) {
        this.owner = canvas;
    }

    @Override
    public final void execute() {
        if(this.owner.selected != null) {
            // The cast fails for any selected object that is not a CountdownSprite, and the byte
            // cast keeps only the id's low 8 bits.
            CountdownSprite entry = (CountdownSprite)this.owner.selected;
            this.owner.handler.send((byte)4, (byte)entry.id);
        }
    }

    private static int switchValue (int j) {
        switch (j) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
