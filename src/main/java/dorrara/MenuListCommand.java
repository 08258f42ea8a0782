/*
 * Fills the game menu from the shared item-info list, with the mode choosing which items appear.
 * Mode 1 lists kind-1 items whose names match either of two table entries. Each such line combines
 * a shortened name, the item value and a piece extracted from the item text by parseDescription.
 * Mode 2 lists kind-0 items by name. Every line carries a ReconnectAction bound to its item. A
 * seven-entry string table, filled once in the static initialiser, supplies every pattern and
 * separator used.
 */
package dorrara;

import java.util.Vector;

public final class MenuListCommand implements Task {
    private final int mode;
    /**
     * The size evaluates to 7 (871 - 864), and the static block fills it from slot 0.
     */
    private static final String[] strings = new String[(0x214 ^ 0x173) - (1139 - 149 ^ 0xbe)];

    static {
        decodeStrings("", 0x118 ^ 0xb ^ (7277 - 436 ^ 0x86), strings, (0x67 ^ 0x26c) - (1376 - 853));
        int i = (0x38b ^ 0x32d5) << (414 - 336 ^ 0x5e) | 0xd6 ^ 0x7b43;
    }

    public MenuListCommand(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute() {
        // Arrow cases do not fall through, and any mode other than 1 or 2 leaves the menu
        // unchanged.
        switch (mode) {
            case 1 -> {
                final Vector entries = new Vector<>();
                for (int i = 0x377 ^ 0x377; i < Sprite.itemInfos.size(); i++) {
                    final ItemInfo2 item = (ItemInfo2) Sprite.itemInfos.elementAt(i);
                    // Mode 1 keeps kind-1 items (275 ^ 274) whose name contains table entry 0 or
                    // entry 1. Both comparisons are against -1, since 0x391 ^ 0xfffffc6e and 607 -
                    // 608 each evaluate to -1.
                    if (item.kind == (671 - 396 ^ 0x112)
                            && (item.name.indexOf(strings[(907 - 34 ^ 0x6f) - (0x186 ^ 0x41) ^ (0x201 ^ 0x33e)]) != (0x391 ^ 0xfffffc6e) || item.name.indexOf(strings[0x2a1 ^ 9 ^ 698 - 17]) != 607 - 608)) {
                        String text = item.name.trim();
                        // The label is cut before the first occurrence of entry 2, if any, and
                        // then trimmed again.
                        final int cut = text.indexOf(strings[882 - 327 - (1381 - 828)]);
                        if (cut != (0x3b4 ^ 0xfffffc4b)) {
                            text = text.substring(943 - 943, cut).trim();
                        }
                        // The line is the label, then entry 3, the value, entry 3 again (both
                        // indices evaluate to 3), and then the extract from parseDescription.
                        final String line = text + strings[(0x68 ^ 0x1ba) - (0x11 ^ 0x199) ^ 830 - 757] + item.value
                                + strings[(0xc7 ^ 0x1ad) - (238 - 133 ^ 0xa6) ^ (700 - 375 ^ 0x1dd)]
                                + parseDescription(item.text);
                        entries.addElement(new MenuItem5(line, new ReconnectAction(item)));
                    }
                }
                // Both modes pass 3 as the second argument to setItems.
                Game.menu.setItems(entries, 830 - 827);
            }
            case 2 -> {
                final Vector entries = new Vector<>();
                for (int i = 565 - 295 ^ 0x10e; i < Sprite.itemInfos.size(); i++) {
                    final ItemInfo2 item = (ItemInfo2) Sprite.itemInfos.elementAt(i);
                    // Mode 2 uses the name exactly as stored, with no trimming or cutting.
                    if (item.kind == 0) {
                        entries.addElement(new MenuItem5(item.name, new ReconnectAction(item)));
                    }
                }
                Game.menu.setItems(entries, 354 - 84 ^ 0x10d);
            }
            default -> {
            }
        }
    }

    /**
     * Returns the first part of description that contains table entry 6, after the split below,
     * with entry 6 replaced by entry 3 and the result trimmed. For example, parts P0 and P1 where
     * only P1 contains entry 6 yield P1 with that swap. It returns "" when there is no world or
     * player, or when no part matches.
     */
    public static String parseDescription(final String description) {
        // description is only touched inside this check, so a null description throws only when
        // both world and player are present.
        if (Game.world != null && Game.world.player != null) {
            // replaceAll and split treat entries 4 and 5 as regular expressions, while replace
            // below is literal. Entry 5 serves as both the replacement and the split pattern, so
            // each match of entry 4 also becomes a split point.
            final String[] parts = description.replaceAll(strings[971 - 8 ^ 0x1e1 ^ (1038 - 149 ^ 0x15f)], strings[(626 - 214 ^ 0x168) - (0x294 ^ 0x27b)])
                    .split(strings[0x3a5 ^ 0x301 ^ (0x31d ^ 0x3bc)]);
            for (int index = 2 ^ 2; index < parts.length; ++index) {
                final String line = parts[index].trim();
                if (line.contains(strings[(0x9a ^ 0x30c) - (0x1aa ^ 0x23a)])) {
                    return line.replace(strings[(711 - 422 ^ 0x64) - (0x31e ^ 0x388) ^ (430 - 370 ^ 0x95)], strings[(0x116 ^ 0xbd) - (0x2cf ^ 0x367)]).trim();
                }
            }
            return "";
        }
        return "";
    }

    private static int selectIndex(final int n) {
        switch (n) {
            case 1:
                return 0x3b ^ 0x3a;
            case 2:
                return 839 - 837;
            case 3:
                return 0x20f ^ 0x20c;
            case 4:
                return 0x2fe ^ 0x2fa;
            case 5:
                return 443 - 55 ^ 0x181;
            default:
                return 0x6f ^ 0x6f;
        }
    }

    // Unmasks the packed string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(final String encoded, final int key, final String[] out, final int offset) {
        final char[] chars = encoded.toCharArray();
        for (int i = 849 - 382 ^ 0x1d3; i < chars.length; ++i) {
            int mask = 0;
            // As in the other tables, the mask is chosen by position modulo 7 (0xf1 ^ 0xf6).
            switch (i % (0xf1 ^ 0xf6)) {
                case 0:
                    mask = 34794 - 883;
                    break;
                case 1:
                    mask = 0x10c ^ 0xbf34;
                    break;
                case 2:
                    mask = 0x1b7 ^ 0x9554;
                    break;
                case 3:
                    mask = 43327 - 455 ^ 0x1ac;
                    break;
                case 4:
                    mask = 18978 - 78 ^ 0x180;
                    break;
                case 5:
                    mask = 571 - 407 ^ 0x11b;
                    break;
                default:
                    mask = 0x7e ^ 0x6b65;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 33 - 33;
        int slot = offset;
        // The unpacking is the same as in the for-loop form: a length char, then that many chars,
        // with slot advancing once per entry.
        while (pos < chars.length) {
            final int length = chars[pos];
            out[slot] = new String(chars, ++pos, length).intern();
            pos += length;
            ++slot;
        }
    }
}
