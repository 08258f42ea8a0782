/*
 * A pointer listener that reacts to nothing: the constructor keeps no reference to the given
 * LevelScene and onDrag ignores its coordinates, so drags sent to it change no state here.
 */
package dorrara;

public final class EmptyPointerListener extends Actor2 {

    public EmptyPointerListener(final LevelScene levelScene) {
    }

    @Override
    public final void onDrag(final short x, final short y) {
    }
    
    private static int lookupShift(int step) {
        int delta = 0;
        switch (step) {
            case 1:
                delta = 1;
                break;
            case 2:
                delta = 2;
                break;
            case 3:
                delta = 3;
                break;
            case 4:
                delta = 4;
                break;
            case 5:
                delta = 5;
                break;
            default:
                delta = step - step;
        }
        return delta;
    }
}
