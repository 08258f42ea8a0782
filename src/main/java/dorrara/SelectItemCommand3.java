/*
 * Handles a selection on the board. It first prepares the board, then checks that the board's
 * index is below the total item count. If the board state is busy, it shows a message; otherwise
 * it finds the item at that position among the visible items of Board.targetKind and shows a
 * prompt bound to an EntityRemover for it. The text for both comes from strings decoded once when
 * the class initialises.
 */
package dorrara;

public final class SelectItemCommand3 implements Task
{
	private Board canvas;
	/**
	 * Entry 0 is the busy message and entry 1 is the prompt text.
	 */
	private static final String[] strings = new String[2];

    static {
        decode("", 17421, strings, 0);
        int filler = 0x4AE37C76;
    }
	
	public SelectItemCommand3(Board canvas)
	{
		this.canvas = canvas;
	}
	
	@Override
	public final void execute()
	{
        // Runs before canvas.index is read, so the index checked below is the one prepare leaves
        // behind.
        canvas.prepare();
        // The bound is the total item count, not the visible count, so an index that passes here
        // but exceeds the matching visible items ends the loop with no prompt.
        if (canvas.index < GameAssets.items.size()) {
            if (Game.board.state.isBusy()) {
                Game.showMessage(SelectItemCommand3.strings[0]);
                return;
            }
            // Position of the current item among the visible items of the target kind
            int visibleIndex = 0;
            // For kinds [A, B, A hidden, A] with targetKind A and index 1, item 0 counts as 0 and
            // item 3 as 1, so item 3 is chosen.
            for (int size = GameAssets.items.size(), i = 0; i < size; ++i) {
                final GameConfig gameConfig;
                if ((gameConfig = (GameConfig)GameAssets.items.elementAt(i)).kind == Board.targetKind && gameConfig.visible) {
                    if (visibleIndex == canvas.index) {
                        final GameConfig gameConfig2 = (GameConfig)GameAssets.items.elementAt(i);
                        Game.showPrompt(SelectItemCommand3.strings[1], new EntityRemover(this, gameConfig2));
                        return;
                    }
                    ++visibleIndex;
                }
            }
        }		
	}
	
	private static int mapIndex(final int code) {
        switch (code) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask cycles on position mod 7. The result is
	 * read as entries of a length char followed by that many chars. out must have room for every
	 * entry from offset on, and a length that overruns the array makes the String constructor
	 * throw.
	 */
	private static void decode(final String source, final int key, final String[] out,
			final int offset) {
		final char[] chars = source.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 60331;
					break;
				case 1:
					mask = 48692;
					break;
				case 2:
					mask = 5649;
					break;
				case 3:
					mask = 54272;
					break;
				case 4:
					mask = 17852;
					break;
				case 5:
					mask = 22474;
					break;
				default:
					mask = 61340;
					break;
			}
			chars[i] ^= key ^ mask;
		}
		// Each entry is a length char followed by that many chars
		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			final char length = chars[pos];
			++pos;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			++index;
		}
	}
}
