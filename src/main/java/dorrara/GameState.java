/*
 * Runs a panel drawn over a parent screen, showing a horizontal strip of items, a cross of square
 * cells with the held item, beam and sprite effects, and a wrapped text box describing the
 * selected item. open lays out the cells for mode 5. It then refills the shared item vectors and
 * picks the held item through resetAll, resetSelection and rebuildList. onSwipe starts beams and
 * sprites that update advances each frame, ending in a timed reset, while paint draws the parent
 * first and this panel over it, and handleKeys moves the focused cell and the strip selection.
 * Panel geometry, the item vectors, heldItem and focusedRecord are static, so all instances share
 * them. open must run before onSwipe or any mode-5 drawing, since it allocates the cell arrays
 * they read.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Each of paint, update, handleKeys and onHide ends by calling the BaseScreen3 version, so the
 * base class's work always comes after this screen's own.
 */
public final class GameState extends BaseScreen3 {

	/**
	 * Sizes the panel from the screen, leaving 5 pixels of margin on each side and one menu row at
	 * the bottom. Width is capped at 176, and a height over 476 is set to 220. For example, a
	 * 240x320 screen with a 20-pixel menu row gives width 230 capped to 176 and height 290, so
	 * panelX = 120 - 88 = 32 and panelY = 150 - 145 = 5.
	 */
	public GameState() {
		panelWidth = Game.screenWidth - 10;
		panelHeight = Game.screenHeight - BaseScreen3.menuItemHeight - 10;
		if (panelWidth > 176) {
			panelWidth = 176;
		}

		if (panelHeight > 476) {
			panelHeight = 220;
		}

		// In compact mode on a screen at least 320 wide, the panel widens to 300 past the 176 cap.
		// The cursor branch below checks for this exact width.
		if (Game.screenWidth >= 320 && Game.compactMode) {
			panelWidth = 300;
		}

		panelX = Game.screenWidth / 2 - panelWidth / 2;
		panelY = (Game.screenHeight - BaseScreen3.menuItemHeight) / 2 - panelHeight / 2;
		// The clamps run after centring, so a panel larger than the space left still starts at
		// least 5 pixels from the top and left edges.
		if (panelY < 5) {
			panelY = 5;
		}

		if (panelX < 5) {
			panelX = 5;
		}

		// The cursor fields place the detail text box. By default it spans the panel's width. In
		// the 300-wide compact layout it takes the right half instead: it starts at the panel's
		// centre, ends 8 pixels short of the half, begins 55 pixels down and is 54 pixels shorter
		// than the panel.
		this.cursorWidth = panelWidth;
		if (Game.compactMode && panelWidth == 300) {
			this.cursorX = panelX + panelWidth / 2;
			this.cursorY = panelY + 55;
			this.cursorWidth = panelWidth / 2 - 8;
			this.cursorHeight = panelHeight - 54;
		}

		// listY is the strip's offset inside the panel. paint draws the strip's columns from
		// panelY + 22 + listY down to panelY + 51 + listY, which puts the strip's bottom 3 pixels
		// above the panel's bottom.
		this.listY = panelHeight - 54;
		// Each MenuItem5 pairs a label from stringTable with the action run when it is chosen, and
		// every action is given this screen. backButton starts as the right item and the
		// unlabelled cancelButton as the centre item; update runs cancelButton's action after a
		// compact-mode list pick.
		this.leftKey = new MenuItem5(stringTable[5], new StartAction2(this));
		this.actionButton = new MenuItem5(stringTable[6], new EmptyTask(this));
		this.confirmButton = new MenuItem5(stringTable[0], new ConnectCommand2(this));
		this.backButton = new MenuItem5(stringTable[7], new UpdateCommand(this));
		this.cancelButton = new MenuItem5("", new MenuBuilder2(this));
		this.rightItem = this.backButton;
		this.centerItem = this.cancelButton;
		// In compact mode the queued indexes and inputMode start at -1. update copies a queued
		// index into the selection only when it is not -1. queuedIndexC is then set again below
		// and ends at 0, or at -1 in compact mode.
		this.queuedIndex = 0;
		if (Game.compactMode) {
			this.queuedIndex = -1;
			this.inputMode = -1;
			this.queuedIndexC = -1;
		}

		this.queuedIndexC = 0;
		if (Game.compactMode) {
			this.queuedIndexC = -1;
		}

	}

	/**
	 * Empties the three lists, every effect vector and the shared filteredItems, then returns
	 * indexes and flags to their starting values with the constructor's compact-mode -1 rule.
	 * visibleItems, heldItem and the four equip slots are left untouched.
	 */
	public final void resetState() {
		this.itemList.reset();
		this.pendingEffects.removeAllElements();
		this.altList.reset();
		this.detailList.reset();
		this.sprites.removeAllElements();
		this.shots.removeAllElements();
		this.particles.removeAllElements();
		filteredItems.removeAllElements();
		this.selectedIndex = 0;
		this.queuedIndexB = 0;
		this.pendingClose = false;
		this.shaking = false;
		this.inputMode = 0;
		this.queuedIndex = 0;
		this.queuedIndexC = 0;
		if (Game.compactMode) {
			this.inputMode = -1;
			this.queuedIndex = -1;
			this.queuedIndexC = -1;
		}

		this.queuedIndexC = 0;
		if (Game.compactMode) {
			this.queuedIndexC = -1;
		}

	}

	/**
	 * Switches to mode 5 and lays out five cells as a cross. Cell 0 is in the middle, cells 1 and
	 * 3 are 48 pixels to its left and right and 28 lower, cell 2 is above it and cell 4 is below
	 * it.
	 */
	public final void open(byte layoutMode, boolean animate) {
		this.mode = 5;
		// originX is the left edge of an 88-pixel area centred on the panel, or on its left
		// quarter in compact mode. Cell 0 sits at originX + 33.
		int originX = panelX + panelWidth / 2 - 44;
		if (Game.compactMode) {
			originX = panelX + panelWidth / 4 - 44;
		}

		// centerY is the midpoint between the title row, 27 pixels under panelY, and the strip.
		// With panelY 5 and listY 236, centerY = 5 + 27 + (236 - 28) / 2 = 136.
		int centerY = panelY + 27 + (this.listY - 28) / 2;
		this.confirmButton.label = stringTable[0];
		this.titleText = stringTable[1];
		this.inputMode = 1;
		this.cellX = new int[5];
		this.iconX = new int[4];
		this.iconY = new int[4];
		this.cellY = new int[5];
		this.cellX[0] = originX + 44 - 11;
		this.cellX[1] = this.cellX[0] - 48;
		this.cellX[3] = this.cellX[0] + 48;
		this.cellX[2] = this.cellX[0];
		// Cell 0 is centred on centerY and shifted 3 pixels down. If cell 2, two cell sizes
		// higher, would rise above the title row, cell 0 is pushed down so cell 2 starts exactly
		// at panelY + 27. With cellSize 22 and centerY 136, cellY[0] = 136 - 11 + 3 = 128 and cell
		// 2 is at 84.
		this.cellY[0] = centerY - this.cellSize / 2 + 3;
		if (this.cellY[0] - 2 * this.cellSize < panelY + 27) {
			this.cellY[0] = panelY + 27 + 2 * this.cellSize;
		}

		this.cellY[2] = this.cellY[0] - 2 * this.cellSize;
		this.cellY[1] = this.cellY[0] + 28;
		this.cellY[3] = this.cellY[0] + 28;
		// iconX and iconY copy the first four cells before the wide-layout branch moves cell 2, so
		// iconY[2] keeps the unadjusted height.
		this.iconX[0] = this.cellX[0];
		this.iconX[1] = this.cellX[1];
		this.iconX[2] = this.cellX[2];
		this.iconX[3] = this.cellX[3];
		this.iconY[0] = this.cellY[0];
		this.iconY[1] = this.cellY[1];
		this.iconY[2] = this.cellY[2];
		this.iconY[3] = this.cellY[3];
		this.labelX = originX + 44 - 1;
		// Cell 4, below cell 0, is 40 pixels lower in the wide layout and 50 pixels lower
		// otherwise. The wide layout also drops cell 2 by 4 pixels.
		if (Game.wideLayout) {
			this.cellY[2] = this.cellY[0] - 2 * this.cellSize + 4;
			this.cellX[4] = this.cellX[0];
			this.cellY[4] = this.cellY[0] + 40;
		} else {
			this.cellX[4] = this.cellX[0];
			this.cellY[4] = this.cellY[0] + 50;
		}

		// baseY fixes cell 0's height as the target the beams and sprites aim at. shakeOffset
		// starts at one cell size. While shaking, update lowers it by 1 and raises shakeCount by
		// 1, which slides the clips paint uses for cell 4 and for the held item.
		this.baseY = this.iconY[0];
		this.shakeOffset = this.cellSize;
		this.shakeCount = 0;
		(new StringBuffer(stringTable[2] == null ? "" : stringTable[2])).append(5).toString();
		this.busy = false;
		// resetAll clears every pick and rebuilds filteredItems and visibleItems, which also picks
		// heldItem afresh.
		this.leftItem = this.confirmButton;
		this.resetAll();
		this.rebuildList(true, false);
	}

	/**
	 * Starts the effects for one press. It stores the code and both values, which are cut to
	 * bytes, so 200 becomes -56; paint shows them in cell 4. It then swaps the centre item to
	 * actionButton, blanks the confirm label, adds one sprite over cell 0 and sends a beam towards
	 * that point from each cell whose index is not a multiple of 4. With five cells those are
	 * cells 1, 2 and 3, and because cell 2 shares cell 0's x, its beam runs straight down.
	 */
	@Override
	public final void onSwipe(int code, int x, int y) {
		Game.resetInput();
		this.pressCode = (short) code;
		this.pressX = (byte) x;
		this.pressY = (byte) y;
		GameState self = this;
		// offsetValue is half the frame width of tile image 10, from row 0 of typeTable, which
		// paintSlots passes to drawRegion as that width. It is used to centre effects on a cell.
		int offsetValue = SpriteEffect2.typeTable[0][10] / 2;
		this.centerItem = this.actionButton;
		this.confirmButton.label = "";
		AnimatedSprite10 sprite = new AnimatedSprite10(this.cellX[2] + offsetValue - 4,
				this.baseY + this.cellSize / 2 - 10, 54);
		this.sprites.addElement(sprite);
		Object placeholder = null;

		for (int index = 0; index < self.cellX.length; ++index) {
			if (index % 4 != 0) {
				LaserBeam beam = new LaserBeam(self.cellX[index] + offsetValue - 4, self.cellY[index] + offsetValue
						- 10, self.cellX[2] + offsetValue - 4, self.baseY + self.cellSize / 2 - 10, 40, 2);
				self.shots.addElement(beam);
			}
		}

		// needsRefresh stays set until the timed reset in update, or resetAll, clears it.
		this.needsRefresh = true;
	}

	/**
	 * Draws every beam in insertion order.
	 */
	private void paintShots(Graphics graphics) {
		for (int index = 0; index < this.shots.size(); ++index) {
			((LaserBeam) this.shots.elementAt(index)).paint(graphics);
		}

	}

	/**
	 * Draws sprites in insertion order, so later ones land over earlier ones.
	 */
	private void paintSprites(Graphics graphics) {
		Game.drawOverlay(graphics);

		for (int index = 0; index < this.sprites.size(); ++index) {
			((AnimatedSprite10) this.sprites.elementAt(index)).paint(graphics);
		}

	}

	/**
	 * Fills lines with the wrapped text for the current pick and, outside compact mode, sizes the
	 * detail box to it. In mode 6 with focus on cell 2, the text is the focused record's monster
	 * playerName and chatText, each passed through GameItem.prefixLines with stringTable[8]. In
	 * every other case it is the selected item's description. The first time an item is described,
	 * hasSkills is set and a byte pair of its cost and the player's id is sent, so the send
	 * happens once per item.
	 */
	public final void updateDescription() {
		if (this.mode == 6) {
			// An empty inventory or a selectedIndex outside visibleItems returns at once. Both
			// lines and the box size then keep their previous values.
			if (Sprite.inventory.size() == 0) {
				return;
			}

			if (this.selectedIndex < 0 || this.selectedIndex > visibleItems.size() - 1) {
				return;
			}

			if (this.focusIndex == 2) {
				if (focusedRecord == null) {
					return;
				}

				GameConfig config = GameAssets.findMonster(focusedRecord.recordId);
				String text = GameItem.prefixLines(config.playerName, stringTable[8]);
				String fullText = text + GameItem.prefixLines(config.chatText, stringTable[8]);
				this.lines = BitmapFont.smallFontArray[0].wrapText(fullText, this.cursorWidth - 10);
			}

			if (this.focusIndex != 2) {
				GameItem item = (GameItem) visibleItems.elementAt(this.selectedIndex);
				if (!item.hasSkills) {
					item.hasSkills = true;
					PacketSender.getInstance().sendBytePair(item.cost, Game.world.player.id);
				}

				this.lines = BitmapFont.smallFontArray[0].wrapText(item.getDescription(false), this.cursorWidth - 10);
			}
		}

		if (this.mode == 5) {
			if (Sprite.inventory.size() == 0) {
				return;
			}

			if (this.selectedIndex < 0 || this.selectedIndex > visibleItems.size() - 1) {
				return;
			}

			GameItem item = (GameItem) visibleItems.elementAt(this.selectedIndex);
			if (!item.hasSkills) {
				item.hasSkills = true;
				PacketSender.getInstance().sendBytePair(item.cost, Game.world.player.id);
			}

			this.lines = BitmapFont.smallFontArray[0].wrapText(item.getDescription(false), this.cursorWidth - 10);
		}

		// A one-line text gets a fixed 35-pixel box centred on the screen's middle. Longer text
		// gets one menu row per line plus 8, with rows 3 pixels tighter for centring, kept below
		// panelY and capped at 150 pixels. With 4 lines and 20-pixel rows the box is 88 high and
		// starts 4 * 17 / 2 = 34 pixels above the middle.
		if (!Game.compactMode && visibleItems.size() > 0) {
			if (this.lines.length == 1) {
				this.cursorHeight = 35;
				this.cursorY = Game.screenHeight / 2 - BitmapFont.smallFontArray[0].getCharHeight() / 2;
			} else {
				this.cursorHeight = this.lines.length * BaseScreen3.menuItemHeight + 8;
				this.cursorY = Game.screenHeight / 2 - this.lines.length * (BaseScreen3.menuItemHeight - 3) / 2;
			}

			if (this.cursorY < panelY) {
				this.cursorY = panelY;
			}

			if (this.cursorHeight > 150) {
				this.cursorHeight = 150;
			}

			this.cursorX = panelX;
		}

		// Outside compact mode, showing the text takes over input. With showDetail set, handleKeys
		// and update scroll the text instead of the strip, and the centre and left items are
		// cleared.
		if (!Game.compactMode) {
			this.showDetail = true;
			this.centerItem = null;
			this.leftItem = null;
		}
	}

	/**
	 * Draws the parent first, then this mode's panel and strip, the cells, beams and sprites, the
	 * press icon in cell 4, the particles and the detail box, with the base class last.
	 */
	@Override
	public final void paint(Graphics graphics) {
		if (this.parentLayer != null) {
			this.parentLayer.paint(graphics);
		}

		if (this.mode == 5) {
			Graphics canvas = graphics;
			GameState self = this;
			// The scroll box frames the panel with the title. itemList is set up with one
			// itemPitch-wide column per visible item and is given the strip's band before the
			// columns are drawn.
			GameAssets.drawScrollBox(graphics, panelX, panelY, panelWidth, panelHeight, 25,
					this.titleText, false, this.listY - 28);
			Game.drawOverlay(graphics);
			this.itemList.setup(visibleItems.size(), this.itemPitch, panelX, panelY + 28 + this.listY,
					panelWidth - 2, 27, false, 0);
			this.itemList.applyClip(graphics, panelX + 2, panelY + 23 + this.listY, panelWidth - 4, 31);

			for (int i = 0; i < visibleItems.size(); ++i) {
				// A selected column gets a filled background. Every column gets its item drawn at
				// its centre and a 1-pixel divider on its left, and an item whose cost matches
				// heldItem's gets a double outline.
				if (self.selectedIndex == i) {
					canvas.setColor(6513507);
					canvas.fillRect(panelX + self.itemPitch * i, panelY + 23 + self.listY, self.itemPitch, 28);
				}

				GameItem item = (GameItem) visibleItems.elementAt(i);
				item.paint(canvas,
						panelX + self.itemPitch * i + self.itemPitch / 2, panelY + 36 + self.listY);
				canvas.setColor(14527502);
				canvas.fillRect(panelX + self.itemPitch * i, panelY + 22 + self.listY, 1, 29);
				if (heldItem != null && heldItem.cost == item.cost) {
					canvas.setColor(3268607);
					canvas.drawRect(panelX + self.itemPitch * i + 1, panelY + 23 + self.listY,
							self.itemPitch - 2, 28);
					canvas.drawRect(panelX + self.itemPitch * i + 2, panelY + 24 + self.listY,
							self.itemPitch - 4, 26);
				}
			}

			// A last divider after the final column closes the strip at panelX + itemPitch *
			// count.
			canvas.setColor(14527502);
			canvas.fillRect(panelX + self.itemPitch * visibleItems.size(), panelY + 22 + self.listY, 1, 29);
			Game.drawOverlay(canvas);
		} else if (this.mode == 6) {
			Graphics canvas = graphics;
			GameState self = this;
			GameAssets.drawScrollBox(graphics, panelX, panelY, panelWidth, panelHeight, 25,
					this.titleText, false, this.listY - 28);
			Game.drawOverlay(graphics);
			// When cell 2 has focus in mode 6, the item strip is replaced by one column showing
			// the focused record's monster sprite and its amount.
			if (this.focusIndex != 2) {
				this.itemList.setup(visibleItems.size(), this.itemPitch, panelX, panelY + 28 + this.listY,
						panelWidth - 2, 27, false, 0);
				this.itemList.applyClip(graphics, panelX + 2, panelY + 23 + this.listY, panelWidth - 4, 31);

				for (int i = 0; i < visibleItems.size(); ++i) {
					if (self.selectedIndex == i) {
						canvas.setColor(6513507);
						canvas.fillRect(panelX + self.itemPitch * i, panelY + 23 + self.listY, self.itemPitch, 28);
					}

					GameItem item = (GameItem) visibleItems.elementAt(i);
					item.paint(canvas,
							panelX + self.itemPitch * i + self.itemPitch / 2, panelY + 36 + self.listY);
					canvas.setColor(14527502);
					canvas.fillRect(panelX + self.itemPitch * i, panelY + 22 + self.listY, 1, 29);
				}

				canvas.setColor(14527502);
				canvas.fillRect(panelX + self.itemPitch * visibleItems.size(), panelY + 22 + self.listY, 1, 29);
			}

			if (focusedRecord != null && self.focusIndex == 2) {
				canvas.setColor(6513507);
				canvas.fillRect(panelX + 3, panelY + 23 + self.listY, self.itemPitch - 3, 28);
				int x = panelX + self.itemPitch / 2;
				int y = panelY + 36;
				SpriteStore.drawSprite(canvas, GameAssets.findMonster(focusedRecord.recordId).spawnX, x, y + self.listY);
				BitmapFont.fontArray[3].drawText(canvas, String.valueOf(focusedRecord.amount),
						panelX + self.itemPitch / 2 + self.cellSize / 2,
						panelY + 50 + self.listY - BitmapFont.fontArray[3].getCharHeight(), 1);
				canvas.setColor(14527502);
				canvas.fillRect(panelX + self.itemPitch, panelY + 22 + self.listY, 1, 29);
			}

			Game.drawOverlay(canvas);
			// Marks the focused cell with a square one pixel larger on each side. It is drawn
			// before paintSlots, so the cell's own square covers it except for a 1-pixel border.
			canvas.setColor(15338765);
			canvas.fillRect(self.cellX[self.focusIndex] - 1, self.cellY[self.focusIndex] - 11, self.cellSize + 2,
					self.cellSize + 2);
		}

		Game.drawOverlay(graphics);
		this.paintSlots(graphics);
		this.paintShots(graphics);
		this.paintSprites(graphics);
		// In mode 5, cell 4 shows the last press, clipped to one cell and slid by shakeOffset.
		// When pressX is 0 the catalog icon for pressCode is drawn; otherwise sprite pressCode +
		// 6500 is drawn with pressY's number beside it.
		if (this.mode == 5) {
			this.paintShots(graphics);
			graphics.setClip(this.cellX[4] + 4, this.cellY[4] - 15 + this.shakeOffset + 3, this.cellSize,
					this.cellSize);
			if (this.pressX == 0) {
				SpriteStore.drawSpriteAt(graphics, UnitController.catalog[this.pressCode].iconId, this.cellX[4] + 4,
						this.cellY[4] - 6, 0);
			} else {
				SpriteStore.drawSpriteAt(graphics, (short) (this.pressCode + 6500), this.cellX[4] + 12,
						this.cellY[4] + 2, 3);
				BitmapFont.fontArray[3].drawText(graphics, String.valueOf(this.pressY), this.cellX[4] + 18,
						this.cellY[4] + 2, 1);
			}
		}

		// Particles are drawn after the cells and press icon but before the detail box.
		for (int index = 0; index < this.particles.size(); ++index) {
			((AnimatedSprite10) this.particles.elementAt(index)).paint(graphics);
		}

		this.paintDetail(graphics);
		super.paint(graphics);
	}

	/**
	 * Draws the cells. In mode 5, cells 0 and 4 are framed squares and the others show a frame of
	 * tile image 10, skipped if that image is absent; in mode 6 every cell is a framed square. A
	 * framed square is a filled square with a smaller inner square inset by 1 pixel, its top 10
	 * pixels above the cell's y.
	 */
	private void paintSlots(Graphics graphics) {
		if (this.mode == 5) {
			for (int index = 0; index < this.cellX.length; ++index) {
				if (index % 4 == 0) {
					graphics.setColor(16777215);
					graphics.fillRect(this.cellX[index], this.cellY[index] - 10, this.cellSize, this.cellSize);
					graphics.setColor(6513507);
					graphics.fillRect(this.cellX[index] + 1, this.cellY[index] - 9, this.cellSize - 2,
							this.cellSize - 2);
				} else if (GameAssets.getTileImage(10) != null) {
					// The frame is a horizontal band of the image at y = animTick * frame height,
					// so animTick cycling through 0, 1 and 2 steps through three stacked frames.
					graphics.drawRegion(GameAssets.getTileImage(10), 0,
							this.animTick * SpriteEffect2.typeTable[1][10],
							SpriteEffect2.typeTable[0][10],
							SpriteEffect2.typeTable[1][10], 0, this.cellX[index] - 3,
							this.cellY[index] - 10, 0);
				}
			}
		} else if (this.mode == 6) {
			for (int index = 0; index < this.cellX.length; ++index) {
				graphics.setColor(16777215);
				graphics.fillRect(this.cellX[index], this.cellY[index] - 10, this.cellSize, this.cellSize);
				graphics.setColor(6513507);
				graphics.fillRect(this.cellX[index] + 1, this.cellY[index] - 9, this.cellSize - 2, this.cellSize - 2);
			}
		}

		// Outside mode 1 the held and equipped items are drawn on their cells, and in mode 6
		// slotFilled records each one drawn, which allSlotsFilled reads. The cells match
		// isEquippedInOtherSlot's focus values: held item 5, A 1, B 3, C 4, D 6.
		if (this.mode != 1) {
			if (heldItem != null && this.mode != 5 && this.mode != 6) {
				heldItem.paint(graphics, this.cellX[0] + 10, this.cellY[0]);
			}

			if (this.mode == 6) {
				if (heldItem != null) {
					heldItem.paint(graphics, this.cellX[5] + this.cellSize / 2, this.cellY[5] + 1);
					this.slotFilled[5] = true;
				}

				if (this.equipSlotA != null) {
					this.equipSlotA.paint(graphics, this.cellX[1] + this.cellSize / 2,
							this.cellY[1] + 1);
					this.slotFilled[0] = true;
				}

				// slotActive[1] draws the focused record's monster in cell 2. It reads
				// focusedRecord directly, so focusedRecord must be set whenever this flag is set.
				if (this.slotActive[1]) {
					int x = this.cellX[2] + this.cellSize / 2;
					SpriteStore.drawSprite(graphics, GameAssets.findMonster(focusedRecord.recordId).spawnX, x,
							this.cellY[2]);
					this.slotFilled[1] = true;
				}

				if (this.equipSlotB != null) {
					this.equipSlotB.paint(graphics, this.cellX[3] + this.cellSize / 2,
							this.cellY[3] + 1);
					this.slotFilled[2] = true;
				}

				if (this.equipSlotC != null) {
					this.equipSlotC.paint(graphics, this.cellX[4] + this.cellSize / 2,
							this.cellY[4] + 1);
					this.slotFilled[3] = true;
				}

				if (this.equipSlotD != null) {
					this.equipSlotD.paint(graphics, this.cellX[6] + this.cellSize / 2,
							this.cellY[6] + 1);
					this.slotFilled[4] = true;
				}
			}

			// In mode 5 the held item is clipped to cell 0 and slides down by shakeCount, so it
			// moves with the shake.
			if (heldItem != null && this.mode == 5) {
				Game.drawOverlay(graphics);
				graphics.setClip(this.cellX[0], this.cellY[0] - this.cellSize / 4 + this.shakeCount - 5,
						this.cellSize, this.cellSize);
				heldItem.paint(graphics, this.cellX[0] + 11, this.cellY[0] + 1);
			}

		}
	}

	/**
	 * Draws the detail box and its lines. With a panel at least 300 wide the background is drawn
	 * every time; otherwise it is drawn only when the text shows. The text shows when showDetail
	 * is set or in compact mode.
	 */
	private void paintDetail(Graphics graphics) {
		Game.drawOverlay(graphics);
		int scrollY;
		if (panelWidth >= 300) {
			this.paintDetailBackground(graphics);
			if (!this.showDetail && !Game.compactMode) {
				return;
			}
		} else {
			if (!this.showDetail && !Game.compactMode) {
				return;
			}

			this.paintDetailBackground(graphics);
		}

		// detailList is set up with one row per line. In compact mode the list and its band are
		// lifted by 24 pixels.
		scrollY = Game.compactMode ? 24 : 0;
		this.detailList.setup(this.lines.length, BaseScreen3.menuItemHeight - 2, this.cursorX, this.cursorY - scrollY,
				this.cursorWidth - 2, this.cursorHeight - 10, true, 0);
		this.detailList.applyClip(graphics, this.cursorX,
				this.cursorY + (Game.compactMode ? 2 : 10) - scrollY, this.cursorWidth - 2, this.cursorHeight - 15);

		for (int line = 0; line < this.lines.length; ++line) {
			if (!this.lines[line].equals("")) {
				// a leading digit selects the font, other text uses the first font
				int fontIndex = (byte) (this.lines[line].charAt(0) - 48);
				int start = 1;
				// For example, "2Hello" draws "Hello" in font 2. A leading 5 to 9 is still skipped
				// but drawn in font 0. A line with no leading digit draws whole in font 0. Rows
				// are menuItemHeight - 3 apart, starting 14 pixels below cursorY, or 20 pixels
				// above it in compact mode (6 - 24 - 2).
				if (!GameState.isDigit(this.lines[line].charAt(0))) {
					fontIndex = 0;
					start = 0;
				}

				BitmapFont.smallFontArray[fontIndex >= 5 ? 0 : fontIndex].drawText(graphics,
						this.lines[line].substring(start), this.cursorX + 8, this.cursorY
								+ line * (BaseScreen3.menuItemHeight - 3) + (Game.compactMode ? 6 : 14)
								- (scrollY + (Game.compactMode ? 2 : 0)),
						0);
			}
		}

	}

	/**
	 * Fills the box and outlines it in a second colour, 27 pixels above cursorY in compact mode or
	 * 10 pixels below it otherwise. The box is 8 pixels shorter than cursorHeight.
	 */
	private void paintDetailBackground(Graphics graphics) {
		graphics.setColor(25695);
		int offsetY = Game.compactMode ? -27 : 10;
		graphics.fillRect(this.cursorX + 2, this.cursorY + offsetY, this.cursorWidth, this.cursorHeight - 8);
		graphics.setColor(16774720);
		graphics.drawRect(this.cursorX + 2, this.cursorY + offsetY, this.cursorWidth, this.cursorHeight - 8);
	}

	/**
	 * Advances one frame in this order: shake, beams, sprites, the mode-6 close timer, the trails
	 * and particles, the mode-5 reset timer and the parent, then list input and pointer picks, and
	 * finally the base update. Beams and particles add sprites, and the mode-5 reset waits until
	 * the sprites vector is empty.
	 */
	@Override
	public final void update() {
		// While shaking, every second tick lowers shakeOffset by 1 and raises shakeCount by 1
		// until shakeOffset reaches 0. Starting from 22, that takes 22 steps, or 44 ticks.
		if (this.shaking && Game.tick % 2 == 0 && this.shakeOffset > 0) {
			this.shakeOffset -= 1;
			this.shakeCount += 1;
		}

		GameState self = this;
		int offsetValue = SpriteEffect2.typeTable[0][10] / 2;

		int index;
		LaserBeam beam;
		for (index = 0; index < self.shots.size(); ++index) {
			beam = (LaserBeam) self.shots.elementAt(index);
			// In mode 5, while shakeOffset is above 4, each beam adds two falling sprites from the
			// point over cell 0 that are given cell 4's height. Every second tick it also adds a
			// sprite at that point. In every mode, each beam leaves a sprite at its end point
			// every second tick.
			if (beam != null && self.mode == 5) {
				if (self.shakeOffset > 4) {
					GameState target = self;
					int halfWidth = SpriteEffect2.typeTable[0][10] / 2;

					for (int step = 0; step < 2; ++step) {
						FallingSprite falling = new FallingSprite(target.cellX[2] + halfWidth - 4,
								target.baseY + target.cellSize / 2 - 10, step * 2,
								target.cellY[4] + target.cellSize / 2 - 10, 0);
						target.sprites.addElement(falling);
					}
				}

				if (Game.tick % 2 == 0) {
					AnimatedSprite10 sprite = new AnimatedSprite10(self.cellX[2] + offsetValue - 4,
							self.baseY + self.cellSize / 2 - 10, 54);
					self.sprites.addElement(sprite);
				}
			}

			beam.tick();
			if (Game.tick % 2 == 0) {
				AnimatedSprite10 sprite = new AnimatedSprite10(beam.endX, beam.endY, 54);
				self.sprites.addElement(sprite);
			}

			// A beam whose enabled flag is set is removed. Setting pendingRebuild starts the
			// mode-5 reset below, and setting spawning lets mode 6 launch trails.
			if (beam.enabled) {
				self.shots.removeElement(beam);
				self.pendingRebuild = true;
				self.spawning = true;
			}
		}

		self = this;
		for (index = 0; index < self.sprites.size(); ++index) {
			AnimatedSprite10 sprite = (AnimatedSprite10) self.sprites.elementAt(index);
			if (sprite != null) {
				sprite.tick();
			}

			// Each finished sprite is removed; one of type -1 also sets shaking first.
			if (sprite.finished && sprite.type == -1) {
				self.shaking = true;
				self.sprites.removeElement(sprite);
			}

			if (sprite.finished) {
				self.sprites.removeElement(sprite);
			}
		}

		// In mode 6, closing turns the centre item to actionButton and blanks the left label while
		// timer counts down. Once the timer is below 0 and no beams remain, it returns to 15 and
		// resetSelection clears the picks. Starting from 15, that is 16 frames.
		if (this.mode == 6 && this.closing) {
			this.centerItem = this.actionButton;
			this.leftKey.label = "";
			if (this.timer >= 0) {
				--this.timer;
			}

			if (this.timer < 0 && this.shots.size() <= 0) {
				this.timer = 15;
				this.resetSelection();
				this.closing = false;
			}
		}

		// In compact mode the detail text shows all the time, so the description is refreshed
		// every frame while items exist.
		if (Game.compactMode && visibleItems.size() > 0) {
			this.updateDescription();
		}

		// cooldown counts down to -1. launchBeams sets it to its last beam's value, 12 with five
		// cells, and trails wait until it is below 0.
		if (this.cooldown >= 0) {
			--this.cooldown;
		}

		// Every 15th tick, while spawning in mode 6 and fewer than 3 rounds have run, one
		// PathTrail goes from each cell except 0 to cell 0. At most 3 rounds are added per reset.
		if (this.cooldown < 0 && this.spawning && Game.tick % 15 == 0 && this.spawnCount < 3
				&& this.mode == 6) {
			Object placeholder = null;

			for (index = 1; index < this.cellX.length; ++index) {
				PathTrail trail = new PathTrail(this.cellX[index] + this.cellSize / 2, this.cellY[index],
						this.cellX[0] + this.cellSize / 2, this.cellY[0]);
				this.particles.addElement(trail);
			}

			this.spawnCount += 1;
		}

		// A finished particle bursts at cell 0: ten falling sprites headed 80 pixels below it and
		// one sprite of type 50 are added. The particle is queued in removedSprites and removed
		// after the loop, so the loop's indexes stay valid.
		for (index = 0; index < this.particles.size(); ++index) {
			AnimatedSprite10 sprite = (AnimatedSprite10) this.particles.elementAt(index);
			sprite.tick();
			if (sprite.finished) {
				Object placeholder = null;
				Object otherPlaceholder = null;

				for (int burst = 0; burst < 10; ++burst) {
					FallingSprite falling = new FallingSprite(this.cellX[0] + this.cellSize / 2,
							this.cellY[0], 0, this.cellY[0] + 80, -1);
					this.sprites.addElement(falling);
				}

				AnimatedSprite10 flash = new AnimatedSprite10(this.cellX[0] + this.cellSize / 2,
						this.cellY[0], 50);
				this.sprites.addElement(flash);
				this.removedSprites.addElement(sprite);
			}
		}

		for (index = 0; index < this.removedSprites.size(); ++index) {
			this.particles.removeElement(this.removedSprites.elementAt(index));
		}

		this.removedSprites.removeAllElements();
		// Modes 5 and 6 put inputMode back to 1 each frame before list input, which may set it to
		// 0 for an altList pick.
		if (this.mode == 5 || this.mode == 6) {
			this.inputMode = 1;
		}

		// animTick cycles 0, 1, 2 and picks the tile frame paintSlots draws.
		this.animTick += 1;
		if (this.animTick >= 3) {
			this.animTick = 0;
		}

		// Mode-5 reset: after a beam has finished and all sprites are gone, timer counts 16
		// frames. Then heldItem is cleared, the confirm label and centre item are restored, and
		// resetAll rebuilds the lists, which may pick a new heldItem.
		if (this.pendingRebuild && this.sprites.size() <= 0 && this.mode == 5) {
			if (this.timer >= 0) {
				--this.timer;
			}

			if (this.timer < 0) {
				heldItem = null;
				this.pendingRebuild = false;
				this.needsRefresh = false;
				this.timer = 15;
				this.confirmButton.label = stringTable[0];
				this.centerItem = this.cancelButton;
				this.resetAll();
			}
		}

		if (this.parentLayer != null) {
			this.parentLayer.update();
		}

		// inputDelay counts down and stays at 0. Compact-mode strip and altList picks wait until
		// it reaches 0.
		if (this.inputDelay > 0) {
			--this.inputDelay;
		}

		if (this.inputDelay <= 0) {
			this.inputDelay = 0;
		}

		boolean listPicked = false;
		boolean altPicked = false;
		if (Game.activeList == null) {
			// In compact mode at most one list stays activated, checked in the order detail, item,
			// alt. A pick from itemList or altList stores its selection, runs the right item's
			// action when showDetail is set and Game.canAct allows it, and then, unless paused,
			// runs cancelButton's action.
			if (Game.compactMode) {
				if (this.detailList.activated) {
					this.itemList.activated = false;
					this.altList.activated = false;
				} else if (this.itemList.activated) {
					this.detailList.activated = false;
					this.altList.activated = false;
				} else if (this.altList.activated) {
					this.itemList.activated = false;
					this.detailList.activated = false;
				}

				if (this.itemList.activated && !Game.pointerPressed && this.inputDelay == 0) {
					this.inputMode = 1;
					ToggleState itemState = this.itemList.step();
					if (itemState.enabled || itemState.active) {
						this.selectedIndex = itemState.selection;
						this.queuedIndex = itemState.selection;
						listPicked = true;
						if (this.rightItem != null && this.showDetail && Game.canAct()) {
							this.rightItem.action.execute();
						}
					}
				}

				this.itemList.animate();
				if (this.altList.activated && !Game.pointerPressed && this.inputDelay == 0) {
					this.inputMode = 0;
					ToggleState altState = this.altList.step();
					if (altState.enabled || altState.active) {
						this.queuedIndexB = altState.selection;
						this.queuedIndexC = altState.selection;
						altPicked = true;
						if (this.rightItem != null && this.showDetail && Game.canAct()) {
							this.rightItem.action.execute();
						}
					}
				}

				this.altList.animate();
				Object placeholder = null;
				if (this.detailList.activated && !Game.pointerPressed) {
					this.detailList.step();
				}

				this.detailList.animate();
				if (!Game.paused) {
					// A strip pick runs cancelButton's action only when selectedIndex lies inside
					// visibleItems, after restoring it from queuedIndex if that is not -1. An
					// altList pick needs queuedIndexB inside filteredItems.
					if (this.itemList.activated && listPicked) {
						if (this.selectedIndex > -1 && this.selectedIndex <= visibleItems.size() - 1) {
							if (this.queuedIndex != -1) {
								this.selectedIndex = this.queuedIndex;
							}

							this.cancelButton.action.execute();
						}
					} else if (this.altList.activated && altPicked && this.queuedIndexB > -1
							&& this.queuedIndexB <= filteredItems.size() - 1) {
						if (this.queuedIndexC != -1) {
							this.queuedIndexB = this.queuedIndexC;
						}

						this.cancelButton.action.execute();
					}

					// All three lists are deactivated each frame the game is not paused, so each
					// pick must come from a fresh activation.
					this.detailList.activated = false;
					this.itemList.activated = false;
					this.altList.activated = false;
				}
			} else if (!this.showDetail) {
				ToggleState itemState = this.itemList.step();
				if (itemState.enabled || itemState.active) {
					this.selectedIndex = itemState.selection;
					this.itemList.scrollTo(this.selectedIndex * (this.itemPitch + 2));
				}

				this.itemList.animate();
				ToggleState altState = this.altList.step();
				if (altState.enabled || altState.active) {
					this.queuedIndexB = altState.selection;
					this.altList.scrollTo(this.queuedIndexB * (this.itemPitch + 2));
				}

				this.altList.animate();
			} else {
				// With the detail shown, only the text list steps and scrolls.
				this.detailList.step();
				Object placeholder = null;
				this.detailList.animate();
			}
		}

		// A pointer release in mode 6 focuses the cell under it, testing cells 1 onward against
		// the square paintSlots draws, 10 pixels above cellY, and resets the strip selection.
		// Clearing the flag means each release is handled once.
		if (Game.pointerReleased && this.mode == 6) {
			Game.pointerReleased = false;

			for (index = 1; index < this.cellX.length; ++index) {
				if (Game.pointerX >= this.cellX[index] && Game.pointerX <= this.cellX[index] + this.cellSize
						&& Game.pointerY >= this.cellY[index] - 10
						&& Game.pointerY <= this.cellY[index] - 10 + this.cellSize) {
					this.focusIndex = (byte) index;
					this.selectedIndex = 0;
					this.itemList.scrollTo(this.itemPitch);
				}
			}
		}

		super.update();
	}

	/**
	 * With the detail shown, keys 2 and 8 scroll the text by 50 pixels, kept between 0 and maxX.
	 * Otherwise they move the focused cell and keys 4 and 6 move through the strip. Key 2 is
	 * ignored in mode 5 in both cases.
	 */
	@Override
	public final void handleKeys() {
		if (this.showDetail) {
			if (Game.keyPressed[2] && this.mode != 5) {
				Game.keyPressed[2] = false;
				this.detailList.targetX -= 50;
				if (this.detailList.targetX < 0) {
					this.detailList.targetX = 0;
				}
			} else if (Game.keyPressed[8]) {
				Game.keyPressed[8] = false;
				this.detailList.targetX += 50;
				if (this.detailList.targetX > this.detailList.maxX) {
					this.detailList.targetX = this.detailList.maxX;
				}
			}
		} else {
			if (Game.keyPressed[2] && this.mode != 5) {
				Game.keyPressed[2] = false;
				// Each focus move first queues the equipped and held items that are set into
				// pendingEffects. Focus wraps within 1 to 6, so 1 - 1 = 0 becomes 6 and 6 + 1 = 7
				// becomes 1.
				this.focusIndex -= 1;
				if (this.equipSlotA != null) {
					this.pendingEffects.addElement(this.equipSlotA);
				}

				if (this.equipSlotB != null) {
					this.pendingEffects.addElement(this.equipSlotB);
				}

				if (this.equipSlotC != null) {
					this.pendingEffects.addElement(this.equipSlotC);
				}

				if (heldItem != null) {
					this.pendingEffects.addElement(heldItem);
				}

				if (this.equipSlotD != null) {
					this.pendingEffects.addElement(this.equipSlotD);
				}

				if (this.focusIndex < 1) {
					this.focusIndex = 6;
				}

				if (this.mode == 6) {
					this.selectedIndex = 0;
					this.itemList.scrollTo(this.itemPitch);
				}
			} else if (Game.keyPressed[8]) {
				Game.keyPressed[8] = false;
				if (this.equipSlotA != null) {
					this.pendingEffects.addElement(this.equipSlotA);
				}

				if (this.equipSlotB != null) {
					this.pendingEffects.addElement(this.equipSlotB);
				}

				if (this.equipSlotC != null) {
					this.pendingEffects.addElement(this.equipSlotC);
				}

				if (heldItem != null) {
					this.pendingEffects.addElement(heldItem);
				}

				if (this.equipSlotD != null) {
					this.pendingEffects.addElement(this.equipSlotD);
				}

				++this.focusIndex;
				if (this.focusIndex > 6) {
					this.focusIndex = 1;
				}

				if (this.mode == 6) {
					this.selectedIndex = 0;
					this.itemList.scrollTo(this.itemPitch);
				}
			}

			if (Game.keyPressed[4]) {
				Game.keyPressed[4] = false;
				this.selectedIndex -= 1;
				// The strip selection wraps at both ends. With an empty list, key 4 leaves
				// selectedIndex at -1 and key 6 sets it to 0.
				if (this.selectedIndex < 0) {
					this.selectedIndex = visibleItems.size() - 1;
				}

				this.itemList.scrollTo(this.selectedIndex * this.itemPitch);
			} else if (Game.keyPressed[6]) {
				Game.keyPressed[6] = false;
				++this.selectedIndex;
				if (this.selectedIndex > visibleItems.size() - 1) {
					this.selectedIndex = 0;
				}

				this.itemList.scrollTo(this.selectedIndex * this.itemPitch);
			}
		}

		super.handleKeys();
	}

	/**
	 * Refills filteredItems from UnitController.queued and then from UnitController.cache, keeping
	 * units whose monster state fits the mode: STATE_PRIMARY in mode 0, STATE_SECONDARY in 2,
	 * STATE_TERTIARY in 3 and state 0 otherwise. Each saved record is re-pointed at the unit with
	 * its recordId: queued units match inactive records and cached units match active ones. Every
	 * cached unit added is flagged active. visibleItems is then replaced by a GameItem query for
	 * the mode.
	 */
	private void rebuildList(boolean keepSelection, boolean keepFocus) {
		filteredItems.removeAllElements();
		visibleItems.removeAllElements();
		Vector items = UnitController.queued;
		int size = items.size();
		boolean foundA = false;
		boolean foundB = false;
		boolean foundC = false;

		int index;
		EntityRecord unit;
		GameConfig config;
		for (index = 0; index < size; ++index) {
			unit = (EntityRecord) items.elementAt(index);
			config = GameAssets.findMonster(unit.recordId);
			// In any mode other than 0, 2 and 3, focusedRecord is set in mode 6 to the last
			// matching queued unit.
			if (this.mode == 0) {
				if (config.state == GameConfig.STATE_PRIMARY) {
					if (savedRecordA != null && savedRecordA.recordId == unit.recordId && !savedRecordA.active) {
						savedRecordA = unit;
						foundA = true;
					}

					filteredItems.addElement(unit);
				}
			} else if (this.mode == 2) {
				if (config.state == GameConfig.STATE_SECONDARY) {
					if (savedRecordA != null && savedRecordA.recordId == unit.recordId && !savedRecordA.active) {
						savedRecordA = unit;
					}

					filteredItems.addElement(unit);
				}
			} else if (this.mode == 3) {
				if (config.state == GameConfig.STATE_TERTIARY) {
					if (savedRecordA != null && savedRecordA.recordId == unit.recordId && !savedRecordA.active) {
						savedRecordA = unit;
					}

					filteredItems.addElement(unit);
				}
			} else if (config.state == 0) {
				if (savedRecordA != null && savedRecordA.recordId == unit.recordId && !savedRecordA.active) {
					savedRecordA = unit;
					foundA = true;
				}

				if (savedRecordB != null && savedRecordB.recordId == unit.recordId && !savedRecordB.active) {
					savedRecordB = unit;
					foundB = true;
				}

				if (savedRecordC != null && savedRecordC.recordId == unit.recordId && !savedRecordC.active) {
					savedRecordC = unit;
					foundC = true;
				}

				if (this.mode == 6) {
					focusedRecord = unit;
				}

				filteredItems.addElement(unit);
			}
		}

		items = UnitController.cache;
		size = items.size();
		boolean active;
		active = false;
		boolean activeB = false;
		boolean activeC = false;

		for (int index2 = 0; index2 < size; ++index2) {
			EntityRecord unit2 = (EntityRecord) items.elementAt(index2);
			GameConfig config2 = GameAssets.findMonster(unit2.recordId);
			if (this.mode == 0) {
				if (config2.state == GameConfig.STATE_PRIMARY) {
					if (savedRecordA != null && savedRecordA.recordId == unit2.recordId && savedRecordA.active) {
						savedRecordA = unit2;
						active = true;
					}

					filteredItems.addElement(unit2);
					unit2.active = true;
				}
			} else if (this.mode == 2) {
				if (config2.state == GameConfig.STATE_SECONDARY) {
					if (savedRecordA != null && savedRecordA.recordId == unit2.recordId && savedRecordA.active) {
						savedRecordA = unit2;
					}

					filteredItems.addElement(unit2);
					unit2.active = true;
				}
			} else if (this.mode == 3) {
				if (config2.state == GameConfig.STATE_TERTIARY) {
					if (savedRecordA != null && savedRecordA.recordId == unit2.recordId && savedRecordA.active) {
						savedRecordA = unit2;
					}

					filteredItems.addElement(unit2);
					unit2.active = true;
				}
			} else if (config2.state == 0) {
				if (savedRecordA != null && savedRecordA.recordId == unit2.recordId && savedRecordA.active) {
					savedRecordA = unit2;
					active = true;
				}

				if (savedRecordB != null && savedRecordB.recordId == unit2.recordId && savedRecordB.active) {
					savedRecordB = unit2;
					activeB = true;
				}

				if (savedRecordC != null && savedRecordC.recordId == unit2.recordId && savedRecordC.active) {
					savedRecordC = unit2;
					activeC = true;
				}

				filteredItems.addElement(unit2);
				unit2.active = true;
			}
		}

		// In mode 0, savedRecordA is cleared if it matched neither list. savedRecordB and
		// savedRecordC are only matched in the last branch, so mode 0 clears both every time.
		if (this.mode == 0) {
			if (!foundA && !active) {
				savedRecordA = null;
			}

			if (!foundB && !activeB) {
				savedRecordB = null;
			}

			if (!foundC && !activeC) {
				savedRecordC = null;
			}
		}

		// filterMode is private and set to 1 only in the static block, so modes 0 and 2 query
		// category 1.
		if (this.mode == 0) {
			visibleItems = GameItem.itemsInCategory(filterMode);
		} else if (this.mode == 2) {
			visibleItems = GameItem.itemsByCategoryAndFlag(filterMode, 1);
		} else if (this.mode == 3) {
			visibleItems = GameItem.itemsExceptCategory(0);
		} else {
			visibleItems = GameItem.getPurchasableItems();
		}

		// heldItem becomes the first visible item with cost 0. If no item has cost 0, heldItem
		// keeps its previous value, which resetSelection and resetAll clear beforehand.
		for (index = 0; index < visibleItems.size(); ++index) {
			GameItem item = (GameItem) visibleItems.elementAt(index);
			if (0 == item.cost) {
				heldItem = item;
				return;
			}
		}

	}

	/**
	 * Clears savedRecordA, focusedRecord, the four equip slots, heldItem, the pending effects and
	 * both slot flag arrays. It restores the left label and the centre item, stops trail spawning
	 * and rebuilds the lists; savedRecordB and savedRecordC are kept.
	 */
	private void resetSelection() {
		savedRecordA = null;
		this.leftKey.label = stringTable[5];
		this.centerItem = this.cancelButton;
		this.spawning = false;
		this.spawnCount = 0;
		this.equipSlotA = null;
		focusedRecord = null;
		this.equipSlotB = null;
		this.equipSlotC = null;
		this.equipSlotD = null;
		this.pendingEffects.removeAllElements();

		for (int index = 0; index < this.slotFilled.length; ++index) {
			this.slotFilled[index] = false;
			this.slotActive[index] = false;
		}

		heldItem = null;
		this.rebuildList(true, false);
	}

	/**
	 * Does everything resetSelection does, and also stops closing, returns focus to cell 5, clears
	 * needsRefresh, savedRecordB and savedRecordC, and rebuilds again without them.
	 */
	private void resetAll() {
		if (this.mode == 5) {
			this.centerItem = this.cancelButton;
		}

		this.spawning = false;
		this.spawnCount = 0;
		this.closing = false;
		this.resetSelection();
		this.focusIndex = 5;
		this.needsRefresh = false;
		savedRecordB = null;
		savedRecordC = null;
		heldItem = null;
		this.rebuildList(true, false);
	}

	@Override
	public final void onHide() {
		super.onHide();
	}

	@Override
	public final void onEnter(BaseScreen3 parent) {
		// The parent is stored so paint and update run it beneath this screen each frame.
		this.parentLayer = parent;
		super.onEnter(parent);
	}

	/** True if the character is a digit: a line of text that starts with one is drawn in the font of that number. */
	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Returns true only when all six slotFilled flags are set. paintSlots sets each flag in mode 6
	 * as it draws that slot, and resetSelection clears them.
	 */
	public static boolean allSlotsFilled(GameState state) {
		for (int i = 0; i < state.slotFilled.length; ++i) {
			if (!state.slotFilled[i]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Queues a ring of beams: one from cell 6 to cell 1 with last argument 3, then one from each
	 * cell to the next with last argument 6 + 2 * index. cooldown ends at the final beam's value,
	 * for example 12 for index 3, which holds back the trails in update.
	 */
	public static void launchBeams(GameState state) {
		Object placeholder = null;
		LaserBeam firstBeam = new LaserBeam(state.cellX[6] + state.cellSize / 2, state.cellY[6],
				state.cellX[1] + state.cellSize / 2, state.cellY[1], 100, 3, 3);
		state.shots.addElement(firstBeam);

		for (int index = 1; index < state.cellX.length - 1; ++index) {
			LaserBeam beam = new LaserBeam(state.cellX[index] + state.cellSize / 2, state.cellY[index],
					state.cellX[index + 1] + state.cellSize / 2, state.cellY[index + 1], 100, 3, 6 + (index << 1));
			state.shots.addElement(beam);
			state.cooldown = 6 + (index << 1);
		}

	}

	/**
	 * For the focused cell, reports whether the item's cost matches another slot's item, using
	 * cost as the identity. Focus 1 is equipSlotA, 3 is B, 4 is C, 5 is the held item and 6 is D;
	 * each case compares the item with every other slot. Any other focus returns false.
	 */
	public static boolean isEquippedInOtherSlot(GameState state, GameItem item) {
		switch (state.focusIndex) {
		case 1:
			if (heldItem != null && heldItem.cost == item.cost || state.equipSlotB != null
					&& state.equipSlotB.cost == item.cost
					|| state.equipSlotC != null && state.equipSlotC.cost == item.cost
					|| state.equipSlotD != null && state.equipSlotD.cost == item.cost) {
				return true;
			}
			break;
		case 3:
			if (heldItem != null && heldItem.cost == item.cost || state.equipSlotA != null
					&& state.equipSlotA.cost == item.cost
					|| state.equipSlotC != null && state.equipSlotC.cost == item.cost
					|| state.equipSlotD != null && state.equipSlotD.cost == item.cost) {
				return true;
			}
			break;
		case 4:
			if (heldItem != null && heldItem.cost == item.cost || state.equipSlotB != null
					&& state.equipSlotB.cost == item.cost
					|| state.equipSlotA != null && state.equipSlotA.cost == item.cost
					|| state.equipSlotD != null && state.equipSlotD.cost == item.cost) {
				return true;
			}
			break;
		case 5:
			if (state.equipSlotA != null && state.equipSlotA.cost == item.cost
					|| state.equipSlotB != null && state.equipSlotB.cost == item.cost
					|| state.equipSlotC != null && state.equipSlotC.cost == item.cost
					|| state.equipSlotD != null && state.equipSlotD.cost == item.cost) {
				return true;
			}
			break;
		case 6:
			if (heldItem != null && heldItem.cost == item.cost || state.equipSlotB != null
					&& state.equipSlotB.cost == item.cost
					|| state.equipSlotC != null && state.equipSlotC.cost == item.cost
					|| state.equipSlotA != null && state.equipSlotA.cost == item.cost) {
				return true;
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Returns slots 1 to 5 unchanged and 0 for every other value.
	 */
	private static int slotValue(int slot) {
		switch (slot) {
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

	/**
	 * Decodes encoded into out starting at index start. Each char is XORed with key and with one
	 * of seven masks chosen by its position mod 7, and the result is split into interned entries
	 * by the loop below.
	 */
	private static void decodeStrings(String encoded, int key, String[] out, int start) {
		char[] chars = encoded.toCharArray();

		for (int index = 0; index < chars.length; ++index) {
			int keyMask;
			switch (index % 7) {
			case 0:
				keyMask = 51803;
				break;
			case 1:
				keyMask = 46309;
				break;
			case 2:
				keyMask = 26555;
				break;
			case 3:
				keyMask = 57602;
				break;
			case 4:
				keyMask = 58302;
				break;
			case 5:
				keyMask = 8294;
				break;
			default:
				keyMask = 6313;
				break;
			}

			// XOR undoes itself, so applying the same key and masks a second time gives back the
			// input.
			chars[index] ^= key ^ keyMask;
		}

		int position = 0;
		int slot = start;

		// each entry is a length char followed by that many chars
		while (position < chars.length) {
			char len = chars[position];
			position++;
			// Writing more entries than out has room for, or reading a length that runs past the
			// end, throws.
			out[slot] = new String(chars, position, len).intern();
			position += len;
			++slot;
		}

	}

	/**
	 * Read as labels and texts: 0 the confirm label, 1 and 3 titles, 2 read in open, 4 the hint, 5
	 * the left key, 6 the action button, 7 the back button and 8 the prefix in updateDescription.
	 */
	private static final String[] stringTable = new String[9];

	static {
		// Runs before any instance exists, which matters because the instance initializer and
		// constructor both read stringTable.
		decodeStrings("", 21399, stringTable, 0);
		int seed = 30863 << 16 | 24020;
		filteredItems = new Vector();
		savedRecordA = null;
		savedRecordB = null;
		savedRecordC = null;
		focusedRecord = null;
		visibleItems = new Vector();
		enabled = true;
		defaultSlot = -1;
		maxSlots = -1;
		minSlots = -1;
		sortMode = 0;
		filterMode = 1;
	}

	/**
	 * Cycles 0 to 2 in update and selects the tile frame.
	 */
	private byte animTick;
	/**
	 * The items shown in the strip, replaced on each rebuild by a GameItem query result.
	 */
	public static Vector visibleItems;
	private static short defaultSlot;
	private static short maxSlots;
	private static short minSlots;
	private static byte filterMode;
	public static boolean enabled;
	private static byte sortMode;
	public boolean shaking;
	private boolean pendingRebuild;
	public boolean needsRefresh;
	public boolean spawning;
	public boolean closing;
	private int baseY;
	public int shakeCount;
	public int shakeOffset;
	/**
	 * The focused cell: 1 to 6 under the keys and 5 after a reset, which is the held item's cell.
	 */
	public byte focusIndex;
	/**
	 * Side of each square cell in pixels; 22 from the initializer.
	 */
	public int cellSize;
	private MenuItem5 backButton;
	public MenuItem5 cancelButton;
	public MenuItem5 confirmButton;
	private MenuItem5 actionButton;
	public MenuItem5 leftKey;
	/**
	 * Set by paintSlots in mode 6 as each slot's item is drawn; allSlotsFilled needs all six.
	 */
	private boolean[] slotFilled;
	public boolean[] slotActive;
	/**
	 * Receives the set items on each focus move; cleared by resetState and resetSelection.
	 */
	private Vector pendingEffects;
	private short pressCode;
	private byte pressX;
	private byte pressY;
	private Vector sprites;
	private Vector shots;
	/**
	 * The held item, drawn in cell 5 in mode 6 and in cell 0 in mode 5, and taken from the first
	 * cost-0 visible item.
	 */
	public static GameItem heldItem;
	public GameItem equipSlotA;
	public GameItem equipSlotB;
	public GameItem equipSlotC;
	public GameItem equipSlotD;
	/**
	 * Records kept across rebuilds; rebuildList re-points each one at the current unit with the
	 * same recordId.
	 */
	private static EntityRecord savedRecordA;
	private static EntityRecord savedRecordB;
	private static EntityRecord savedRecordC;
	public static EntityRecord focusedRecord;
	/**
	 * Cell positions, allocated by open with five entries. Each y is the cell's top plus 10.
	 */
	private int[] cellX;
	private int[] cellY;
	private int[] iconX;
	private int[] iconY;
	public boolean busy;
	private boolean pendingClose;
	private String hintText;
	private Vector removedSprites;
	/**
	 * Frame countdown from 15, shared by the mode-5 and mode-6 resets.
	 */
	private int timer;
	/**
	 * -1 when idle. launchBeams sets it, and update counts it down before trails may start.
	 */
	private int cooldown;
	/**
	 * Rounds of trails launched since the last reset, at most 3.
	 */
	private int spawnCount;
	public byte inputMode;
	public byte inputDelay;
	public BaseScreen3 parentLayer;
	public String[] lines;
	private String titleText;
	private Vector particles;
	public boolean showDetail;
	/**
	 * paint, update and handleKeys branch on 5 and 6, and rebuildList branches on 0, 2 and 3; open
	 * sets 5.
	 */
	public byte mode;
	private ListScroller itemList;
	public ListScroller detailList;
	private ListScroller altList;
	/**
	 * Panel geometry is static and written by every constructor, so the latest instance's values
	 * apply to all instances.
	 */
	private static int panelX;
	private static int panelY;
	private static int panelWidth;
	private static int panelHeight;
	private int cursorX;
	private int cursorY;
	private int cursorWidth;
	private int cursorHeight;
	/**
	 * Width of one strip column in pixels.
	 */
	private int itemPitch;
	public int selectedIndex;
	private int queuedIndex;
	private static Vector filteredItems;
	private int labelX;
	/**
	 * The strip's vertical offset inside the panel, panelHeight - 54.
	 */
	private int listY;
	private int queuedIndexB;
	private int queuedIndexC;

	{
		// Runs before the constructor body, so the lists, cell size and slot arrays exist when the
		// constructor and open use them.
		this.itemList = new ListScroller();
		this.detailList = new ListScroller();
		this.altList = new ListScroller();
		// Subtraction binds tighter than XOR, so this is (168 - 96) ^ 84 = 72 ^ 84 = 28 pixels.
		this.itemPitch = 168 - 96 ^ 84;
		this.lines = new String[]{""};
		this.titleText = stringTable[3];
		this.particles = new Vector();
		this.cellSize = 22;
		new Vector();
		this.slotFilled = new boolean[6];
		this.slotActive = new boolean[6];
		this.pendingEffects = new Vector();
		this.pressCode = 0;
		this.pressX = 0;
		this.pressY = 1;
		this.sprites = new Vector();
		this.shots = new Vector();
		this.hintText = stringTable[4];
		this.removedSprites = new Vector();
		// The timer starts at 15 and cooldown at -1, so neither countdown is pending at first.
		this.timer = 15;
		this.cooldown = -1;
		this.focusIndex = 5;
	}

	/** Lays the combine screen out (as open(byte, boolean)). */
	public final void init(byte layoutMode, boolean animate) {
		this.open(layoutMode, animate);
	}

	/** Shows the combine screen over the parent screen (as onEnter). */
	public final void open(BaseScreen3 parent) {
		this.onEnter(parent);
	}

	/** Runs the centre command (the combine screen's go). */
	public final void performAction() {
		// Does nothing when there is no centre item or it has no action. Outside compact mode the
		// centre item is null while the detail shows.
		if (this.centerItem != null && this.centerItem.action != null) {
			this.centerItem.action.execute();
		}
	}

	/** The times the centre menu's reset was taken, back to 0 past thinkLimit; the pick's behaviour (0 none). */
	public int thinkCounter;
	public int thinkLimit;
	public int behavior;

	/** Clears the screen's picks: its slots, lists and effects. */
	public final void clearTarget() {
		this.resetState();
	}

	/** Lays the screen out again in the mode given (open works out the panel's size, columns and cells). */
	public final void layout(int width, int height, int columns, int mode, int cellWidth, int cellHeight) {
		this.open((byte) mode, false);
	}

	/** Keeps the picks as they stand: the centre menu closes. */
	public final void tick() {
		Game.closeMenu();
	}

	/** Goes on with the screen: the centre menu closes and the screen shows. */
	public final void advance() {
		Game.closeMenu();
		this.onShow();
	}
}
