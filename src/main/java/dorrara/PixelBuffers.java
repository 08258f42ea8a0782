/*
 * Groups six 4-by-8 int grids and one Image as public fields, with no behaviour of its own.
 */
package dorrara;

import javax.microedition.lcdui.Image;

public final class PixelBuffers {

    /**
     * The dimension expressions evaluate to 4 (321 ^ 0x145) and 8 (283 ^ 0x113), matching the
     * other arrays.
     */
    public int[][] grid = new int[338 - 17 ^ 0x145][324 - 41 ^ 0x113];
    public int[][] mask = new int[4][8];
    public int[][] palette = new int[4][8];
    public int[][] shadow = new int[4][8];
    public int[][] tileMap = new int[4][8];
    public int[][] tileCache = new int[4][8];
    public Image image;

    private static int pickCode(int value) {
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
