package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * An NPC's form over the world: two text fields that the player fills in for one of the NPC's entries. UP and
 * DOWN move between the fields; the left soft key sends them to the NPC (ActionCommand), the right soft key
 * returns to the world.
 */
public final class NpcForm extends BaseScreen3 {
    private static NpcForm instance;
    public TextEditor nameField;
    public TextEditor valueField;
    private final MenuItem5 backItem;

    public static NpcForm getInstance() {
        return instance == null ? (instance = new NpcForm()) : instance;
    }

    private NpcForm() {
        int width = 110;
        int x = Game.centerX - width / 2;
        this.nameField = new TextEditor(x, Game.centerY - 13, width, BaseScreen3.menuItemHeight + 6);
        this.valueField = new TextEditor(x, Game.centerY + 23, width, BaseScreen3.menuItemHeight + 6);
        this.backItem = new MenuItem5("", new BackTask());
    }

    /** Opens the form for the NPC's entry: the item and its label go with the two texts when they are sent. */
    public final void open(GameCanvas world, int itemId, String label) {
        this.nameField.setText("");
        this.valueField.setText("");
        this.nameField.active = true;
        this.valueField.active = false;
        this.leftItem = new MenuItem5("", new ActionCommand(world, itemId, label, this.nameField, this.valueField));
        this.rightItem = this.backItem;
        onShow();
    }

    @Override
    public final boolean isAllowed(int keyCode) {
        TextEditor field = this.nameField.active ? this.nameField : this.valueField;
        return field.handleKey(keyCode) || super.isAllowed(keyCode);
    }

    @Override
    public final void onPause() {
        this.nameField.tick();
        this.valueField.tick();
        if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
            this.nameField.active = !this.nameField.active;
            this.valueField.active = !this.nameField.active;
        }
    }

    @Override
    public final void paint(Graphics g) {
        Game.world.paint(g);
        Game.drawOverlay(g);
        GameAssets.drawPanel(g, Game.centerX - 70, Game.centerY - 30, 140, 90);
        this.nameField.paint(g);
        Game.resetClip(g);
        this.valueField.paint(g);
        Game.resetClip(g);
        super.paint(g);
    }

    /** Returns to the world. */
    private static final class BackTask implements Task {
        public void execute() {
            Game.world.onShow();
        }
    }
}
