/*
 * Mutable record for one menu entry, with a label, hint, option strings, an index, flags and a
 * column, all public and set by other code. The constructor leaves no reference field null: label
 * and hint start empty and options holds one empty string.
 */
package dorrara;

public final class MenuItem4
{
    public String label = "";
    public String hint;
    public String[] options;
    public int index;
    public short flags;
    public int column;

    public MenuItem4(ListMenu menu)
    {
        options = new String[1];
        options[0] = "";
        hint = "";
    }

    /**
     * Returns 1 through 5 unchanged and 0 for anything else.
     */
    private static int mapCode(int value)
    {
        switch (value)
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
