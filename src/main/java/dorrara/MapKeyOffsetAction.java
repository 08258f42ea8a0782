/*
 * Task that, when run, hands its captured panel to GameState2.activate; the panel is set only in
 * the constructor.
 */
package dorrara;

public final class MapKeyOffsetAction implements Task
{
    private GameState2 panel;
    
    public MapKeyOffsetAction(final GameState2 panel) {
        this.panel = panel;
    }
    
    @Override
    public final void execute() {
        GameState2.activate(this.panel);
    }
    
    /**
     * Maps 1 through 5 to themselves and every other value to 0.
     */
    private static int mapKeyOffset(final int index) {
        switch (index) {
            case 1: {
                return 959 - 958;
            }
            case 2: {
                return 777 - 383 ^ 0x188;
            }
            case 3: {
                return 348 - 40 ^ 0x137;
            }
            case 4: {
                return 684 - 343 ^ 0x151;
            }
            case 5: {
                return 353 - 348;
            }
            default: {
                return 536 - 346 ^ 0xbe;
            }
        }
    }
}
