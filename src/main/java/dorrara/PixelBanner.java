/*
 * Draws a pixel-font banner near the top of the screen, with a drop shadow and cycling per-letter
 * colors, and under it a smaller label that loops through six short animations. drawBanner is the
 * entry point. It checks the decoded banner text against a stored hash and length, picks a scale
 * that fits the screen width taken from Game, and draws three layers before handing a baseline to
 * drawSlidingLabel. Both fonts turn 7-row bitmaps, five bits per row, into fillRect calls. All
 * motion comes from System.currentTimeMillis, so each call draws one frame and no animation state
 * is stored.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class PixelBanner {
    /**
     * Compared with String.hashCode of the decoded banner text in verifyChecksum; on a mismatch
     * drawBanner draws nothing at all.
     */
    private static final int TEXT_CHECKSUM = -1550748294;
    /**
     * Starting scale; drawBanner lowers it one step at a time until the text fits, but never below
     * MIN_STEP.
     */
    private static final int SCALE_LIMIT = 4;
    /**
     * Also used as the divisor when centering the banner and, squared, as the left-edge clamp of 4
     * pixels.
     */
    private static final int MIN_STEP = 2;
    /**
     * Set from strings[0] in the static block; the drawing code reads strings[0] directly.
     */
    private static final String LABEL_TEXT;
    private static final int SHADOW_OFFSET = 1;
    private static final int FONT_GAP = 1;
    private static final int SMALL_PIXEL_SIZE = 1;
    private static final int SMALL_CHAR_ADVANCE = 7;
    private static final int SMALL_SPACE_ADVANCE = 4;
    private static final int LABEL_MARGIN = 9;
    /**
     * Each of the six label phases lasts 2600 ms, so the whole label loop repeats every 15.6 s;
     * only the first SLIDE_MS of a phase moves.
     */
    private static final long CYCLE_MS = 2600L;
    private static final long SLIDE_MS = 900L;

    /**
     * The big banner's colors shift by one entry every 150 ms.
     */
    private static final int SPEED_MS = 150;
    private static final int BLACK = 0;
    private static final int WHITE = 0xFFFFFF;

    /**
     * Serves as the space advance in font units and, with FONT_GAP, as the line height: (6 + 1) *
     * scale covers the 7 glyph rows.
     */
    private static final int FONT_SCALE = 6;
    private static final int FONT_WIDTH = 5;

    // Banner characters, each stored XOR 90.
    private static final short[] ENCODED_TEXT = new short[] {
        18, 53, 59, 122, 9, 507, 52
    };

    // Gradient colors, each stored XOR 0x5A5A5A.
    private static final int[] GRADIENT = new int[] {
        0xA5695A, 0xA5F05A, 0xA5A55A, 0x5A961E, 0x5AE187,
        0x693CA5, 0xF01E87, 0xA569C3
    };

    /**
     * Filled by unpackStrings in the static block; index 0 holds the label drawn by
     * drawSlidingLabel.
     */
    private static final String[] strings = new String[1];

    static {
        // Must run before LABEL_TEXT is assigned, because the assignment copies whatever ends up
        // in strings[0].
        unpackStrings("", 0xDA56, strings, 0);
        int packedSeed = 0x3D377A34;
        LABEL_TEXT = strings[0];
    }

    private PixelBanner() {
    }

    /**
     * XORs each short with 90 and narrows it to a char. A new String is built on every call, so
     * each frame decodes twice: once in verifyChecksum and once in drawBanner.
     */
    private static String decodeEncodedText() {
        int buffLen = ENCODED_TEXT.length;
        char[] buff = new char[buffLen];
        for (int i = 0; i < buffLen; i++) {
            buff[i] = (char) (ENCODED_TEXT[i] ^ 90);
        }
        return new String(buff);
    }
    
    /**
     * Both the hash and the length must match. Any exception thrown while decoding also counts as
     * a failure rather than propagating.
     */
    private static boolean verifyChecksum() {
        try {
            String text = decodeEncodedText();
            if (text.hashCode() != TEXT_CHECKSUM || text.length() != 7) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The index must lie in 0..7; both callers reduce it with % GRADIENT.length before calling.
     */
    private static int gradientColor(int index) {
        return GRADIENT[index] ^ 0x5A5A5A;
    }

    public static void drawBanner(Graphics g) {
        try {
            if (!verifyChecksum()) return;
            String text = decodeEncodedText();
            // Width fallback chain: screenWidth, then twice centerX, then a fixed 240 when both
            // are unset or non-positive.
            int availableWidth = Game.screenWidth;
            if (availableWidth <= 0) {
                availableWidth = Game.centerX * 2;
            }
            if (availableWidth <= 0) {
                availableWidth = 240;
            }

            int textWidth = measureText(text);
            int scale = SCALE_LIMIT;
            // Shrinks the scale until the scaled text fits in the width minus 10 pixels. Example:
            // for 41 units and a width of 128, scale 4 gives 164 > 118 and scale 3 gives 123 >
            // 118, so the loop stops at 2 even though 82 would fit either way.
            while (scale > MIN_STEP && textWidth * scale > availableWidth - (MIN_STEP * FONT_WIDTH)) {
                scale--;
            }

            int textPixelWidth = textWidth * scale;
            // Centers on Game.centerX, not on availableWidth, then clamps to at least 4 pixels
            // from the left edge.
            int posX = Game.centerX - (textPixelWidth / MIN_STEP);
            if (posX < MIN_STEP * MIN_STEP) posX = MIN_STEP * MIN_STEP;

            // Places the banner 92 pixels above the vertical center, but never higher than y = 8.
            int posY = Game.centerY - 92;
            if (posY < 8) posY = 8;

            // Order matters: the black copy at +1,+1 and the white copy at -1,-1 are painted
            // first, so the gradient glyphs drawn last overwrite them. Only the offset fringes
            // stay visible.
            drawTextLine(g, text, posX + SHADOW_OFFSET, posY + SHADOW_OFFSET, scale, BLACK);
            drawTextLine(g, text, posX - SHADOW_OFFSET, posY - SHADOW_OFFSET, scale, WHITE);

            // Rotates through the 8 gradient entries, one step per 150 ms; it is added to each
            // letter's index.
            int gradientOffset = (int) ((System.currentTimeMillis() / SPEED_MS) % GRADIENT.length);
            drawGradientText(g, text, posX, posY, scale, gradientOffset);

            // Label baseline is the banner top plus 7 scaled rows plus a 9-pixel margin. Example:
            // posY 8 at scale 3 gives 8 + 21 + 9 = 38.
            drawSlidingLabel(g, availableWidth, posY + (FONT_SCALE + FONT_GAP) * scale
                    + LABEL_MARGIN);
        } catch (Exception e) {
            // Rendering errors are ignored.
        }
    }

    private static void drawSlidingLabel(Graphics g, int boxWidth, int baseY) {
        try {
            long now = System.currentTimeMillis();
            // phase picks one of six animations in turn, and inPhase is the milliseconds elapsed
            // within the current 2600 ms slot.
            int phase = (int) ((now / CYCLE_MS) % 6);
            long inPhase = now % CYCLE_MS;

            int labelWidth = measureSimpleWidth(strings[0]);
            // Centers the label within boxWidth, which is availableWidth from drawBanner, rather
            // than on Game.centerX.
            int finalX = (boxWidth / 2) - (labelWidth / 2);
            int labelY = baseY;
            int labelX = finalX;

            if (phase == 0) {
                if (inPhase < SLIDE_MS) {
                    int startOffscreenLeft = -labelWidth - 4;
                    // Linear slide from just past the left edge to finalX, using long math for the
                    // product. Example: labelWidth 41 and finalX 67 start at -45; at 450 ms the
                    // label is at -45 + 112 * 450 / 900 = 11.
                    labelX = startOffscreenLeft + (int) (((long) (finalX - startOffscreenLeft) * inPhase) / SLIDE_MS);
                } else {
                    labelX = finalX;
                }
            } else if (phase == 1) {
                if (inPhase < SLIDE_MS) {
                    int startOffscreenRight = boxWidth + 4;
                    // Mirror of phase 0: it starts 4 pixels past the right edge of the box and
                    // moves left to finalX.
                    labelX = startOffscreenRight - (int) (((long) (startOffscreenRight - finalX) * inPhase) / SLIDE_MS);
                } else {
                    labelX = finalX;
                }
            } else if (phase == 2) {
                if (inPhase < SLIDE_MS) {
                    // Rises from 26 pixels below the baseline, reaching it as inPhase nears 900
                    // ms.
                    labelY = baseY + 26 - (int) ((26L * inPhase) / SLIDE_MS);
                } else {
                    labelY = baseY;
                }
            } else if (phase == 3) {
                if (inPhase < SLIDE_MS) {
                    // Drops from 26 pixels above the baseline onto it.
                    labelY = baseY - 26 + (int) ((26L * inPhase) / SLIDE_MS);
                } else {
                    labelY = baseY;
                }
            } else if (phase == 4) {
                // Shake: 75 ms ticks give offsets -2, -1, +1, +2, +1, -1, 0, 0, which repeat every
                // 600 ms.
                int tick = (int) ((now / 75) % 8);
                switch (tick) {
                    case 0: labelX = finalX - 2; break;
                    case 1: labelX = finalX - 1; break;
                    case 2: labelX = finalX + 1; break;
                    case 3: labelX = finalX + 2; break;
                    case 4: labelX = finalX + 1; break;
                    case 5: labelX = finalX - 1; break;
                    default: labelX = finalX; break;
                }
            } else {
                // Bob: ten 120 ms ticks move the label up by as much as 3 pixels and down by as
                // much as 2, repeating every 1.2 s.
                int tick = (int) ((now / 120) % 10);
                if (tick == 1) labelY = baseY - 1;
                else if (tick == 2) labelY = baseY - 2;
                else if (tick == 3) labelY = baseY - 3;
                else if (tick == 4) labelY = baseY - 2;
                else if (tick == 5) labelY = baseY - 1;
                else if (tick == 7) labelY = baseY + 1;
                else if (tick == 8) labelY = baseY + 2;
                else if (tick == 9) labelY = baseY + 1;
                else labelY = baseY;
            }

            // Only a black shadow sits under the label; unlike the banner, there is no white
            // layer.
            drawPlainText(g, strings[0], labelX + SHADOW_OFFSET, labelY + SHADOW_OFFSET, BLACK);
            // Label colors advance every 120 ms, independently of the banner's 150 ms rotation.
            int colorOffset = (int) ((now / 120) % GRADIENT.length);
            drawRainbowText(g, strings[0], labelX, labelY, colorOffset);
        } catch (Exception e) {
        }
    }

    /**
     * Sums advances in unscaled font units, with 6 for a space, then drops the trailing 1-unit
     * gap. Example: "Ha" gives 7 + 6 - 1 = 12. Empty text gives 0.
     */
    private static int measureText(String text) {
        int total = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                total += FONT_SCALE;
            } else {
                total += glyphAdvance(c);
            }
        }
        return total > 0 ? total - FONT_GAP : 0;
    }

    /**
     * Draws the whole string in one color; drawBanner uses it for the shadow and white layers.
     */
    private static void drawTextLine(Graphics g, String text, int startX, int startY, int scale, int color) {
        g.setColor(color);
        int x = startX;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                x += FONT_SCALE * scale;
                continue;
            }
            drawGlyph(g, c, x, startY, scale);
            x += glyphAdvance(c) * scale;
        }
    }

    /**
     * letterIndex counts only the drawn glyphs, so a space does not use up a gradient color.
     */
    private static void drawGradientText(Graphics g, String text, int startX, int startY, int scale, int offset) {
        int x = startX;
        int letterIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                x += (FONT_GAP + FONT_WIDTH) * scale;
                continue;
            }
            g.setColor(gradientColor((letterIndex + offset) % GRADIENT.length));
            drawGlyph(g, c, x, startY, scale);
            x += glyphAdvance(c) * scale;
            letterIndex++;
        }
    }

    /**
     * Uses the low 5 bits of each row, with bit 4 as the leftmost column. Example: a row of 17
     * (10001) fills columns 0 and 4, each as a scale-by-scale square.
     */
    private static void drawGlyph(Graphics g, char c, int x, int y, int scale) {
        byte[] rows = getGlyphRows(c);
        for (int row = 0; row < rows.length; row++) {
            int bits = rows[row] & 31;
            for (int col = 0; col < FONT_WIDTH; col++) {
                if ((bits & (1 << (FONT_WIDTH - 1 - col))) != 0) {
                    g.fillRect(x + col * scale, y + row * scale, scale, scale);
                }
            }
        }

        // Extra pixels for the horn diacritic.
        if (c == '\u01a1') {
            // These squares reach columns 5 and 6, outside the 5-wide grid, which is why
            // glyphAdvance gives this character 7.
            g.fillRect(x + 5 * scale, y + scale, scale, scale);
            g.fillRect(x + 6 * scale, y, scale, scale);
            g.fillRect(x + 6 * scale, y + scale, scale, scale);
        }
    }

    /**
     * The advance is glyph width plus the gap. H and the horned character take 7 units; every
     * other character takes 6.
     */
    private static int glyphAdvance(char c) {
        switch (c) {
            case 'H':
                return 7;
            case 'S':
                return 6;
            case 'a':
                return 6;
            case 'n':
                return 6;
            case 'o':
                return 6;
            case '\u01a1':
                return 7;
            default:
                return 6;
        }
    }

    /**
     * Returns 7 rows per character and allocates a new array on each call. Any character not
     * listed gets the default pattern.
     */
    private static byte[] getGlyphRows(char c) {
        switch (c) {
            case '.':
                return new byte[] {0, 0, 0, 0, 0, 4, 4};
            case 'H':
                return new byte[] {17, 17, 17, 31, 17, 17, 17};
            case 'S':
                return new byte[] {15, 16, 16, 14, 1, 1, 30};
            case 'a':
                return new byte[] {0, 14, 1, 15, 17, 17, 15};
            case 'n':
                return new byte[] {0, 30, 17, 17, 17, 17, 17};
            case 'o':
                return new byte[] {0, 14, 17, 17, 17, 17, 14};
            case '\u01a1':
                return new byte[] {0, 14, 17, 17, 17, 17, 14};
            default:
                return new byte[] {14, 17, 1, 2, 4, 0, 4};
        }
    }

    /**
     * Uses a fixed 7 pixels per character and 4 per space, minus the final gap. Example: "12 34"
     * gives 4 * 7 + 4 - 1 = 31.
     */
    private static int measureSimpleWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                width += 4;
            } else {
                width += 7;
            }
        }
        return width > 0 ? width - 1 : 0;
    }

    /**
     * Uses the same fixed 7/4 advances as measureSimpleWidth, so the centering computed from it
     * lines up with the drawn text.
     */
    private static void drawPlainText(Graphics g, String text, int startX, int startY, int color) {
        g.setColor(color);
        int x = startX;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                x += 4;
                continue;
            }
            drawBitmapGlyph(g, c, x, startY);
            x += 7;
        }
    }

    /**
     * Same per-letter color rotation as drawGradientText, but at one pixel per bit with fixed
     * advances.
     */
    private static void drawRainbowText(Graphics g, String text, int startX, int startY, int offset) {
        int x = startX;
        int letterIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                x += 4;
                continue;
            }
            g.setColor(gradientColor((letterIndex + offset) % GRADIENT.length));
            drawBitmapGlyph(g, c, x, startY);
            x += 7;
            letterIndex++;
        }
    }

    /**
     * Same bit layout as drawGlyph, with each set bit drawn as a single 1-pixel square.
     */
    private static void drawBitmapGlyph(Graphics g, char c, int x, int y) {
        byte[] rows = getSmallGlyphRows(c);
        for (int row = 0; row < rows.length; row++) {
            int bits = rows[row] & 31;
            for (int col = 0; col < 5; col++) {
                if ((bits & (1 << (4 - col))) != 0) {
                    g.fillRect(x + col * SMALL_PIXEL_SIZE, y + row * SMALL_PIXEL_SIZE, SMALL_PIXEL_SIZE,
                            SMALL_PIXEL_SIZE);
                }
            }
        }
    }

    /**
     * Covers digits, some punctuation and selected letters. Any other character falls back to the
     * default pattern.
     */
    private static byte[] getSmallGlyphRows(char c) {
        switch (c) {
            case '-':
                return new byte[] {0, 0, 0, 31, 0, 0, 0};
            case '.':
                return new byte[] {0, 0, 0, 0, 0, 4, 4};
            case '0':
                return new byte[] {14, 17, 19, 21, 25, 17, 14};
            case '1':
                return new byte[] {4, 12, 4, 4, 4, 4, 14};
            case '2':
                return new byte[] {14, 17, 1, 2, 4, 8, 31};
            case '3':
                return new byte[] {30, 1, 1, 14, 1, 1, 30};
            case '4':
                return new byte[] {2, 6, 10, 18, 31, 2, 2};
            case '5':
                return new byte[] {31, 16, 16, 30, 1, 1, 30};
            case '6':
                return new byte[] {14, 16, 16, 30, 17, 17, 14};
            case '7':
                return new byte[] {31, 1, 2, 4, 8, 8, 8};
            case '8':
                return new byte[] {14, 17, 17, 14, 17, 17, 14};
            case '9':
                return new byte[] {14, 17, 17, 15, 1, 1, 14};
            case ':':
                return new byte[] {0, 4, 4, 0, 4, 4, 0};
            case 'A':
                return new byte[] {14, 17, 17, 31, 17, 17, 17};
            case 'D':
                return new byte[] {30, 17, 17, 17, 17, 17, 30};
            case 'E':
                return new byte[] {31, 16, 16, 30, 16, 16, 31};
            case 'H':
                return new byte[] {17, 17, 17, 31, 17, 17, 17};
            case 'I':
                return new byte[] {31, 4, 4, 4, 4, 4, 31};
            case 'L':
                return new byte[] {16, 16, 16, 16, 16, 16, 31};
            case 'M':
                return new byte[] {17, 27, 21, 21, 17, 17, 17};
            case 'N':
                return new byte[] {17, 25, 21, 19, 17, 17, 17};
            case 'T':
                return new byte[] {31, 4, 4, 4, 4, 4, 4};
            case 'a':
                return new byte[] {0, 14, 1, 15, 17, 17, 15};
            case 'n':
                return new byte[] {0, 30, 17, 17, 17, 17, 17};
            case 'o':
                return new byte[] {0, 14, 17, 17, 17, 17, 14};
            case 'p':
                return new byte[] {0, 30, 17, 17, 30, 16, 16};
            case 's':
                return new byte[] {0, 15, 16, 14, 1, 1, 30};
            default:
                return new byte[] {14, 17, 1, 2, 4, 0, 4};
        }
    }

    private static int indexToValue(int seed) {
        switch (seed) {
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
        }
        return 0;
    }

    // Decodes length-prefixed strings packed into one token.
    private static void unpackStrings(String token, int seed, String[] outputs, int outputIndex) {
        // First pass: XORs each char with the seed and one of seven fixed keys, chosen by position
        // modulo 7.
        char[] encoded = token.toCharArray();
        for (int i = 0; i < encoded.length; i++) {
            char key;
            switch (i % 7) {
                case 0:
                    key = (char) 0xA019;
                    break;
                case 1:
                    key = (char) 0x2C46;
                    break;
                case 2:
                    key = (char) 0xC4B8;
                    break;
                case 3:
                    key = (char) 0xBD51;
                    break;
                case 4:
                    key = (char) 0x7D86;
                    break;
                case 5:
                    key = (char) 0x9D2D;
                    break;
                default:
                    key = (char) 0xFBEB;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ seed ^ key);
        }

        // Second pass: each decoded char gives the length of the string that follows it. Each
        // string is interned into outputs starting at outputIndex, so outputs needs a free slot
        // per string. A length that runs past the end makes new String throw
        // IndexOutOfBoundsException.
        int cursor = 0;
        int targetIndex = outputIndex;
        while (cursor < encoded.length) {
            int length = encoded[cursor++];
            outputs[targetIndex++] = new String(encoded, cursor, length).intern();
            cursor += length;
        }
    }
}
