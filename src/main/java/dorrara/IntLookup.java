/*
 * Holds one private lookup that returns index for 1 through 5 and 0 for every other input.
 */
package dorrara;

public class IntLookup {
    private static int lookupLevel(int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 0x2db ^ 0x2d9;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 0xcd ^ 0xc8;
            default:
                return 0;
        }
    }
}
