/*
 * Tracks scroll state for a list or grid of fixed-size items under pointer input, along one axis
 * chosen in setup. setup fixes the viewport, the item size and the largest scroll offset. Each
 * frame, step reads the shared Game pointer fields to drag the list, detect taps and long presses,
 * and start a fling, returning a ToggleState with the chosen index. animate then moves the fling
 * and eases the drawn offset toward the target, and applyClip shifts a Graphics by that drawn
 * offset before items are painted. In horizontal mode the X offsets follow pointerY.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListScroller {
    /**
     * current selected item/selection, -1 when none
     */
    private int selectedIndex;

    /**
     * Scroll offset the list is heading for. Drag and fling code clamps it to 0..maxX.
     */
    public int targetX;
    private int targetY;
    /**
     * Offset actually drawn. While dragging it can pass 0 or maxX, and animate later eases it back
     * to targetX.
     */
    public int currentX;
    private int currentY;
    /**
     * Largest allowed offset, meaning the content length minus the viewport, and never below 0.
     */
    public int maxX;
    private int maxY;

    /**
     * item size
     */
    public int itemSize;

    private int viewportX;
    private int viewportY;
    private int originX;
    private int originY;
    /**
     * Set by animate once the pointer is released inside the area. Nothing in this class clears it
     * except through the public field.
     */
    public boolean activated;

    /**
     * Scaled gap for the easing step: (target - current) * 4, in sixteenths of a pixel.
     */
    private int springVelX;
    private int springVelY;
    /**
     * Sixteenths of a pixel left over from earlier easing steps, always 0..15 after each step.
     */
    private int springMomentumX;
    private int springMomentumY;
    /**
     * The last three pointer positions along the drag axis. Index 0 is the newest and index 2 the
     * oldest.
     */
    private int[] pointerHistory = new int[3];
    /**
     * Fling speed in hundredths of a pixel per frame; 0 means no fling is running.
     */
    private int flingVelocity;
    /**
     * Pointer position at press time. It is set to -1000 once a long press or tap has used it, so
     * the same press cannot select again.
     */
    private int lastPointer;
    private int dragTicks;
    public boolean dragging;
    /**
     * True when the press stopped a running fling. Such a press never selects and never starts a
     * new fling.
     */
    private boolean ignoreTap;
    private boolean horizontal = true;
    private int columns;

    public final void reset() {
        this.targetY = 0;
        this.targetX = 0;
        this.currentY = 0;
        this.currentX = 0;
        this.springVelY = 0;
        this.springVelX = 0;
        this.springMomentumY = 0;
        this.springMomentumX = 0;
        this.maxY = 0;
        this.maxX = 0;
        this.viewportY = 0;
        this.viewportX = 0;
    }

    public final void applyClip(Graphics g, int x, int y, int width, int height) {
        // The clip is one pixel shorter than the given height. The translation is then reset to
        // the origin before the scroll offset is applied, so repeated calls do not add up.
        g.setClip(x, y, width, height - 1);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // currentY shifts drawing along x and currentX shifts it along y. In horizontal mode,
        // therefore, the X offsets move content vertically.
        g.translate(-this.currentY, -this.currentX);
    }

    public final ToggleState step() {
        if (this.horizontal) {
            ListScroller self = this;
            int originX = self.originX;
            int originY = self.originY;
            int viewportY = self.viewportY;
            int viewportX = self.viewportX;
            if (Game.pointerPressed) {
                // Starts a drag only for a press inside the area. It fills the whole history with
                // the press position, so the first frame deltas are measured from the press.
                if (!self.dragging && Game.isPointerInside(originX, originY, viewportY, viewportX)) {
                    for (int idx = 0; idx < self.pointerHistory.length; idx++) {
                        self.pointerHistory[idx] = Game.pointerY;
                    }

                    self.lastPointer = Game.pointerY;
                    self.dragging = true;
                    self.selectedIndex = -1;
                    // A press that interrupts a fling only stops it; ignoreTap keeps that press
                    // from selecting an item.
                    self.ignoreTap = self.flingVelocity != 0;
                    self.flingVelocity = 0;
                } else if (self.dragging) {
                    self.dragTicks++;
                    // Long press: after more than 5 dragging frames with the pointer still on its
                    // press position, the item under it is selected. Resetting lastPointer lets
                    // this fire only once per press.
                    if (self.dragTicks > 5 && self.lastPointer == Game.pointerY && !self.ignoreTap) {
                        self.lastPointer = -1000;
                        if (self.columns > 1) {
                            // Grid case: the row comes from the scrolled pointer offset along this
                            // axis, the column from the cross axis. For example, with itemSize 40,
                            // targetX 80 and pointer 30 past originY, the row is 110 / 40 = 2;
                            // with column 1 and 3 columns, the index is 2 * 3 + 1 = 7.
                            int cellX = (self.targetX + Game.pointerY - originY) / self.itemSize;
                            int cellY = (self.targetY + Game.pointerX - originX) / self.itemSize;
                            self.selectedIndex = cellX * self.columns + cellY;
                        } else {
                            self.selectedIndex = (self.targetX + Game.pointerY - originY) / self.itemSize;
                        }
                    }

                    int delta;
                    // delta is the movement since the previous frame. Any movement cancels a
                    // pending selection, so a long press turns back into a drag.
                    if ((delta = Game.pointerY - self.pointerHistory[0]) != 0
                            && self.selectedIndex != -1) {
                        self.selectedIndex = -1;
                    }

                    for (int shift = self.pointerHistory.length - 1; shift > 0; shift--) {
                        self.pointerHistory[shift] = self.pointerHistory[shift - 1];
                    }

                    self.pointerHistory[0] = Game.pointerY;
                    // The target is clamped to 0..maxX, while the drawn offset below is not. This
                    // gives an overscroll that animate springs back.
                    self.targetX -= delta;
                    if (self.targetX < 0) {
                        self.targetX = 0;
                    }

                    if (self.targetX > self.maxX) {
                        self.targetX = self.maxX;
                    }

                    // dragging past either end moves at half speed
                    if (self.currentX < 0 || self.currentX > self.maxX) {
                        delta /= 2;
                    }

                    self.currentX -= delta;
                }
            }

            boolean consumed = false;
            if (Game.pointerReleased && self.dragging) {
                int drag = Game.pointerY - self.pointerHistory[0];
                Game.pointerReleased = false;
                // Tap: the pointer moved under 20 pixels in the last frame and ended within 20 of
                // the press point. The target is pinned to the drawn offset so the list stops
                // where it is, and the index is taken at the release point.
                if (Math.abs(drag) < 20 && Math.abs(Game.pointerY - self.lastPointer) < 20 && !self.ignoreTap) {
                    self.flingVelocity = 0;
                    self.targetX = self.currentX;
                    self.lastPointer = -1000;
                    if (self.columns > 1) {
                        int cellX = (self.targetX + Game.pointerY - originY) / self.itemSize;
                        int cellY = (self.targetY + Game.pointerX - originX) / self.itemSize;
                        self.selectedIndex = cellX * self.columns + cellY;
                    } else {
                        self.selectedIndex = (self.targetX + Game.pointerY - originY) / self.itemSize;
                    }

                    self.dragTicks = 0;
                    consumed = true;
                } else if (self.selectedIndex != -1 && self.dragTicks > 5) {
                    self.dragTicks = 0;
                    consumed = true;
                } else if (self.selectedIndex == -1 && !self.ignoreTap) {
                    // When the drag ended in overscroll, the target is set to the nearer end and
                    // animate eases the list back instead of flinging.
                    if (self.currentX < 0) {
                        self.targetX = 0;
                    } else if (self.currentX > self.maxX) {
                        self.targetX = self.maxX;
                    } else {
                        int diff;
                        int sign;
                        // The sum of the three frame deltas is pointerY minus the oldest history
                        // entry. Beyond ±10 pixels it starts a fixed-speed fling opposite to the
                        // motion: a diff of 15 gives flingVelocity -1000, which is 10 pixels per
                        // frame.
                        if ((diff = Game.pointerY - self.pointerHistory[0]
                                + (self.pointerHistory[0] - self.pointerHistory[1])
                                + (self.pointerHistory[1] - self.pointerHistory[2])) > 10) {
                            sign = 10;
                        } else if (diff < -10) {
                            sign = -10;
                        } else {
                            sign = 0;
                        }

                        self.flingVelocity = -sign * 100;
                    }
                }

                self.dragging = false;
                self.dragTicks = 0;
                // The shared release flag is cleared so later readers in the same frame do not
                // handle this release again.
                Game.pointerReleased = false;
            }

            // selection is the current index (-1 for none), active is true only on the frame a
            // selection completes, and enabled reports whether a drag is still in progress.
            ToggleState result = new ToggleState();
            result.selection = self.selectedIndex;
            result.active = consumed;
            result.enabled = self.dragging;
            return result;
        } else {
            // Vertical mode mirrors the branch above: pointerX drives targetY and currentY, and
            // there is no grid case.
            ListScroller self = this;
            int originX = self.originX;
            int originY = self.originY;
            int viewportY = self.viewportY;
            int viewportX = self.viewportX;
            if (Game.pointerPressed) {
                if (!self.dragging && Game.isPointerInside(originX, originY, viewportY, viewportX)) {
                    for (int idx = 0; idx < self.pointerHistory.length; idx++) {
                        self.pointerHistory[idx] = Game.pointerX;
                    }

                    self.lastPointer = Game.pointerX;
                    self.dragging = true;
                    self.selectedIndex = -1;
                    self.ignoreTap = self.flingVelocity != 0;
                    self.flingVelocity = 0;
                } else if (self.dragging) {
                    self.dragTicks++;
                    if (self.dragTicks > 5 && self.lastPointer == Game.pointerX && !self.ignoreTap) {
                        self.lastPointer = -1000;
                        self.selectedIndex = (self.targetY + Game.pointerX - originX) / self.itemSize;
                    }

                    int delta;
                    if ((delta = Game.pointerX - self.pointerHistory[0]) != 0
                            && self.selectedIndex != -1) {
                        self.selectedIndex = -1;
                    }

                    for (int shift = self.pointerHistory.length - 1; shift > 0; shift--) {
                        self.pointerHistory[shift] = self.pointerHistory[shift - 1];
                    }

                    self.pointerHistory[0] = Game.pointerX;
                    self.targetY -= delta;
                    if (self.targetY < 0) {
                        self.targetY = 0;
                    }

                    if (self.targetY > self.maxY) {
                        self.targetY = self.maxY;
                    }

                    // dragging past either end moves at half speed
                    if (self.currentY < 0 || self.currentY > self.maxY) {
                        delta /= 2;
                    }

                    self.currentY -= delta;
                }
            }

            boolean consumed = false;
            if (Game.pointerReleased && self.dragging) {
                int drag = Game.pointerX - self.pointerHistory[0];
                Game.pointerReleased = false;
                if (Math.abs(drag) < 20 && Math.abs(Game.pointerX - self.lastPointer) < 20 && !self.ignoreTap) {
                    self.flingVelocity = 0;
                    self.targetY = self.currentY;
                    self.lastPointer = -1000;
                    self.selectedIndex = (self.targetY + Game.pointerX - originX) / self.itemSize;
                    self.dragTicks = 0;
                    consumed = true;
                } else if (self.selectedIndex != -1 && self.dragTicks > 5) {
                    self.dragTicks = 0;
                    consumed = true;
                } else if (self.selectedIndex == -1 && !self.ignoreTap) {
                    if (self.currentY < 0) {
                        self.targetY = 0;
                    } else if (self.currentY > self.maxY) {
                        self.targetY = self.maxY;
                    } else {
                        int diff;
                        int sign;
                        if ((diff = Game.pointerX - self.pointerHistory[0]
                                + (self.pointerHistory[0] - self.pointerHistory[1])
                                + (self.pointerHistory[1] - self.pointerHistory[2])) > 10) {
                            sign = 10;
                        } else if (diff < -10) {
                            sign = -10;
                        } else {
                            sign = 0;
                        }

                        self.flingVelocity = -sign * 100;
                    }
                }

                self.dragging = false;
                self.dragTicks = 0;
                Game.pointerReleased = false;
            }

            ToggleState result = new ToggleState();
            result.selection = self.selectedIndex;
            result.active = consumed;
            result.enabled = self.dragging;
            return result;
        }
    }

    public final void animate() {
        // Marks the area activated on the first release inside it, whatever step does with that
        // release.
        if (Game.isPointerInside(this.originX, this.originY, this.viewportY, this.viewportX)
                && Game.pointerReleased && !this.activated) {
            this.activated = true;
        }

        if (this.flingVelocity != 0 && !this.dragging) {
            if (this.horizontal) {
                // Moves the target by a whole number of pixels per frame. Inside the range the
                // drawn offset follows directly, and at an end the target is clamped and easing
                // takes over.
                this.targetX += this.flingVelocity / 100;
                if (this.targetX < 0) {
                    this.targetX = 0;
                } else if (this.targetX > this.maxX) {
                    this.targetX = this.maxX;
                } else {
                    this.currentX = this.targetX;
                }
            } else {
                this.targetY += this.flingVelocity / 100;
                if (this.targetY < 0) {
                    this.targetY = 0;
                } else if (this.targetY > this.maxY) {
                    this.targetY = this.maxY;
                } else {
                    this.currentY = this.targetY;
                }
            }

            // Decays the speed by a tenth per frame, for example 1000, 900, 810, and stops it once
            // it falls below 100, which is one pixel per frame.
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }

        // ease the current position towards the target, keeping the fractional remainder
        if (this.currentY != this.targetY && !this.dragging) {
            // The shift binds after the subtraction, so this is (targetY - currentY) * 4. Each
            // frame moves a quarter of the gap and carries the sixteenths remainder. For example,
            // a gap of 40 moves 10 pixels; a gap of 3 moves 0, then 1 pixel with 8 carried. For
            // negative gaps, >> 4 floors and & 15 keeps a 0..15 remainder.
            this.springVelY = this.targetY - this.currentY << 2;
            this.springMomentumY += this.springVelY;
            this.currentY += this.springMomentumY >> 4;
            this.springMomentumY &= 15;
        }

        if (this.currentX != this.targetX && !this.dragging) {
            this.springVelX = this.targetX - this.currentX << 2;
            this.springMomentumX += this.springVelX;
            this.currentX += this.springMomentumX >> 4;
            this.springMomentumX &= 15;
        }
    }

    public final void setup(int listSize, int itemSize, int originX, int originY, int viewportY, int viewportX,
            boolean horizontal, int columns) {
        this.originX = originX;
        this.originY = originY;
        this.itemSize = itemSize;
        this.viewportY = viewportY;
        this.viewportX = viewportX;
        this.horizontal = horizontal;
        this.columns = columns;
        if (horizontal) {
            // Only the chosen axis's maximum is recomputed; the other keeps its earlier value. For
            // example, 10 items of 40 in a 300-pixel viewport give 400 - 300 = 100.
            this.maxX = listSize * itemSize - viewportX;
        } else {
            this.maxY = listSize * itemSize - viewportY;
        }
        // Lists shorter than the viewport get a maximum of 0 and cannot scroll.
        if (this.maxX < 0) {
            this.maxX = 0;
        }
        if (this.maxY < 0) {
            this.maxY = 0;
        }
    }

    public final void scrollTo(int index) {
        if (horizontal) {
            // Centres the given offset in the viewport by subtracting half the space left beside
            // one item, then clamps. With viewport 300, item size 40 and argument 200, the target
            // is 200 - 130 = 70.
            targetX = index - (viewportX - itemSize) / 2;

            if (targetX < 0) {
                targetX = 0;
            }
            if (targetX > maxX) {
                targetX = maxX;
            }
        } else {
            targetY = index - (viewportY - itemSize) / 2;

            if (targetY < 0) {
                targetY = 0;
            }
            if (targetY > maxY) {
                targetY = maxY;
            }
        }
    }

    /**
     * Returns the speed for 1 through 5 and 0 for any other value.
     */
    private static int speedFactor(int speed) {
        switch (speed) {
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
