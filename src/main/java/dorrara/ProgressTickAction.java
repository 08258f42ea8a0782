/*
 * Each execute steps the menu's think counter, wrapping it within 0..thinkLimit, then zeroes its
 * behavior, clears its target, calls layout with fixed sizes and the menu's current mode, and
 * finally calls advance. These steps happen in a fixed order on the same menu, which is reached
 * through the builder passed to the constructor.
 */
package dorrara;

/**
 * Task that advances the menu's counter (wrapping to 0 past thinkLimit), clears its behavior and
 * target, lays it out again and advances it.
 */
public final class ProgressTickAction implements Task {
    public ProgressTickAction(MenuBuilder2 menuBuilder2) {
        builder = menuBuilder2;
    }

    private MenuBuilder2 builder;

    @Override
    public final void execute() {
        MenuBuilder2 counterOwner = builder;
        // 785 - 784 is 1, so the counter rises by one per call.
        builder.menu.thinkCounter += 785 - 784;
        MenuBuilder2 checkOwner = builder;
        MenuBuilder2 limitOwner = builder;
        // The test is strictly greater. With thinkLimit 3 the counter runs 1, 2, 3, then 4 is
        // reset to 0, so it stays within 0..3.
        if(builder.menu.thinkCounter > builder.menu.thinkLimit) {
            MenuBuilder2 resetOwner = builder;
            builder.menu.thinkCounter = 0;
        }
        MenuBuilder2 behaviorOwner = builder;
        // 245 - 245 is 0.
        builder.menu.behavior = 245 - 245;
        MenuBuilder2 clearOwner = builder;
        builder.menu.clearTarget();
        MenuBuilder2 layoutOwner = builder;
        MenuBuilder2 modeOwner = builder;
        // The arguments evaluate to 126, 90, 7, the current mode, 18 and 18.
        builder.menu.layout(610 - 484, 90, 7, builder.menu.mode, 18, 252 - 234);
        MenuBuilder2 advanceOwner = builder;
        builder.menu.advance();
    }

    private static int indexOrZero(int value) {
        switch (value) {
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
