package dorrara;

/**
 * LabelCommand - a {@link Task} that shows a label for an item at a grid index.
 * The label text is composed from the item's name, chat text, seed and facing.
 *
 * <p>It converts the linear {@code index} to column/row coordinates, then delegates
 * the actual drawing to {@link Board#drawLabel(Board, String, int, int)}.
 *
 * <b>Design pattern:</b> Command pattern, label formatting via {@link GameItem#decorate}.
 */
public final class LabelCommand implements Task {

    /** The board where the label will be drawn. */
    private Board canvas;

    /** The item whose name and chat text are displayed. */
    private final GameConfig item;

    /** Linear index into the board (row‑major order). */
    private final int index;

    private static final String[] strings = new String[4];

    static {
        decodeStrings("", 47103, strings, 0);
        int filler = 0x249914E0;
    }

    /**
     * Constructs a label command for the specified board.
     *
     * @param canvas the board where the label will be painted
     * @param item   the GameConfig item; its name and chat text are used
     * @param index  linear index of the tile
     */
    public LabelCommand(Board canvas, GameConfig item, int index) {
        this.canvas = canvas;
        this.item = item;
        this.index = index;
    }

    /**
     * Builds the label text for the item and draws it at the cell for {@code index}.
     */
    @Override
    public final void execute() {
        String text = GameItem.decorate(item.playerName, strings[0])
            + GameItem.decorate(item.chatText, strings[0])
            + GameItem.decorate(strings[1] + item.seed + (item.facing == 0 ? strings[2] : strings[3]), strings[0]);
        Board.drawLabel(canvas, text, index % canvas.columns * 18, index / canvas.columns * 18);
    }

    private static int mapValue(final int index) {
        switch (index) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    private static void decodeStrings(String a, int b, String[] c, int d) {
	    char[] ch = a.toCharArray();
	    
	    for (int i = 0; i < ch.length; i++) {
	        int key;
	        switch (i % 7) {
	            case 0: key = 6894; break;
	            case 1: key = 56273; break;
	            case 2: key = 9401; break;
	            case 3: key = 53546; break;
	            case 4: key = 6202; break;
	            case 5: key = 13871; break;
	            
	            default:
	                key = 52949;
	                break;
	        }
	        
	        ch[i] ^= b ^ key;
	    }

	    // Each entry is a length char followed by that many chars
	    int i = 0;
	    int j = d;
	    while (i < ch.length) {
	        char len = ch[i];
	        i++;
	        c[j] = new String(ch, i, len).intern();
	        i += len;
	        j++;
	    }
	}

}
