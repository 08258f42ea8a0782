/*
 * Moves one unit of an entity from the active list into the inventory. execute lowers the entity's
 * amount and drops it from world.activeItems once the amount reaches zero. It then credits one
 * unit to the inventory record that shares its recordId, creating that record if needed, and
 * finally shifts the world selection back by one.
 */
package dorrara;

public final class CounterTickAction implements Task {
    private GameState2 world;
    private final EntityRecord entity;

    public CounterTickAction(GameState2 world, EntityRecord entity) {
        this.world = world;
        this.entity = entity;
    }

    @Override
    public final void execute() {
        entity.amount -= 1;
        if (entity.amount <= 0) {
            world.activeItems.removeElement(entity);
        }
        // The first inventory record with a matching recordId gets the unit, and the break keeps
        // later duplicates from being credited too. With no match, a new record starting at 1 is
        // appended. Example: amount 1 drops to 0 and the entity is removed, while a matching
        // record goes from 2 to 3.
        boolean increased = false;
        int size = world.inventory.size();
        for (int i = 0; i < size; i++) {
            EntityRecord record = (EntityRecord)world.inventory.elementAt(i);
            if (record.recordId == entity.recordId) {
                record.amount += 1;
                increased = true;
                break;
            }
        }
        if (!increased) {
            EntityRecord record = new EntityRecord(entity.recordId);
            record.amount = 1;
            world.inventory.addElement(record);
        }
        world.moveSelection(-1);
    }
    /**
     * Returns index itself for 1 through 5 and 0 for anything else, since each arithmetic or XOR
     * pair reduces to that value.
     */
    private static int lookupRate(int index) {
        switch (index) {
            case 1:
                return 451 - 450;
            case 2:
                return 0xbc ^ 0xbe;
            case 3:
                return 3;
            case 4:
                return 0x1a4 ^ 0x1a0;
            case 5:
                return 0xa0 ^ 0xa5;
            default:
                return 0xf5 ^ 0xf5;
        }
    }
}
