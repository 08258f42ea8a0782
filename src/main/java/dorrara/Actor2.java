package dorrara;

/** A creature that takes the pointer's drags (a scene's stand-in under the pointer); the base ignores them. */
public abstract class Actor2 extends Actor {
    /** The pointer is dragged to the map pixel (x, y). */
    public void onDrag(short x, short y) {
    }
}
