package dorrara;

import java.util.Vector;

/**
 * The player's bag as the board's tasks reach it: the number held of each item id is the player's
 * itemCounts (the shop's answer sets it); items is the list a shop's cart fills.
 */
public final class ItemBag {
    /** The cart or list of entries the bag's owner fills. */
    public Vector items;

    public ItemBag(Vector items) {
        this.items = items;
    }

    /** The number held of the item. */
    public static int countOf(int id) {
        int[] counts = Game.world.player.itemCounts;
        return id >= 0 && id < counts.length ? counts[id] : 0;
    }

    /** One of the item is used up: it leaves the bag. */
    public final void useOne(int id) {
        removeItem(id);
    }

    /** One of the item is sold: it leaves the bag. */
    public final void sellOne(int id) {
        removeItem(id);
    }

    /** One of the item leaves the bag. */
    public final void removeItem(int id) {
        if (countOf(id) > 0) {
            --Game.world.player.itemCounts[id];
        }
    }
}
