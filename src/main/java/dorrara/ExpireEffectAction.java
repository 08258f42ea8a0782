/*
 * Ends an active effect: execute finds the EntityRecord whose id equals the effect's height field,
 * adds one to its amount, and removes the effect object from world.activeItems.
 */
package dorrara;

public final class ExpireEffectAction implements Task {
    private GameState2 world;
    private final PositionData entity;
    public ExpireEffectAction(GameState2 world, PositionData entity) {
        this.world = world;
        this.entity = entity;
    }
    @Override
    public final void execute() {
        EntityRecord record = EntityRecord.findById(entity.height);
        record.amount += 1;
        world.activeItems.removeElement(entity);
    }
    /**
     * Returns index for 1 through 5 and 0 otherwise; the default's subtraction binds before the
     * XOR, giving 9 ^ 9.
     */
    private static int lookupDelay(int index) {
        switch (index) {
            case 1:
                return 324 - 323;
            case 2:
                return 0x2ca ^ 0x2c8;
            case 3:
                return 3;
            case 4:
                return 0xfb ^ 0xff;
            case 5:
                return 5;
            default:
                return 733 - 724 ^ 0x9;
        }
    }
}
