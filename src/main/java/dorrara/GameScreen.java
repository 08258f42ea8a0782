package dorrara;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends BaseScreen3 {
	/**
	 * Creates the screen on the first call and returns that same object on every later call.
	 */
	public static GameScreen getInstance() {
		if(GameScreen.instance == null) {
			GameScreen.instance = new GameScreen();
		}
		return GameScreen.instance;
	}

	/**
	 * Copies the entry at the current row and the static column into the hero; it does not send
	 * anything, so a column change alone is not passed to playStep.
	 */
	private void loadTile() {
		ItemInfo d = GameScreen.grid[row][column];

		this.hero.layer = d.tier;

		this.hero.col = d.grade;
		this.hero.row = d.rank;
		this.hero.index = d.value;
		this.hero.padding = d.count;
	}



	@Override
	public final void onShow() {
		playStep();
		super.onShow();
	}

	/**
	 * Places the text editor relative to the screen centre.
	 */
	@Override
	public final void onHide() {
		// The editor's position is set from the screen centre, and the constructor calls this
		// method so the editor is placed before the first paint.
		this.view.phase = Game.centerX - 28;
		this.view.savedPhase = Game.centerY - 24;

	}

	public GameScreen() {
		view = new TextEditor(this);
		view.counter = 80;
		view.limit = BaseScreen3.menuItemHeight + 2;
		view.active = true;
		view.setInputMode(3);

		// The hero is filled in from entry [0][column] here rather than by calling loadTile, so
		// both must list the same five fields.
		this.hero.facing = 0;

		this.row = 0;
		this.hero.stepSpeed = -1;
		this.hero.layer = GameScreen.grid[row][column].tier;
		this.hero.col = GameScreen.grid[row][column].grade;
		this.hero.row = GameScreen.grid[row][column].rank;
		this.hero.index = GameScreen.grid[row][column].value;
		this.hero.padding = GameScreen.grid[row][column].count;

		this.leftItem = new MenuItem5(strings[0], new ShutdownTask2(this));

		new MenuItem5(strings[1], new GameTickAction(this));

		this.rightItem = new MenuItem5(strings[2], new LoginAction2(this));
		// Called last because it reads view, which is created at the top of the constructor.
		this.onHide();
	}

	private void playStep() {
		// Sends the hero's index, padding and extra after a leading 0, so it must run after the
		// hero's fields have been copied from the table.
		PacketSender.getInstance().sendIntPair(0, this.hero.index, this.hero.padding, this.hero.extra);
	}

	/**
	 * Main input handler for the screen.
	 * Moves the cursor between the option lines and changes the option under it.
	 *
	 * @param keyCode key code passed from canvas
	 * @return the result of the base handler
	 */
	@Override
	public final boolean isAllowed(int keyCode) {
		boolean update = false;
		if (this.holdTicks == 0) {
			this.view.handleKey(keyCode);
		}

		if (keyCode == -2) { // cursor down
			this.holdTicks += 1;
			if (this.holdTicks > 4) {
				this.holdTicks = 0;
			}

			if (this.holdTicks == 0) {
				this.view.active = true;
			} else {
				this.view.active = false;
			}
		}

		if (keyCode == -1) { // cursor up
			this.holdTicks--;
			if (this.holdTicks < 0) {
				this.holdTicks = 4;
			}

			if (this.holdTicks == 0) {
				this.view.active = true;
			} else {
				this.view.active = false;
			}
		}

		if (keyCode == -3) { // change the option under the cursor
			if (this.holdTicks == 1) {
				this.row++;
				if (this.row >= 5) {
					this.row = 0;
				}

				update = true;
			}

			if (this.holdTicks == 2) {
				GameScreen.column = GameScreen.column == 1 ? 0 : 1;
				this.loadTile();
			}

			if (this.holdTicks == 3) {
				// Steps the tier down by 2 and wraps negatives by adding 4: tier 1 becomes -1 and
				// then 3, and tier 0 becomes -2 and then 2.
				GameScreen.grid[row][column].tier = (short) (GameScreen.grid[row][column].tier - 2);
				if (GameScreen.grid[row][column].tier < 0) {
					GameScreen.grid[row][column].tier = (short) (byte) (4 + GameScreen.grid[row][column].tier);
				}

				update = true;
			}

			if (this.holdTicks == 4) {
				GameScreen.selected--;
				if (GameScreen.selected < 0) {
					GameScreen.selected = 1;
				}
			}
		}

		if (keyCode == -4) { // change the option under the cursor the other way
			if (this.holdTicks == 1) {
				this.row--;
				if (this.row < 0) {
					this.row = 4;
				}

				update = true;
			}

			if (this.holdTicks == 2) {
				GameScreen.column = GameScreen.column == 0 ? 1 : 0;
				this.loadTile();
			}

			if (this.holdTicks == 3) {
				// Steps the tier up by 2 and wraps anything above 5 to its parity: 4 becomes 6 and
				// then 0, and 5 becomes 7 and then 1. A tier starting in 0 to 5 stays a valid
				// index into names.
				GameScreen.grid[row][column].tier = (short) (GameScreen.grid[row][column].tier + 2);
				if (GameScreen.grid[row][column].tier > 5) {
					GameScreen.grid[row][column].tier = (short) (byte) (GameScreen.grid[row][column].tier
							% 2);
				}

				update = true;
			}

			if (this.holdTicks == 4) {
				GameScreen.selected++;
				if (GameScreen.selected > 1) {
					GameScreen.selected = 0;
				}
			}
		}

		// Only row and tier changes set update, so these are the only changes that refresh the
		// hero and send playStep.
		if (update) {
			this.hero.col = GameScreen.grid[row][column].grade;
			this.hero.row = GameScreen.grid[row][column].rank;
			this.hero.layer = GameScreen.grid[row][column].tier;
			this.hero.index = GameScreen.grid[row][column].value;
			this.hero.padding = GameScreen.grid[row][column].count;
			this.playStep();
		}

		return super.isAllowed(keyCode);
	}

	/**
	 * Paint world, UI and overlays.
	 */
	@Override
	public final void paint(final Graphics g) {
		GameScreen2.getInstance();
		GameScreen2.drawWorld(g);
		Game.resetClip(g);
		int x = Game.centerX - 53;
		int y = Game.centerY - 20;
		GameAssets.drawPanel(g, Game.centerX - 75, Game.centerY - 60);
		int index;
		if (Game.tick % 20 > 4) {
			BitmapFont.smallFontArray[0].drawText(g, strings[3], Game.centerX - 60,
					y + this.holdTicks * 17 - 1, 0);
			BitmapFont.smallFontArray[0].drawText(g, strings[3], Game.centerX + 57, y + this.holdTicks * 17 - 1, 0);
		}

		BitmapFont.smallFontArray[0].drawText(g, strings[4], x, y, 0);
		y += 17;
		BitmapFont.smallFontArray[0].drawText(g, strings[5] + GameScreen.grid[row][column].name,
				x, y, 0);
		y += 17;
		BitmapFont.smallFontArray[0].drawText(g, strings[6] + GameScreen.labels2[column], x, y, 0);
		y += 17;
		// The stored tier of the current entry indexes names, so the tier wrapping in isAllowed
		// keeps this lookup within its six entries.
		BitmapFont.smallFontArray[0].drawText(g, strings[7] + GameScreen.names[grid[row][column].tier], x, y,
				0);
		y += 17;
		BitmapFont.smallFontArray[0].drawText(g, strings[8] + GameCanvas.texts[selected], x, y, 0);
		y += 17;
		BitmapFont.smallFontArray[0].drawText(g, strings[9] + GameScreen.grid[row][column].detail, x, y,
				0);
		this.hero.drawSprite(g, (short) Game.centerX, (short) (Game.centerY - 30));
		if (this.hero.index != -1 && this.hero.padding != -1
				&& this.hero.image != null) {
			// A mirrored hero draws its image one pixel lower.
			index = this.hero.mirror == 1 ? 1 : 0;
			g.drawImage(this.hero.image, Game.centerX + (this.hero.drawOffsetX), (Game.centerY - 30) + (this.hero.drawOffsetY) + index, 0);
		}

		this.view.paint(g);
		// The clip is reset to the full screen so the base class paints without a clip left over
		// from the panel or the editor.
		g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		super.paint(g);
	}

	@Override
	public final void onPause() {
		// Advances the editor and the hero once on each call, before the base class.
		this.view.tick();
		this.hero.update();
		super.onPause();
	}

	private static int scaleFor(int level) {
		// Returns 1 to 5 unchanged, and returns 0 for every other value, including negatives.
		switch (level) {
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

	private int holdTicks;

	public static final ItemInfo[][] grid;

	public static GameScreen instance;
	private static String[] names;
	private static String[] labels2;

	public TextEditor view;

	public UnitController hero = new UnitController();
	/**
	 * This field is static, so the chosen column is shared and outlives any one screen, while row
	 * belongs to the instance.
	 */
	public static int column;
	public int row;

	public static int selected;

	private static final String[] strings = new String[35];
	static {
		// The decoded strings fill indexes 0 upward, and the table and label arrays below read
		// them by fixed index, so the strings must be decoded first.
		GameScreen.decodeStrings10(
			"",
			31982, GameScreen.strings, 0);
		int mask = 0x63A72203;
		grid = new ItemInfo[][] {
			new ItemInfo[] { new ItemInfo((byte) 0, strings[10], strings[11], strings[12], strings[13], strings[14], 3, 0),
					new ItemInfo((byte) 0, strings[10], strings[15], strings[12], strings[13], strings[14], 3, 0) },
			new ItemInfo[] { new ItemInfo((byte) 1, strings[16], strings[11], strings[17], strings[13], strings[18], 4, 0),
					new ItemInfo((byte) 1, strings[16], strings[15], strings[17], strings[13], strings[18], 4, 0) },
			new ItemInfo[] { new ItemInfo((byte) 2, strings[19], strings[11], strings[20], strings[21], strings[22], 5, 0),
					new ItemInfo((byte) 2, strings[19], strings[15], strings[20], strings[21], strings[22], 5, 0) },
			new ItemInfo[] { new ItemInfo((byte) 3, strings[23], strings[11], strings[24], strings[21], strings[25], 6, 0),
					new ItemInfo((byte) 3, strings[23], strings[15], strings[24], strings[21], strings[25], 6, 0) },
			new ItemInfo[] { new ItemInfo((byte) 4, strings[26], strings[11], strings[27], strings[13], strings[28], 7, 0),
					new ItemInfo((byte) 4, strings[26], strings[15], strings[27], strings[13], strings[28], 7, 0) }, };
		GameScreen.names = new String[6];
		GameScreen.names[0] = GameScreen.strings[29];
		GameScreen.names[1] = GameScreen.strings[30];
		GameScreen.names[2] = GameScreen.strings[31];
		GameScreen.names[3] = GameScreen.strings[32];
		GameScreen.names[4] = GameScreen.strings[33];
		GameScreen.names[5] = GameScreen.strings[34];
		GameScreen.labels2 = new String[2];
		GameScreen.labels2[0] = GameScreen.strings[11];
		GameScreen.labels2[1] = GameScreen.strings[15];
		GameScreen.column = 0;
		GameScreen.selected = 0;
	}

	// Strings are stored XOR-masked with a rotating key, each one prefixed by its length.
	private static void decodeStrings10(final String data, final int key, String[] html, int id) {
		final char[] chars = data.toCharArray();
		// Each char is XORed with the key and with a value picked by its position mod 7, so the
		// mask repeats every seven chars.
		for (int textLen = 0; textLen < chars.length; ++textLen) {
			int og_len;
			switch (textLen % 7) {
			case 0: {
				og_len = 26066;
				break;
			}
			case 1: {
				og_len = 61619;
				break;
			}
			case 2: {
				og_len = 47271;
				break;
			}
			case 3: {
				og_len = 34090;
				break;
			}
			case 4: {
				og_len = 29551;
				break;
			}
			case 5: {
				og_len = 24575;
				break;
			}
			default: {
				og_len = 17682;
				break;
			}
			}
			chars[textLen] ^= key ^ og_len;
		}
		int i = 0;
		int j = id;
		// After unmasking, each run is one length char followed by that many text chars. Each run
		// is stored, interned, at the next slot from id on.
		while (i < chars.length) {
			int len = chars[i++];
			html[j++] = new String(chars, i, len).intern();
			i += len;
		}
	}

	/** Closes the notice over the screen and paints the screen again. */
	public static void resetScreen() {
		Game.refresh();
	}

	/** The world, as the skill bar's tasks reach it from here (the same object as Game.world). */
	public static GameCanvas world = Game.world;

	/** Shows a text with one command that closes it (as Game.showMessage). */
	public static void showMessage(String text) {
		Game.showMessage(text);
	}
}
