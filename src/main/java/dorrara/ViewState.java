/*
 * Plain data holder of four public int fields, each starting at zero, which nothing in the class
 * reads or changes.
 */
package dorrara;

public class ViewState {
    public int phase;
    public int counter;
    public int savedPhase;
    public int limit;

    private static int caseLookup(int entries) {
        switch (entries) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
        }
        return 0;
    }
}
