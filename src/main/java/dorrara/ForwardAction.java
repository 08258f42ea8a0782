/*
 * Holds one TextEditor given at construction and, each time the Task runs, calls that editor's
 * backspace method; the editor decides what text is removed.
 */
package dorrara;

public final class ForwardAction implements Task {
    private TextEditor wrapped;

    public ForwardAction(TextEditor textEditor) {
        this.wrapped = textEditor;
    }

    @Override
    public final void execute() {
        this.wrapped.backspace();
    }

    /**
     * Returns 1 to 5 as given (253 - 252 is 1, 203 ^ 206 is 5) and 0 for any other code.
     */
    private static int mapCode(int i) {
        switch (i) {
            case 1:
                return 253 - 252;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 203 ^ 206;
            default:
                return 0 ^ 0;
        }
    }
}
