/*
 * Provides an on-screen touch keypad that reserves about the bottom third of the screen and turns
 * taps into canvas key events. The constructor takes the grid's area out of Game.screenHeight and
 * builds the label tables. update() is polled to hit-test the Game pointer flags and consume them,
 * and paint() draws whichever layout is showing. A main 4x2 grid sends fixed key codes. Its mode
 * cell cycles TextEditor's case mode on a long press, or on a short tap switches to a 4x3 grid
 * that sends digit key codes. The static altLayout and pending flags carry that state between
 * calls.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class KeypadGridMenu {

  private String[] labels;
  private String[] labelsSetA;
  private String[] labelsSetB;
  private String[] labelsSetC;
  private String[] activeLabels;
  /**
   * Key codes sent for the main grid, indexed like labels; entry 2 is never sent because that cell
   * is handled as the mode key.
   */
  private byte[] keyCodes;
  /**
   * Index of the highlighted cell in the current layout, or -1 when none; set on tap and cleared
   * on release.
   */
  private int selected = -1;
  public static boolean altLayout = false;
  private static boolean pending = false;
  /**
   * Time of the mode-cell tap in hundredths of a second (millis / 10), compared on release to tell
   * a long press from a short tap.
   */
  private long lastTime;
  private int originX;
  private int originY;
  private int gridWidth;
  private int gridHeight;
  private int cellWidth;
  private int cellHeight;
  private int altOriginX;
  private int altOriginY;
  private int altCellHeight;
  private int altCellWidth;
  private int altRows;
  private int altColumns;
  private int rows;
  private int columns;
  public static ImageStrip imageDrawer;
  /**
   * Filled by decodeStrings in the static block; the constructor reads slots 0 to 35.
   */
  private static final String[] strings = new String[36];

  static {
    decodeStrings("", 13535, strings, 0);
    int unused = 0x73367478;
  }

  public KeypadGridMenu() {
    // Layout and tables are set only when Game.pointerPressed is true; otherwise every field keeps
    // its default.
    if (Game.pointerPressed) {
      Game.dragging = false;
      // Division binds tighter than the shift, so this is (screenHeight / 6) * 2; a 320-pixel
      // screen gives 53 * 2 = 106, leaving 214 rows for the game above the grid at originY.
      gridHeight = Game.screenHeight / 6 << 1;
      Game.screenHeight -= gridHeight;
      originX = 0;
      originY = Game.screenHeight;
      gridWidth = Game.screenWidth;
      cellWidth = gridWidth / 4;
      // Both layouts cover the same area: the main one splits it into 2 rows of 53 pixels, the
      // alternate into 3 rows of 106 / 3 = 35.
      cellHeight = gridHeight / 2;
      altOriginX = 0;
      altOriginY = originY;
      altCellHeight = gridHeight / 3;
      altCellWidth = gridWidth / 4;
      columns = 4;
      rows = 2;
      altColumns = 4;
      altRows = 3;
      // Labels are stored in row-major cell order, so entry i belongs to row i / 4, column i % 4.
      String[] main = new String[8];
      main[0] = strings[0];
      main[1] = strings[1];
      main[2] = strings[2];
      main[3] = strings[0];
      main[4] = strings[3];
      main[5] = strings[4];
      main[6] = strings[5];
      main[7] = strings[6];
      labels = main;
      // Each alternate table has 12 entries, one per 4x3 cell; chooseLabels picks one of them by
      // case mode.
      String[] setA = new String[12];
      setA[0] = strings[7];
      setA[1] = strings[8];
      setA[2] = strings[9];
      setA[3] = strings[10];
      setA[4] = strings[11];
      setA[5] = strings[12];
      setA[6] = strings[13];
      setA[7] = strings[14];
      setA[8] = strings[15];
      setA[9] = strings[16];
      setA[10] = strings[17];
      setA[11] = strings[18];
      labelsSetA = setA;
      String[] setB = new String[12];
      setB[0] = strings[7];
      setB[1] = strings[19];
      setB[2] = strings[20];
      setB[3] = strings[10];
      setB[4] = strings[21];
      setB[5] = strings[22];
      setB[6] = strings[23];
      setB[7] = strings[14];
      setB[8] = strings[24];
      setB[9] = strings[25];
      setB[10] = strings[26];
      setB[11] = strings[18];
      labelsSetB = setB;
      String[] setC = new String[12];
      setC[0] = strings[27];
      setC[1] = strings[28];
      setC[2] = strings[29];
      setC[3] = strings[10];
      setC[4] = strings[30];
      setC[5] = strings[31];
      setC[6] = strings[32];
      setC[7] = strings[14];
      setC[8] = strings[33];
      setC[9] = strings[34];
      setC[10] = strings[35];
      setC[11] = strings[18];
      labelsSetC = setC;
      byte[] bs = new byte[8];
      bs[0] = -6;
      bs[1] = -1;
      bs[2] = 0;
      bs[3] = -7;
      bs[4] = -3;
      bs[5] = -2;
      bs[6] = -4;
      bs[7] = -5;
      keyCodes = bs;
      // lastTime starts at -1 and is only read after a mode-cell tap has set it.
      lastTime = -1L;
      chooseLabels();
    }
  }

  public final void update() {
    if (!altLayout) {
      // A mode-cell tap is resolved on a later call, once the pointer is released. If more than 40
      // hundredths (400 ms) have passed since the tap, the case mode cycles and the labels change;
      // otherwise the alternate grid opens with no cell highlighted.
      if (pending && Game.pointerReleased) {
        pending = false;
        if (System.currentTimeMillis() / 10L - lastTime
            > 40L) {
          TextEditor.cycleCaseMode();
          chooseLabels();
        }
        else {
          selected = -1;
          altLayout = true;
        }
      }
      if (Game.contains(
          0,
          originY,
          gridWidth,
          gridHeight)) {
        if (Game.pointerTapped) {
          // pointerX is used directly because the main grid starts at x 0. With 60 by 53 pixel
          // cells and originY 214, a tap at (130, 280) gives column 2 and row 66 / 53 = 1, so cell
          // 1 * 4 + 2 = 6.
          int index =
              Game.pointerX
              / cellWidth;
          selected =
              (Game.pointerY
                  - originY)
              / cellHeight
              * columns
              + index;
          int idx = selected;
          // The mode cell sends no key; it only records the tap time so the release can measure
          // how long the press lasted.
          if (idx == 2) {
            lastTime = System.currentTimeMillis() / 10L;
            pending = true;
          }
          else {
            Game.canvas.keyPressed(
                keyCodes[idx]);
          }
          // Clearing both flags consumes the tap, so the release check below cannot fire on the
          // same call.
          Game.pointerTapped = false;
          Game.pointerReleased = false;
        }
        if (Game.pointerReleased && selected != -1) {
          int idx = selected;
          // The mode cell never sent a press, so it gets no release; the bound check keeps idx
          // within the 8 key codes.
          if (idx != 2 && idx < keyCodes.length) {
            Game.canvas.keyReleased(
                keyCodes[idx]);
          }
          selected = -1;
          Game.pointerReleased = false;
        }
      }
    }
    else if (Game.contains(
        altOriginX,
        altOriginY,
        gridWidth,
        gridHeight)) {
      if (Game.pointerTapped) {
        int index =
            (Game.pointerX - altOriginX)
            / altCellWidth;
        selected =
            (Game.pointerY
                - altOriginY)
            / altCellHeight
            * altColumns
            + index;
        int idx = selected;
        // Only the right-hand column (cells 3, 7 and 11) acts as control keys; the other cells are
        // digits.
        if (selected % 4
            == 3) {
          switch (idx) {
            // The top control cell deletes a character while the panel is editing; otherwise it
            // runs the right soft item's action, but only when that item's label matches
            // strings[10].
            case 3:
              if (Game.panel.active) {
                Game.panel.backspace();
                break;
              }
              if (Game.screen.rightItem
                  != null
                  && Game.screen.rightItem.label.equals(strings[10])) {
                Game.screen.rightItem.action.execute();
              }
              break;
            // Returns to the main grid.
            case 7:
            case 9:
              altLayout = false;
              break;
            case 10:
              Game.canvas.keyPressed(48);
              break;
            // 48 is the MIDP key code for the 0 key.
            case 11:
              Game.canvas.keyPressed(48);
          }
        }
        else if (Game.panel != null && Game.screen == Game.panel.host
            && !Game.menu.active
            && Game.dialog == null
            && !Game.panel.active) {
          // When the host screen shows the panel and no menu or dialog is in the way, a digit tap
          // first opens the panel with empty text instead of sending a key.
          Game.panel.active = true;
          Game.panel.setText("");
        }
        else {
          // Turns the nine left-hand cells into key codes 49 to 57 by dropping one code per row:
          // cell 0 gives 49, cell 4 gives 4 + 49 - 1 = 52, and cell 10 gives 10 + 49 - 2 = 57.
          Game.canvas.keyPressed(
              idx
                  + 49
                  - idx
                  / 4);
        }
        Game.pointerTapped = false;
        Game.pointerReleased = false;
      }
      // This layout sends no keyReleased; a release only clears the highlight.
      if (Game.pointerReleased && selected != -1) {
        selected = -1;
        Game.pointerReleased = false;
      }
    }
  }

  /**
   * Case modes 0 and 1 share set A, while 2 and 3 map to sets B and C; any other mode leaves the
   * previous labels in place.
   */
  private void chooseLabels() {
    switch (TextEditor.caseMode) {
      case 0:
      case 1:
      {
        activeLabels = labelsSetA;
        break;
      }
      case 2:
      {
        activeLabels = labelsSetB;
        break;
      }
      case 3:
      {
        activeLabels = labelsSetC;
        break;
      }
    }
  }

  public final void paint(Graphics graphics) {
    // Cancels any translation left by earlier drawing, so all coordinates below are absolute
    // screen positions.
    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    if (altLayout) {
      graphics.setClip(altOriginX, altOriginY, gridWidth, gridHeight);
      graphics.setColor(0xE5F4FB);
      graphics.fillRect(altOriginX, altOriginY, gridWidth, gridHeight);
      graphics.setColor(1);
      // Width and height minus one keep the right and bottom border edges inside the clip.
      graphics.drawRect(altOriginX, altOriginY, gridWidth - 1, gridHeight - 0x0001);
      // Grid lines are 1-pixel filled rectangles at each inner column and row boundary.
      for (int i = 1; i < altColumns; ++i) {
        graphics.fillRect(
            altOriginX + i * altCellWidth,
            altOriginY, 1, gridHeight);
      }
      for (int i = 1; i < altRows; ++i) {
        graphics.fillRect(altOriginX, altOriginY + i * altCellHeight, gridWidth, 1);
      }
      // The loop bound comes from labelsSetB's length, which matches every alternate table, while
      // the text drawn comes from activeLabels.
      for (int i = 0; i < labelsSetB.length; ++i)
      {
        int row = i / altColumns;
        int col = i % altColumns;
        // Each cell gets its own clip, extended 5 pixels upward to match the label drawn 5 pixels
        // above the cell's centre.
        graphics.setClip(
            altOriginX + col * altCellWidth,
            altOriginY + row * altCellHeight - 5,
            altCellWidth,
            altCellHeight + 5);
        // The highlight is inset one pixel on each side so the grid lines stay visible.
        if (selected == i) {
          graphics.setColor(0xFBFC8A);
          graphics.fillRect(
              altOriginX
                  + col
                  * altCellWidth
                  + 1,
              altOriginY
                  + row
                  * altCellHeight
                  + 1,
              altCellWidth - 0x0002,
              altCellHeight - 0x0002);
        }
        BitmapFont.fontDigits.drawString(
            graphics,
            activeLabels[i],
            altOriginX + col * altCellWidth + altCellWidth / 2,
            altOriginY + row * altCellHeight - 5 + altCellHeight / 2,
            0x0002);
      }
    }
    else {
      graphics.setClip(
          0,
          originY,
          gridWidth,
          gridHeight);
      graphics.setColor(0xE5F4FB);
      graphics.fillRect(0, originY, gridWidth, gridHeight);
      graphics.setColor(1);
      graphics.drawRect(0, originY, gridWidth - 0x0001, gridHeight - 0x0001);
      for (int i = 1; i < columns; ++i) {
        graphics.fillRect(i * cellWidth, originY, 1, gridHeight);
      }
      for (int i = 1; i < rows; ++i) {
        graphics.fillRect(
            0,
            originY + i * cellHeight,
            gridWidth,
            1);
      }
      for (int i = 0; i < labels.length; ++i) {
        int rowStart = i / columns;
        int colStart = i % columns;
        if (selected == i) {
          graphics.setColor(0xFBFC8A);
          graphics.fillRect(
              colStart * cellWidth + 1,
              originY
                  + rowStart
                  * cellHeight
                  + 1,
              cellWidth - 0x0002,
              cellHeight - 0x0002);
        }
        // The mode cell shows the current case mode's label instead of its own.
        if (labels[i].equals(strings[2])) {
          BitmapFont.fontDigits.drawString(
              graphics,
              TextEditor.modeLabels[TextEditor.caseMode],
              colStart * cellWidth + cellWidth / 2,
              originY
                  + rowStart
                  * cellHeight
                  - 5
                  + cellHeight / 2,
                  0x0002);
        }
        else if (labels[i].equals(strings[1])) {
          // Four cells draw a frame of imageDrawer centred in the cell instead of text; which
          // cells do so is decided by comparing each cell's label.
          imageDrawer.draw(
              0,
              colStart * cellWidth + cellWidth / 2,
              originY
                  + rowStart
                  * cellHeight
                  + cellHeight / 2,
              4,
              3,
              graphics);
        }
        else if (labels[i].equals(strings[4])) {
          imageDrawer.draw(
              0,
              colStart * cellWidth + cellWidth / 2,
              originY
                  + rowStart
                  * cellHeight
                  + cellHeight / 2,
              7,
              3,
              graphics);
        }
        else if (labels[i].equals(strings[3])) {
          imageDrawer.draw(
              0,
              colStart * cellWidth + cellWidth / 2,
              originY
                  + rowStart
                  * cellHeight
                  + cellHeight / 2,
              0,
              3,
              graphics);
        }
        else if (labels[i].equals(strings[5])) {
          imageDrawer.draw(
              0,
              colStart * cellWidth + cellWidth / 2,
              originY
                  + rowStart
                  * cellHeight
                  + cellHeight / 2,
              2,
              3,
              graphics);
        }
        else {
          // All remaining cells draw their label text.
          BitmapFont.fontDigits.drawString(
              graphics,
              labels[i],
              colStart * cellWidth + cellWidth / 2,
              originY
                  + rowStart
                  * cellHeight
                  - 5
                  + cellHeight / 2,
                  0x0002);
        }
      }
    }
  }

	private static int mapIndex(int i)
	{
		switch(i)
		{
			case 1: return 0x00000021 ^ 0x00000020;
			case 2: return 0x0000000f ^ 0x0000000d;
			case 3: return 0x0000002d ^ 0x0000002e;
			case 4: return 0x0000002a ^ 0x0000002e;
			case 5: return 0x0000000d ^ 0x00000008;
			default: return 0x0000005e ^ 0x0000005e;
		}
	}

  // Unpacks a table of length-prefixed strings from one masked char blob.
  private static void decodeStrings(String packed, int key, String[] out, int offset) {
    char[] chars = packed.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      // The mask depends on position modulo 7, so equal characters at different positions are
      // unmasked with different values.
      switch (pos % 7) {
        case 0:
          mask = 8587;
          break;
        case 1:
          mask = 31962;
          break;
        case 2:
          mask = 12894;
          break;
        case 3:
          mask = 24379;
          break;
        case 4:
          mask = 31122;
          break;
        case 5:
          mask = 29019;
          break;
        default:
          mask = 23685;
          break;
      }
      chars[pos] ^= key ^ mask;
    }
    int pos = 0;
    int slot = offset;
    while (pos < chars.length) {
      // The unmasked data is a run of records: one char holding a length n, then n chars of text.
      // Each record is stored at the next slot counting from offset, so out needs a slot for every
      // record.
      char length = chars[pos];
      pos++;
      out[slot] = new String(chars, pos, length).intern();
      pos += length;
      slot++;
    }
  }
}
