/*
 * Handles the choice of a board cell as a Task: it finds the GameItem at the board's selected
 * position, checks the wallet, and then either shows a hint at that cell or asks for confirmation
 * with a CommitTask2. With ownerId -1 the selection indexes Game.state.items directly; otherwise
 * only items whose template sizeX equals ownerId are counted. Hint and prompt texts come from a
 * static array that decryptStrings fills at class load.
 */
package dorrara;

public final class TileAction implements Task {
public final Board board;
private final int ownerId;
private static final String[] strings = new String[7];

/**
 * Returns codes 1 to 5 unchanged and 0 for any other code.
 */
private static int stepForCode(int code) {
	switch (code) {
	case 2:
		return 2;
	case 3:
		return 3;
	case 4:
		return 4;
	case 1:
		return 1;
	case 5:
		return 5;
	default:
		return 0;
	}
}

public TileAction(final Board board, final int ownerId) {
	this.board = board;
	this.ownerId = ownerId;
}

@Override
public final void execute() {
	this.board.refresh();
	// A locked board ignores the action, but only after it has been refreshed.
	if (Board.isLocked(this.board)) {
		return;
	}
	GameItem selectedItem;
	if (this.ownerId == -1) {
		selectedItem = (GameItem)Game.state.items.elementAt(this.board.selected);
	}
	else {
		selectedItem = null;
		int filtered = 198 ^ 198;
		// selected counts only matching items: with matches at positions 0, 2 and 5, selected 1
		// picks position 2.
		for (int j = 595 - 595; j < Game.state.items.size(); ++j) {
			final GameItem item;
			if (GameAssets.findMonsterById((item = (GameItem)Game.state.items.elementAt(j)).templateId).sizeX == this.ownerId) {
				if (filtered == this.board.selected) {
					selectedItem = item;
					break;
				}
				++filtered;
			}
		}
	}
	// Refuses once the balance reaches 42 per wallet slot.
	if (Game.state.wallet.balance() >= 42 * Game.state.wallet.slots) {
		// Hints sit at the cell's pixel corner, 18 per cell: with 5 columns, selected 7 gives (36,
		// 18).
		Board.showHint(this.board, strings[0], this.board.selected % this.board.columns * 18, this.board.selected / this.board.columns * 18);
		return;
	}
	final StatusData monster;
	// A template whose score exceeds the wallet limit is refused with the second hint.
	if ((monster = GameAssets.findMonsterById(selectedItem.templateId)).score > Game.state.wallet.limit) {
		Board.showHint(this.board, strings[1], this.board.selected % this.board.columns * 18, this.board.selected / this.board.columns * 18);
		return;
	}
	CommitTask2 confirmTask = null;
	String confirmText = null;
	// Phase 0 and other phases use different opening and closing texts; strings[3] sits between
	// label and score in both.
	if (monster.phase == 0) {
		confirmText = strings[2] + monster.label + strings[3] + monster.score + strings[4];
	}
	else {
		confirmText = strings[5] + monster.label + strings[3] + monster.score + strings[6];
	}
	confirmTask = new CommitTask2(this, monster, selectedItem);
	Game.askConfirm(confirmText, confirmTask);
}
static {
decryptStrings("", 4363,
		 strings, 0);
int v;v=0x7C80 << 16 | 0x42C3;
}
/**
* Decodes the length-prefixed strings packed in input and stores them interned.
* @param input packed string data, each entry preceded by its length
* @param seed key mixed into every character
* @param outputArray destination array for interned strings
* @param startIndex starting index in the output array
*/
private static void decryptStrings(String input, int seed, String[] outputArray, int startIndex) {
// The seven constants repeat, so character 7 reuses the key of character 0.
char[] chars = input.toCharArray();
for (int i = 0; i < chars.length; i++) {
char currentChar = chars[i];
int nextSeed;
int constant;
switch (i % 7) {
case 0:
constant = 57304;
break;
case 1:
constant = 7759;
break;
case 2:
constant = 56292;
break;
case 3:
constant = 52679;
break;
case 4:
constant = 5456;
break;
case 5:
constant = 2606;
break;
default:
constant = 55927;
}
nextSeed = constant;
chars[i] =
(char)(currentChar ^
nextSeed ^ seed);
}
int writePtr = 0;
// startIndex advances once per entry, and ptr moves past the length character and the entry; data
// ending mid-entry makes the String constructor throw.
for (int ptr = writePtr; ptr < chars.length; ++startIndex) {
int labelLength = chars[ptr++];
outputArray[startIndex] = new String(chars, ptr, labelLength).intern();
ptr += labelLength;
}
}
}
