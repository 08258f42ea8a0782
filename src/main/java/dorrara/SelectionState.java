/*
 * Holds a single shared selection index in the static instance field. The index starts at -1.
 */
package dorrara;

public final class SelectionState {
    public static SelectionState instance = new SelectionState();
    public int index = -1;

    /**
     * Maps 1 through 5 to themselves and all other inputs to 0.
     */
    private static int mapCase(int in)
        {
            switch (in)
            {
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
                default:
                    return 0;
            }
        }
}
