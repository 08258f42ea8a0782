/*
 * Task that, when run, sets Game.activeList to null so that no list is left active.
 */
package dorrara;

public final class ClearWindowAction2 implements Task {
    public ClearWindowAction2(ShowCityAction showCityAction) {
        
    }
    
    @Override
    public final void execute() {
        Game.activeList = null;
    }
    
    private static int pickConstant(int index) {
        switch (index) {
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
