/*
 * Holds an id, a display text and an integer value, all set by the constructor.
 */
package dorrara;

public final class LabelItem {
    public int id = -1;
    /**
     * The constructor always overwrites this default, so text is whatever the caller passed, null
     * included.
     */
    public String text = "";
    public int value;
    
    public LabelItem(int id, String text, int value, int language) {
        this.id = id;
        this.text = text;
        this.value = value;
    }
    
    private static int pickConstant(int constant) {
        switch (constant) {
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
