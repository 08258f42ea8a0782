/*
 * Shows an overlay panel of tabs over the screen that was active when it was shown. Each tab holds
 * up to 50 wrapped text lines and, if selectable, a text input box. addItem appends text to a tab
 * found by title, creating the tab if none matches. submitInput sends the typed text through
 * PacketSender and, except in the strings[3] tab, also echoes it into the current tab. Keys 4 and
 * 6 switch tabs through selectCurrent, which resets scrolling. The up and down keys move a cursor
 * that sets targetScroll, and onPause eases scrollPos toward that target. Scroll state sits in
 * static fields shared by all instances, and getInstance lazily creates one shared instance.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen4 extends BaseScreen3 {
	
    private static final String[] strings;
	public static MenuScreen4 instance;
	private Vector items;
	/**
	 * The constructor sets this to 0 before its first selectCurrent, so the root tab starts
	 * selected.
	 */
	private int selectedIndex = (0x14f1314 ^ 0x14f1315);
	private BaseScreen3 background2;
	/**
	 * Used in paint as the pixel width of a tab header box, while itemWidth is the horizontal step
	 * between tab starts; updateScroll recomputes both.
	 */
	private int scrollOffset = 60;
	private int topOffset = 20;
	private int itemWidth = 10;
	private int width;
	private int height;
	private int left;
	private int top;
	/**
	 * Pixel scroll state: targetScroll is where the text should settle, scrollPos is where it is
	 * drawn, and scrollVelocity carries the sub-step remainder between onPause calls.
	 */
	private static int targetScroll;
	private static int scrollPos;
	private static int scrollVelocity;
	private static int scrollDelta;
	private static int maxScroll;
	/**
	 * The cursor is a line index; targetScroll is set to cursor*14 minus half of viewHeight, so
	 * the cursor roughly marks the line at the middle of the text area. It never goes below
	 * pageSize.
	 */
	private static int cursor;
	private static int pageSize;
	private static int viewHeight;
	private MenuEntry current;
	private MenuEntry rootItem;
	private TextEditor inputBox;
	
	public static byte menuFlag;
	
	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static MenuScreen4 getInstance() {
		return instance == null ? (instance = new MenuScreen4()) : instance;
	}
	
	@Override
	public final void onShow() {
		// The screen showing at this moment becomes the backdrop that paint draws and onPause
		// forwards to.
		this.background2 = Game.screen;
		this.selectCurrent();
		menuFlag = (byte)(0 ^ 790 ^ 534);
		System.currentTimeMillis();
		super.onShow();
		// Recomputes the layout from the current screen size; this also refreshes tab widths
		// through updateScroll.
		this.onHide();
	}
	
	public MenuScreen4() {
		this.leftItem = new MenuItem5(MenuScreen4.strings[0], new MenuCommand(this));
		this.inputBox = new TextEditor();
		// Layout must come before selectCurrent, because viewHeight is derived from height.
		// updateScroll does nothing here yet because current is still null.
		this.onHide();
		// The expression is nonzero, so the input box starts active.
		this.inputBox.active = ((0 ^ 13 ^ 29) != 0);
		this.items = new Vector();
		// The root tab is not selectable, so it shows no input box and has no center or right
		// soft-key items. addItem sends null titles and the root's own title here.
		this.rootItem = new MenuEntry(MenuScreen4.strings[1], null, null, (0x50 ^ 0x50) != 0);
        this.selectedIndex = 0;
		this.rootItem.subEntries = new Vector();
		this.items.addElement(this.rootItem);
		this.selectCurrent();
		this.updateScroll();
	}
	
	@Override
	public final void onHide() {
		// The panel is inset by 24 px on the left and top. For example, a 240x320 screen gives
		// width 192 and height 256.
		this.width = Game.screenWidth - (0 ^ 8 ^ 56);
		this.height = Game.screenHeight - 64;
		this.top = (this.left = 24);
		// Places the input box 4 px inside the left edge and 25 px above the panel bottom, and
		// stores 20 and width-8 in its limit and counter fields.
		this.inputBox.phase = this.left + 4;
		this.inputBox.savedPhase = this.top + this.height - 25;
		this.inputBox.limit = 20;
		this.inputBox.counter = this.width - 8;
		this.updateScroll();
	}
	
	public final void updateScroll() {
		if (this.items != null && this.current != null) {
			this.itemWidth = 20;
			// Tabs step 20 px apart, and the selected header stretches so that the last tab ends
			// at width-1. For example, with width 192 and 3 tabs: 192-60+20-1 = 151, so tab 2
			// starts at 40 and ends at 191.
			this.scrollOffset = this.width - this.itemWidth * this.items.size() + this.itemWidth - 1;
			// If the current title plus 15 px of padding doesn't fit, the header grows to fit it,
			// and the remaining width is shared out as the step between the other tabs.
			if (this.scrollOffset < BitmapFont.fontDigits.stringWidth(this.current.title) + 15) {
				this.scrollOffset = BitmapFont.fontDigits.stringWidth(this.current.title) + 15;
				this.itemWidth = (this.width - this.scrollOffset) / (this.items.size() - 1);
			}
			// With a single tab, the header spans the full panel width.
			if (this.items.size() == 1) {
				this.scrollOffset = this.width - 1;
			}
		}
	}
	
	/**
	 * Matches by title without stopping at the first hit, so with duplicate titles the last one
	 * wins. It does not run selectCurrent, so viewHeight, maxScroll and the soft keys keep their
	 * previous values. Clearing visible stops the blinking fill drawn in paint.
	 */
	public final void selectItem(final String title1) {
		for (int i = 0; i < this.items.size(); ++i) {
			final MenuEntry menuEntry;
			if ((menuEntry = (MenuEntry) this.items.elementAt(i)).title.equals(title1)) {
				menuEntry.visible = false;
				this.current = menuEntry;
				this.selectedIndex = i;
			}
		}
	}
	
	public final void addItem(final String s, final String s2) {
		Object subEntry = null;
		if (s2 != null && !s2.equals(this.rootItem.title)) {
			// look up the tab whose title matches s2
			for (int i = 0; i < this.items.size(); ++i) {
				final MenuEntry menuEntry = (MenuEntry) this.items.elementAt(i);
				if (menuEntry.title.equals(s2)) {
					subEntry = menuEntry;
					break;
				}
			}
			// Sets menuFlag to 1 when text arrives for a named tab while this panel is not the
			// shown screen.
			if (this != Game.screen) {
				MenuScreen4.menuFlag = (byte)(0 ^ 70 ^ 71);
			}
		} else {
			subEntry = this.rootItem;
		}
		
        // An unknown title creates a selectable tab with a strings[2] soft key and appends it as
        // the rightmost tab. This happens even when s is empty, so an empty s only creates the
        // tab.
        if (subEntry == null) {
            subEntry = new MenuEntry(s2, new MenuItem5(MenuScreen4.strings[2], new ToggleExpandListener(MenuScreen4.this)), MenuScreen4.this.inputBox.renderer, (0 ^ 152 ^ 153) != 0);
            ((MenuEntry) subEntry).subEntries = new Vector();
            this.items.addElement(subEntry);
            updateScroll();
        }
        
		if (!s.equals("")) {
			// Wraps to 20 px less than the panel width. Once a tab passes 50 lines, the oldest
			// line is dropped for each new one.
			final String[] wrapText = BitmapFont.fontMenu.wrapText(s, this.width - 20);
			for (int i = 0; i < wrapText.length; ++i) {
				((MenuEntry) subEntry).subEntries.addElement(wrapText[i]);
				if (((MenuEntry) subEntry).subEntries.size() > 50) {
					((MenuEntry) subEntry).subEntries.removeElementAt(0 ^ 0 ^ 0);
				}
			}
		}
		
		if (subEntry == this.current) {
			// Auto-follow: the view follows only if the cursor is now exactly one line short of
			// the bottom position, as when it sat at the bottom and one line was added. The cursor
			// then moves to the new bottom and the target centers it.
			if (MenuScreen4.cursor + (0 ^ 72 ^ 73) == this.current.subEntries.size() - MenuScreen4.pageSize) {
				targetScroll = (cursor = this.current.subEntries.size() - MenuScreen4.pageSize) * 14 - MenuScreen4.viewHeight / 2;
			}
			// maxScroll is lines*14 - viewHeight + 50, floored at 0. For example, 30 lines with
			// viewHeight 215 give 420-215+50 = 255.
			if ((MenuScreen4.maxScroll = this.current.subEntries.size() * 14 - MenuScreen4.viewHeight + 50) < 0) {
				MenuScreen4.maxScroll = 0;
			}
		}
	}
	
	public final void submitInput() {
		String s = null;
		// Empty input does nothing. The text is read before the box is cleared at the end.
		if (!this.inputBox.getText().equals("")) {
			System.currentTimeMillis();
			// In the strings[3] tab, only the text is sent and nothing is echoed locally. Other
			// tabs show the player's name, strings[4] and the text, then send the tab title with
			// the text.
			if (this.current.title.equals(MenuScreen4.strings[3])) {
				final PacketSender instance = PacketSender.getInstance();
				s = this.inputBox.getText();
				instance.sendUTFNoFlush2(s);
			} else {
				this.addItem(Game.world.player.name + MenuScreen4.strings[4] + this.inputBox.getText(), this.current.title);
				final PacketSender instance2 = PacketSender.getInstance();
				s = this.current.title;
				instance2.sendTwoUTF(s, this.inputBox.getText());
			}
			this.inputBox.setText("");
		}
	}
	
	private void selectCurrent() {
		this.current = (MenuEntry) this.items.elementAt(this.selectedIndex);
		this.current.visible = false;
		// The text area is the panel height minus the 20 px header, less 21 px for the input box
		// in selectable tabs. For example, height 256 gives 236, or 215 when selectable.
		MenuScreen4.viewHeight = this.height - this.topOffset;
		if (this.current.selectable) {
			viewHeight -= 21;
		}
		if ((MenuScreen4.maxScroll = this.current.subEntries.size() * 14 - MenuScreen4.viewHeight + 50) < 0) {
			MenuScreen4.maxScroll = (0xA036A086 ^ 0xA036A086);
		}
		// Switching tabs always returns the view to the top with no easing.
		MenuScreen4.targetScroll = (0 ^ 184 ^ 184);
		MenuScreen4.scrollPos = (0 ^ 425 ^ 425);
		// The divisor evaluates to 2, so pageSize is half the visible lines. For example,
		// (215-10)/2/14 = 7. With the cursor at pageSize, the target is 7*14-107 < 0, which clamps
		// to 0, the top.
		MenuScreen4.pageSize = (MenuScreen4.viewHeight - 10) / (3 ^ 2 ^ 3) / 14;
		MenuScreen4.cursor = MenuScreen4.pageSize;
		// The soft-key actions come from the tab; the root tab's are null.
		this.centerItem = this.current.onClick;
		this.rightItem = this.current.onLongClick;
	}
	
	@Override
	public final void paint(final Graphics graphics) {
		// Clears any leftover translation, such as the -scrollPos shift applied near the end of
		// the previous paint.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		this.background2.paint(graphics);
		Game.drawOverlay(graphics);
		super.paint(graphics);
		
		final int height = this.height;
		final int width = this.width;
		final int top = this.top;
		final int left = this.left;
		final Graphics graphics2 = graphics;
		final MenuScreen4 menuScreen4 = this;
		graphics.setColor(277044);
		graphics.fillRect(left, top + topOffset, width, height - topOffset);
		
        // Three nested 1 px rectangles in gradientColors shades form the panel border.
        for (int i = 0 ^ 1 ^ 1; i < 3; ++i) {
            graphics2.setColor(GameAssets.gradientColors[i]);
            graphics2.drawRect(left + i, top + i + menuScreen4.topOffset, width - (i << 1) - 1, height - (i << 1) - menuScreen4.topOffset - 1);
        }
		
        // tabs to the right of the selected one
        for (int items = this.items.size() - 1, selectedIndex = this.selectedIndex; items > selectedIndex; --items) {
            MenuEntry menuEntry3 = (MenuEntry)this.items.elementAt(items);
            for (int j = 0 ^ 0; j < 3; ++j) {
                graphics2.setColor(GameAssets.gradientColors[j]);
                graphics2.drawRect(left + j + items * this.itemWidth, top + j, this.scrollOffset - (j << 1), this.topOffset - (j << 1));
            }
            ((MenuEntry)menuEntry3).index = (byte)(((MenuEntry)menuEntry3).index + 1);
            if (((MenuEntry)menuEntry3).index > 10) {
                ((MenuEntry)menuEntry3).index = (byte)(0 ^ 5 ^ 5);
            }
            if (((MenuEntry)menuEntry3).visible && ((MenuEntry)menuEntry3).index >= 5) {
                graphics2.setColor(573098);
                graphics2.fillRect(left + 3 + items * this.itemWidth, top + 3, this.scrollOffset - 5, this.topOffset - 3);
            } else {
                // Tab i-1 covers up to i*itemWidth+scrollOffset-itemWidth, so only the strip from
                // there is left showing and drawn.
                graphics2.setClip(left + items * this.itemWidth + this.scrollOffset - this.itemWidth, top, this.itemWidth - 2, this.topOffset);
                graphics2.drawImage(GameAssets.iconSet[2], left + items * this.itemWidth + 3 + this.scrollOffset - 70, top + 3, 992 - 992);
                graphics2.setClip(left, top, width, height);
            }
        }
        
        // selected tab and the tabs to its left
		for (int k = 0 ^ 2 ^ 2; k <= this.selectedIndex; ++k) {
            int l = 0;
            while (l < 3) {
                graphics2.setColor(GameAssets.gradientColors[l]);
                graphics2.drawRect(left + l + k * this.itemWidth, top + l, this.scrollOffset - (l << 1), this.topOffset - (l << 1));
                ++l;
            }
            MenuEntry menuEntry4 = (MenuEntry)this.items.elementAt(k);

            MenuEntry entry = (MenuEntry)menuEntry4;
            entry.index += (byte)(1);
            if (entry.index > 10) {
                entry.index = (byte)(0 ^ 29 ^ 29);
            }
            if (entry.visible && entry.index >= 5) {
                graphics2.setColor(573098);
                graphics2.fillRect(left + 3 + k * this.itemWidth, top + 3, this.scrollOffset - 5, this.topOffset - 3 + ((k == this.selectedIndex) ? 4 : (0 ^ 48 ^ 48)));
            } else if (k == this.selectedIndex) {
                graphics2.setClip(left + k * this.itemWidth + 3, top, this.scrollOffset - 5, this.topOffset + 3);
                for (int n = 0; n < this.scrollOffset / 70 + 1; ++n) {
                    graphics2.drawImage(GameAssets.iconSet[2], left + 3 + k * this.itemWidth + n * 70, top + 3, 0);
                }
            } else {
                graphics2.setClip(left + k * this.itemWidth, top, this.itemWidth, this.topOffset);
                graphics2.drawImage(GameAssets.iconSet[2], left + k * this.itemWidth + 3, top + 3, (0xEBDBF39A ^ 0xEBDBF39A));
            }
            // Widens the clip a little beyond the panel so the corner pieces drawn next, just
            // outside its edges, remain visible.
            graphics2.setClip(left - 4, top - 4, width + 8, height + 9);
		}
		
        graphics2.drawImage(GameAssets.iconSet[0], left - 2 + this.itemWidth * this.selectedIndex, top - 2, 0);
		// The same 18x19 corner piece is mirrored for the selected tab's top-right corner, then
		// rotated 270 and 180 degrees for the panel's bottom corners. Anchors 24, 36 and 40 are
		// TOP|RIGHT, BOTTOM|LEFT and BOTTOM|RIGHT.
		graphics2.drawRegion(GameAssets.iconSet[0], 0 ^ 110 ^ 110, 0, 18, 19, 2, left + 3 + this.scrollOffset + this.itemWidth * this.selectedIndex, top - 2, 24);
		
        // Two 1x3 px shaded strips on each side of the selected tab, in mirrored shade order, join
        // it to the panel body.
        for (int selected = (0 ^ 40 ^ 40); selected < 2; ++selected) {
            for (int n2 = 0 ^ 97 ^ 97; n2 < (2 ^ 1 ^ 1 ^ 0); ++n2) {
                graphics2.setColor(GameAssets.gradientColors[(selected == 0) ? (n2 + 1) : (2 - n2)]);
                graphics2.fillRect(left + this.selectedIndex * this.itemWidth + n2 + 1 + (this.scrollOffset - 3) * selected, top + this.topOffset - 8 + 6 + ((selected == 0) ? n2 : (1 - n2)), 1, 3);
            }
        }
		
        graphics2.setClip(0, 829 - 600 ^ 800 - 571, Game.screenWidth, Game.screenHeight);
		graphics2.drawRegion(GameAssets.iconSet[0], 0, 0, 18, 19, 6, left - 2, top + height + 2, 36);
        graphics2.drawRegion(GameAssets.iconSet[0], 0, 0, 18, 19, 3, left + width + 2, top + height + 2, 40);
        final Graphics graphics3 = graphics;
        final MenuScreen4 menuScreen5 = this;
		BitmapFont.fontDigits.drawText(graphics3, this.current.title, this.left + this.scrollOffset / 2 + this.selectedIndex * this.itemWidth, this.top + this.topOffset / 2 - 5, 0xB16A21C0 ^ 0xB16A21C2);
        
		// The input box is drawn, fed keys and ticked only for a selectable tab while
		// Game.hideInput is false.
		if (this.current.selectable && !Game.hideInput) {
			this.inputBox.paint(graphics);
		}
		
        // Clips to the text area and shifts up by scrollPos, so lines are drawn at their
        // unscrolled y of i*14.
        graphics.setClip(this.left, this.top + this.topOffset + 5, this.width - 3, MenuScreen4.viewHeight - 9);
		graphics.translate((0x2F7049BF ^ 0x2F7049BF), -MenuScreen4.scrollPos);
		String s;
		if (this.current.subEntries.size() > 0) {
            // draw only the lines inside the visible area
            int m = MenuScreen4.scrollPos / 14;
            int min = m + MenuScreen4.viewHeight / 14 + 1;
            if (min >= this.current.subEntries.size()) {
                min = this.current.subEntries.size();
            }
            for (int i = m; i < min; ++i) {
                s = (String)menuScreen5.current.subEntries.elementAt(i);
                BitmapFont.fontMenu.drawText(graphics3, s, menuScreen5.left + 8, menuScreen5.top + i * 14 + menuScreen5.topOffset + 3, 1410922569 ^ 1410922569);
            }
		}
	}
	
	@Override
	public final boolean isAllowed(final int n) {
		if (this.current.selectable && this.inputBox.active && !Game.hideInput) {
			this.inputBox.handleKey(n);
		}
		return super.isAllowed(n);
	}
	
	@Override
	public final void onPause() {
		// The backdrop keeps being forwarded onPause while the panel is shown over it.
		this.background2.onPause();
		
        // ease the scroll position towards the target
        if (MenuScreen4.scrollPos != MenuScreen4.targetScroll) {
            // Each call moves a quarter of the remaining distance, and scrollVelocity keeps the
            // low 4 bits as the remainder. For example, target 100 from 0: the delta is 400, so
            // pos becomes 25 and the remainder 0. Next, the delta is 300, so pos moves 18 to 43
            // and 12 carries over.
            MenuScreen4.scrollDelta = MenuScreen4.targetScroll - MenuScreen4.scrollPos << 2;
            MenuScreen4.scrollVelocity += MenuScreen4.scrollDelta;
            MenuScreen4.scrollPos += MenuScreen4.scrollVelocity >> 4;
            MenuScreen4.scrollVelocity &= 15;
        }
	}
	
	@Override
	public final void update() {
		if (this.current.selectable && !Game.hideInput) {
			this.inputBox.tick();
		}
		int n = 0 ^ 5 ^ 5;
		if (Game.isKeyPressed(4)) {
			--this.selectedIndex;
			
            // Tab selection wraps at both ends; selectCurrent then reloads the scroll state and
            // soft keys.
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            
            this.selectCurrent();
            
		} else if(Game.isKeyPressed(6)) {
			++this.selectedIndex;
			
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = 0;
            }
            
            this.selectCurrent();
            
		}
        if (Game.keyPressed[2]) {
			--MenuScreen4.cursor;
			if (MenuScreen4.cursor < MenuScreen4.pageSize) {
				MenuScreen4.cursor = MenuScreen4.pageSize;
			}
			n = 1;
		} else if (Game.keyPressed[8]) {
            // Moving down stops once scrollPos reaches maxScroll, and the cursor is capped at the
            // last line count minus pageSize.
            if (MenuScreen4.scrollPos < MenuScreen4.maxScroll) {
                ++MenuScreen4.cursor;
            }
            if (MenuScreen4.cursor > this.current.subEntries.size() - MenuScreen4.pageSize) {
                MenuScreen4.cursor = this.current.subEntries.size() - MenuScreen4.pageSize;
            }
            n = 1;
		}
		
		if (n != 0) {
            // Uses the same centering formula as addItem (the divisor is 2), clamped to the range
            // 0 through maxScroll.
            MenuScreen4.targetScroll = MenuScreen4.cursor * 14 - MenuScreen4.viewHeight / (0 ^ 8 ^ 10);
            if (MenuScreen4.targetScroll < 0) {
                MenuScreen4.targetScroll = 0;
            }
            if (MenuScreen4.targetScroll > MenuScreen4.maxScroll) {
                MenuScreen4.targetScroll = MenuScreen4.maxScroll;
            }
		}
		
		super.update();
	}
	
	public static int getSelected(final MenuScreen4 menuScreen4) {
		return menuScreen4.selectedIndex;
	}
	
	public static Vector getItems(final MenuScreen4 menuScreen4) {
		return menuScreen4.items;
	}
	
	/**
	 * Only stores the index; refreshCurrent runs selectCurrent to load that tab's scroll state and
	 * soft keys.
	 */
	public static void setSelected(final MenuScreen4 menuScreen4, final int selectedIndex) {
		menuScreen4.selectedIndex = selectedIndex;
	}
	
	public static void refreshCurrent(final MenuScreen4 menuScreen4) {
		menuScreen4.selectCurrent();
	}
	
	public static BaseScreen3 getBackground(final MenuScreen4 menuScreen4) {
		return menuScreen4.background2;
	}
	
	private static int mapIndex(final int n) {
		switch (n) {
			case 1:    return 1;
			case 2:    return 2;
			case 3:    return 3;
			case 4:    return 4;
			case 5:    return 5;
			default:   return 0;
		}
	}
	
	
	// decodes the packed string table into array, starting at slot n2
	private static void decodeStrings13(final String s, final int n, final String[] array, final int n2) {
		// Works on a copy of the chars, so s itself is left unchanged.
		char[] charArray2 = s.toCharArray();

		// XORs each char from the start index onward with n combined with one of seven keys,
		// chosen by position modulo 7.
		for (int i = (57 ^ 124 ^ 77); i < charArray2.length; ++i) {
            int mapIndex;
     		switch (i % 7) {
                case 0:
                    mapIndex = 55729;
                    break;
                case 1:
                    mapIndex = 21884;
                    break;
                case 2:
                    mapIndex = 1748;
                    break;
                case 3:
                    mapIndex = 6012;
                    break;
                case 4:
                    mapIndex = 33097;
                    break;
                case 5:
                    mapIndex = 63659;
                    break;
                default:
                    mapIndex = 44188;
                    break;
            }
            charArray2[i] ^= (char)(n ^ mapIndex);
        }
		
        // each entry is a length char followed by that many chars
        int position = 0;
        int slot = n2;
        while (position < charArray2.length) {
            final char length = charArray2[position];
            position++;
            array[slot] = new String(charArray2, position, length).intern();
            position += length;
            slot++;
        }
	}
	
	static {
		// Fills the five-entry table that the constructor, addItem and submitInput index into.
		decodeStrings13("", 42483, strings = new String[5], 0);
		Game.blankLabels(strings, 1, 2);
		final int c = 0x46A2209E;
		MenuScreen4.cursor = (0x6766E ^ 0x6766E);
		MenuScreen4.menuFlag = 0;
	}
}
