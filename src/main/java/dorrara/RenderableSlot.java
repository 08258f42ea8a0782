/*
 * Holds a type code and an index, and draws the item they select at a point: a monster icon, a
 * palette label, a centred player name, or a sprite offset by 7500. Other types draw nothing. Any
 * exception raised while looking up or drawing is caught inside draw, so a bad index never reaches
 * the caller.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class RenderableSlot {
	public byte type;
	public byte layer = (byte)1;
	public int index;
	public String label;
	public String[] labels;
	private static final String[] strings;

	public final void draw(Graphics g, int x, int y) {
		try {
			switch(this.type) {
			case 3:
				// Type 3 looks the monster up by id, while type 6 below uses a different lookup to
				// get the name.
				SpriteStore.drawSprite(g, (short) GameAssets.findMonsterById((short) this.index).iconId, x, y);
				break;
			case 4:
				GameAssets.drawText(g, UnitController.palettes[this.index].label, x, y, 3);
				break;
			case 6:
				GameAssets.drawTextCentered(g, GameAssets.findMonster((short)this.index).playerName, x, y);
				break;
			case 12:
				SpriteStore.drawSprite(g, (short)(this.index + 7500), x, y);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			(new StringBuffer(String.valueOf(this.type))).append(strings[0]).append(this.index).toString();
		}

	}

	private static int typeCode(int code) {
		switch(code) {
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

	static {
		strings = new String[1];
		decodeStrings("", 6019, strings, 0);
		int seed = 8509 << 16 | 21393;
	}

	// XORs the packed table with a seven-step key cycle, then splits it into length-prefixed entries
	private static void decodeStrings(String packed, int key, String[] out, int offset) {
		char[] chars = packed.toCharArray();

		for(int i = 0; i < chars.length; ++i) {
			int mask;
			switch(i % 7) {
			case 0:
				mask = 59667;
				break;
			case 1:
				mask = 59620;
				break;
			case 2:
				mask = 189;
				break;
			case 3:
				mask = 63975;
				break;
			case 4:
				mask = 13551;
				break;
			case 5:
				mask = 20557;
				break;
			default:
				mask = 30494;
			}

			chars[i] = (char)(chars[i] ^ key ^ mask);
		}

		int pos = 0;
		int slot = offset;

		while(pos < chars.length) {
			// Each entry is a length character followed by that many characters, written to
			// consecutive slots from offset. The output array must have room for every entry.
			int length = chars[pos++];
			out[slot] = (new String(chars, pos, length)).intern();
			pos += length;
			++slot;
		}

	}
}
