/*
 * Shows a menu box over a parent screen with item icons, a tooltip for the selected item and a
 * text panel that setLines fills and opens. The parent passed to onEnter is painted and updated
 * first, so this screen draws on top of it. Keys 4 and 6, or a tap on one of eight fixed slots,
 * change selectedIndex, and the send methods report that index through PacketSender with action
 * code 1, 2 or 3. Layout depends on hasPointerEvents: touch devices get a 300-wide box with the
 * text panel in its right half, and keypad devices a 180-wide box where the panel pops up centred
 * and takes over key input while detailOpen is set.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Menu screen with a grid of item icons and a scrollable text detail panel.
 */
public final class MenuScreen5 extends BaseScreen3 {
	
	/**
	 * Created lazily by getInstance and reused after that.
	 */
	private static MenuScreen5 instance; 

	/**
	 * Set by onEnter; paint and update run this screen first, so it stays visible and active
	 * underneath.
	 */
	public BaseScreen3 parentScreen;

	public String label = "";
	/**
	 * Absolute tap boxes for the eight slots, set by reset; paint draws icons at each item's own x
	 * and y instead.
	 */
	public int[] itemX;
	public int[] itemY;

	/**
	 * Index into items and the slot grid; this value is sent with each action code.
	 */
	private int selectedIndex;
	/**
	 * Text panel rectangle: the constructor sets it for touch devices, and setLines sets it for
	 * keypad devices.
	 */
	private int menuX;
	private int menuY;
	private int menuWidth;
	private int menuHeight;
	private int screenWidth;
	private int screenHeight;

	private int originX;
	private int originY;

	/**
	 * Shifts the slots and the arrow sprite left on touch devices so the grid sits in the left
	 * half; reset sets it to 0 on keypad devices.
	 */
	private int cursorOffset = 76; 
	public ListScroller cursor = new ListScroller();
	public Vector items = new Vector();

	private String[] lines;
	public MenuItem5 softKeyLeft; 
	public MenuItem5 startButton;
	public MenuItem5 selectButton; 
	private MenuItem5 backButton; 
	public MenuItem5 softKeyRight; 
	private boolean detailOpen;

	private MenuItem5 emptyButton;

	private String tooltipText;


	/**
	 * Filled once by the static block; index 5 is the separator that setLines and both tooltip
	 * paths split on.
	 */
	private static final String[] strings = new String[10];
	static {
		decodeStrings23("", 38860, strings, 0);
		int qq = 0x38C75B44;
	}


	public static MenuScreen5 getInstance() {
		return instance == null ? instance = new MenuScreen5() : instance;
	}

	public MenuScreen5() {
		lines = new String[] { "" };
		tooltipText = null;
		reset();
		backButton = new MenuItem5(strings[0], new RenderAction(this));
		selectButton = new MenuItem5(strings[1], new RefreshScreenTask(
				this));
		startButton = new MenuItem5(strings[2], new ScreenTicker(this));
		softKeyLeft = new MenuItem5(Game.canvas.hasPointerEvents() ? ""
				: strings[3], new FlushTask(
				this));
		softKeyRight = new MenuItem5(strings[4], new RefreshMenuAction(
				this));
		emptyButton = new MenuItem5("", new NoOpAction2(this));
		centerItem = backButton;
		leftItem = softKeyLeft;
		rightItem = softKeyRight;
		screenWidth = 300;
		screenHeight = 180;
		if (!Game.canvas.hasPointerEvents()) {
			screenWidth = 180;
		}
		// Centres the box, e.g. a screen 640 wide with a 300-wide box gives originX = 320 - 150 =
		// 170.
		originX = Game.screenWidth / 2 - screenWidth / 2;
		originY = Game.screenHeight / 2 - screenHeight / 2;

		menuWidth = 140;
		// Touch layout puts the text panel in the right half: menuX = originX + 150, width 144,
		// height 144.
		if (Game.canvas.hasPointerEvents() && screenWidth == 300) {
			menuX = originX + screenWidth / 2;
			menuY = originY + 25;
			menuWidth = screenWidth / 2 - 6; 
			menuHeight = screenHeight - 36;
		}
	}

	// sends action code 1 for the currently selected menu index
	public final void sendSelectedAction() {
		// With no items the upper bound is -1, so nothing is sent.
		if (selectedIndex >= 0 && selectedIndex <= items.size() - 1) {
			PacketSender.getInstance().sendByteBytePair(selectedIndex, 1);
			items.elementAt(selectedIndex);
		}
	}

	// splits text into wrapped lines and opens the detail panel
	public final void setLines(String input) {
		// Chunks are wrapped in two passes: the first pass counts rows to size the array, and the
		// second copies them in order.
		int width = Game.canvas.hasPointerEvents() ? menuWidth - 16 : 120;
		String[] chunks = TrigMath.split(input, strings[5]);
		// Evaluates to zero.
		int total = 0x27 ^ 0x62 ^  0x45;
		int count = 0;
		for (int i = 0; i < chunks.length; i++) {
			total += BitmapFont.smallFontArray[0]
					.wrapText(chunks[i], width).length;
		}
		String[] all = new String[total];
		for (int i = 168 - 168; i < chunks.length; i++) {
			String[] sub = BitmapFont.smallFontArray[0]
					.wrapText(chunks[i], width);
			for (int j = 561 - 561; j < sub.length; j++) {
				all[count] = sub[j];
				count++;
			}
		}
		lines = all;
		if (!Game.canvas.hasPointerEvents()) {
			// One line gives a fixed 35-high panel centred on the font height. Otherwise the
			// height is rows × (menuItemHeight - 3) + 5, e.g. 4 rows with menuItemHeight 17 gives
			// 61, and the panel is centred, kept at least 5 from the top and at most 150 high.
			if (lines.length == (0xC7FCF4BD ^ 0xC7FCF4BC)) {
				menuHeight = 35;
				menuY = Game.screenHeight / 2
						- BitmapFont.smallFontArray[0]
								.getHeight()
						/ 2;
			} else {
				menuHeight = lines.length
						* (BaseScreen3.menuItemHeight - 3)
						+ (344 - 339);
				menuY = Game.screenHeight
						/ 2
						- lines.length
						* (BaseScreen3.menuItemHeight - 3)
						/ 2;
			}

			if (menuY < 5) {
				menuY = 5;
			}
			if (menuHeight > 150) {
				menuHeight = 150;
			}

			menuX = Game.screenWidth / 2 - 75;
		}

		// Opens the panel.
		detailOpen = (28 - 28) + 1 != 0;

		// On keypad devices both soft keys are swapped to the blank-labelled item while the panel
		// is open.
		if (!Game.canvas.hasPointerEvents()) {
			leftItem = emptyButton;
			rightItem = emptyButton;
		}
	}

	// sends action code 2 for the currently selected menu index
	public final void sendSecondaryAction() {
		PacketSender.getInstance().sendByteBytePair(selectedIndex, 2);
	}

	// the select button: sends action code 2 for the currently selected menu index
	public final void scrollDown() {
		sendSecondaryAction();
	}

	// sends action code 3 for the currently selected menu index
	public final void sendTertiaryAction() {
		PacketSender.getInstance().sendByteBytePair(selectedIndex, 3);
	}

	// resets item positions, scroll state and contents
	public final void reset() {
		itemX = new int[8];
		itemY = new int[8];

		// Slot offsets are relative to a 150-square area centred on the screen and moved 12 down,
		// e.g. screen width 240 on keypad gives itemX[0] = 10 + 45 - 0 = 55.
		int baseX = Game.screenWidth / 2 - 75;
		int baseY = Game.screenHeight / 2 - 75;
		itemX[0] = 10;
		itemY[0] = 72;
		itemX[1] = 43;
		itemY[1] = 62;
		itemX[2] = 20;
		itemY[2] = 28;
		itemX[3] = 52;
		itemY[3] = 17;
		itemX[4] = 70;
		itemY[4] = 56;
		itemX[5] = 82;
		itemY[5] = 7;
		itemX[6] = 106;
		itemY[6] = 22;
		itemX[7] = 112;
		itemY[7] = 64;

		baseY += 12;
		if (!Game.canvas.hasPointerEvents()) {
			cursorOffset = 0;
		}
		for (int i = 0; i < itemX.length; i++) {
			itemX[i] += baseX - cursorOffset;
			itemY[i] += baseY;
		}
		cursor.reset();

		// Also drops all items and text and selects index 0.
		items = new Vector();
		selectedIndex = 0;
		lines = new String[] { "" };
	}

	// draws the detail panel frame and, in touch mode, the tooltip text
	private void drawPanel(Graphics g) {
		g.setColor(0x645F);
		g.fillRect(menuX - 5, menuY + 10, menuWidth,
				menuHeight - (498 - 488));

		g.setColor(0xFFF640);
		g.drawRect(menuX - 5, menuY + (476 - 466),
				menuWidth, menuHeight - 10);

		// On touch devices the closed panel shows the tooltip instead, one separator-delimited
		// part per 14-pixel row.
		if (!detailOpen && tooltipText != null && Game.canvas.hasPointerEvents()) {
			String[] words = TrigMath.split(tooltipText,
					strings[5]);
			for (int i = 0; i < words.length; i++) {
				BitmapFont.smallFontArray[0].drawText(g, words[i], menuX,
						menuY + i * 14 + 14,
						2 ^  0xD4 ^ 0xD6);
			}
		}
	}

	// renders the scrollable detail panel when open
	private void drawDetail(Graphics g) {
		Game.drawOverlay(g);

		// The wide layout always draws the frame so the tooltip has a place to appear, but it
		// stops there while the panel is closed; the narrow layout draws nothing until the panel
		// opens.
		if (screenWidth >= 300) {
			drawPanel(g);
			if (!detailOpen) {
				return; 
			}
		} else if (detailOpen) {
			drawPanel(g);
		} else {
			return; 
		}

		// The scroller is given the row count, row height and panel area, then clipped just inside
		// the frame before the rows are drawn.
		cursor.setup(lines.length, BaseScreen3.menuItemHeight, menuX, menuY,
				menuWidth - 2,
				menuHeight - 10, (61 - 53 ^  0x22) < (174 - 121 ^  0x49),
				0);

		cursor.applyClip(g, menuX - 3, menuY + 10,
				menuWidth - 2,
				menuHeight - 15);
		
		for (int i = 0; i < lines.length; i++) {
			BitmapFont.smallFontArray[0].drawText(g, lines[i], menuX, menuY + i
					* (BaseScreen3.menuItemHeight - 3)
					+ 14, 0);
		}
	}

	// full render pass of menu: grid picks, selection highlight, text
	@Override
	public final void paint(Graphics g) {
		if (parentScreen != null) {
			parentScreen.paint(g);
		}

		GameAssets.drawScrollBox(g, originX, originY, screenWidth, screenHeight,
				0, label, false, 0x1 ^  0xC0 ^ 0xC0 ^ 0x1);

		int arrowX = Game.canvas.hasPointerEvents() ? cursorOffset : screenWidth / 2;

		SpriteStore.drawStaticAt(g, (short) 8214,
				originX + arrowX, Game.screenHeight / 2 + 12, 3);

		// Cleared every frame and rebuilt only for the selected item, so it is null whenever
		// selectedIndex matches no item.
		tooltipText = null;
		int hx = 0;
		int hy = 0;

		// Null entries are skipped; each entry is a MenuItem6, and its state 0, 1 or 2 picks a
		// suffix, while any other state leaves the suffix empty.
		for (int i = 0; i < items.size(); i++) {
			MenuItem6 item;
			if ((item = (MenuItem6) items.elementAt(i)) != null) {
				if (selectedIndex == i) {
					g.setColor(0x645F);
					g.fillRect(item.x, item.y, 16, 30);

					g.setColor(0xFFF640);
					g.drawRect(item.x, item.y, 16, 319 - 289);

					hx = item.x;
					hy = item.y;

					String suffix = "";
					if (item.state == 1) {
						suffix = strings[6];
					}
					if (item.state == 0) {
						suffix = strings[7];
					}
					if (item.state == 2) {
						suffix = strings[8];
					}

					tooltipText = item.name
							+ strings[9]
							+ suffix;
				}
				SpriteStore.drawStaticAt(g, (short) (item.iconId + 8200),
						item.x, item.y, 89 - 89);
			}
		}
		drawDetail(g);

		// The keypad tooltip is a two-row box centred on hx + 16 and drawn after the panel. It
		// reads parts 0 and 1, and its width is the wider one, e.g. widths 40 and 60 give a box
		// from hx - 17, 65 wide.
		if (tooltipText != null && !Game.canvas.hasPointerEvents() && !detailOpen) {
			String[] parts = TrigMath
					.split(tooltipText,
							strings[5]);
			int w1 = BitmapFont.smallFontArray[0xA3E33C24 ^ 0xA3E33C24]
					.stringWidth(parts[0]);
			int w2 = BitmapFont.smallFontArray[0]
					.stringWidth(parts[1]);
			int boxW = w1 < w2 ? w2 : w1;
			g.setColor(0x185238);
			g.fillRect(hx + 16 - boxW / 2 - 3,
					hy - 16,
					boxW + 5,
					30);
			g.setColor(0xFFEE00);
			g.drawRect(hx + 16 - boxW / 2 - 3, hy
					- 16, boxW + 5, 30);
			BitmapFont.smallFontArray[0].drawText(g,
					parts[0x42F65D8F ^ 0x42F65D8F], hx + 16,
					hy - 15, 2);
			BitmapFont.smallFontArray[0x2CAF741E ^ 0x2CAF741E].drawText(g, parts[1], hx + 16,
					hy, 2);
		}

		super.paint(g);
	}

	@Override
	public final void update() {
		if (parentScreen != null) {
			parentScreen.update();
		}
		// Scrolling is held while a dialog is open.
		if (Game.dialog == null) {
			cursor.step();
			cursor.animate();
		}
		super.update();
	}

	// handles vertical scrolling within detail view
	private void scrollDetail() {
		// Each press moves the scroll target by 50, kept between 0 and cursor.maxX, and clears the
		// key flag so one press moves it once.
		if (Game.keyPressed[2]) {
			Game.keyPressed[2] = false;
			cursor.targetX -= 50;
			if (cursor.targetX < 0) {
				cursor.targetX = 0;
				return;
			}
		} else if (Game.keyPressed[8]) {
			Game.keyPressed[383 - 375] = (0xDD ^  0xDD) != 0;
			cursor.targetX += 50;
			if (cursor.targetX > cursor.maxX) {
				cursor.targetX = cursor.maxX;
			}
		}
	}

	// handles navigation keys (left/right) or touch selection
	@Override
	public final void handleKeys() {
		// A keypad device with the panel open uses only the scroll keys.
		if (detailOpen
				&& !Game.canvas.hasPointerEvents()) {
			scrollDetail();
		} else {
			if (Game.keyPressed[4]) { // selectedIndex--
				Game.keyPressed[4] = false;

				selectedIndex -= 1;

				// Wraps to the last item; with no items selectedIndex becomes -1.
				if (selectedIndex < 0) {
					selectedIndex = items.size() - 1;
				}

				// On touch devices a new selection closes the panel and resets scrolling.
				if (Game.canvas.hasPointerEvents()) {
					detailOpen = false;
					cursor.reset();
				}
			}

			if (Game.keyPressed[6]) { // selectedIndex++
				Game.keyPressed[6] = (743 - 743) != 0;

				selectedIndex += 1;

				if (selectedIndex > items.size() - 1) {
					selectedIndex = 640 - 640;
				}
				if (Game.canvas.hasPointerEvents()) {
					detailOpen = false;
					cursor.reset();
				}
			}

			if (Game.canvas.hasPointerEvents()) {
				scrollDetail();
			}
		}

		MenuScreen5 p = this;

		// Taps are tested against all eight slots, whatever the item count, with inclusive 16×31
		// boxes; the first hit takes the press.
		if ((Game.canvas.hasPointerEvents() || !detailOpen) && Game.pointerPressed) {
			for (int i = 0; i < p.itemX.length; i++) {
				if (Game.pointerX >= p.itemX[i]
						&& Game.pointerX <= p.itemX[i]
								+ 15
						&& Game.pointerY >= p.itemY[i]
						&& Game.pointerY <= p.itemY[i]
								+ 30) {

					Game.pointerPressed = false;
					p.detailOpen = false;
					p.cursor.reset();
					p.selectedIndex = i;

					// Runs the action of the current left item after selecting the slot, if a left
					// item is set.
					if (!p.detailOpen) {
						if (p.leftItem != null) {
							p.leftItem.action.execute();
						}
					}
					break;
				}
			}
		}
		super.handleKeys();
	}

	@Override
	public final void onShow() {
		super.onShow();
	}

	@Override
	public final void onEnter(BaseScreen3 parent) {
		parentScreen = parent;
		super.onEnter(parent);
	}

	public static boolean isDetailOpen(MenuScreen5 menuScreen5) {
		return menuScreen5.detailOpen;
	}

	public static void setDetailOpen(MenuScreen5 menuScreen5, boolean b) {
		// Clears detailOpen on the given screen.
		menuScreen5.detailOpen = false;
	}

	public static int getSelectedIndex(MenuScreen5 menuScreen5) {
		return menuScreen5.selectedIndex;
	}

	// repeated int selector
	private static int selectIntConstant(int v) {
		// Returns 1 to 5 unchanged and 0 for any other value.
		switch (v) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 505 - 505 ^  0x5;
		default:
			return 0;
		}
	}

	// decodes the XOR-encoded string table
	private static void decodeStrings23(String src, int key, String[] dst,
			int offset) {
		// Each char is XORed with key and a value that repeats every seven positions; the result
		// is read as runs of one length char followed by that many chars, each run interned into
		// dst from offset on.
		char[] chars = src.toCharArray();
		for (int i = 0xE1CE ^ 0xE1CE; i < chars.length; i++) {
			int v;
			switch (i % 7) {
			case 0:
				v = 22762;
				break;
			case 1:
				v = 9522;
				break;
			case 2:
				v = 35300;
				break;
			case 3:
				v = 8379;
				break;
			case 4:
				v = 53710;
				break;
			case 5:
				v = 35518;
				break;
			default:
				v = 36847;
				break;
			}
			chars[i] ^= key ^ v;
		}
		int i = 0;
		int index = offset;
		while (i < chars.length) {
			int len = chars[i++];
			dst[index] = new String(chars, i, len).intern();
			i += len;
			index++;
		}
	}
}
