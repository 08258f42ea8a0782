/*
 * Draws a jagged branch effect from a root point out to each entry of nodes, and rebuilds it with
 * fresh random angles on every other game tick. build turns each target into a chain of points,
 * keeps one Vector per target in levels, and adds short twigs along each chain. paint reads each
 * point's flags as the index, within the same level, of the point it connects to. update resets
 * the marks build relies on, may move the root to the next target, rebuilds, and removes the
 * effect from EffectList.overlays once its time is up.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BranchTree extends AnimatedSprite10 {

	public Vector nodes;
	/**
	 * One Vector per entry of nodes, with the same index order; paint pairs levels[i] with
	 * nodes.elementAt(i).
	 */
	private Vector[] levels;
	private CellState root;
	/**
	 * Both times are in hundredths of a second (currentTimeMillis / 10); startTime governs removal
	 * and lastShiftTime the root shifts.
	 */
	private long startTime;
	private long lastShiftTime;
	private boolean sequential;
	private boolean progressive;
	private int drawnCount;
	/**
	 * Runs 0 to 11, so frame / 3 gives root sprite frames 0 to 3, each shown for three paints.
	 */
	private int frame;
	/**
	 * In sequential progressive mode paint stops after drawLimit segments and raises it by 7, so
	 * the branch appears 7, 14, 21... segments over successive frames.
	 */
	private int drawLimit;
	private static int[] palette;

	public BranchTree() {
		this.nodes = new Vector();
		this.startTime = 0;
		this.lastShiftTime = 0;
		this.sequential = false;
		this.progressive = true;
		this.drawnCount = 0;
		this.frame = 0;
		this.drawLimit = 7;
	}

	public final void reset() {
		this.startTime = System.currentTimeMillis() / 10;
		this.lastShiftTime = System.currentTimeMillis() / 10;
		this.nodes.removeAllElements();
	}

	/**
	 * In non-sequential mode every entry must have count -1 on entry, as update arranges, because
	 * findMarkedNode must find a marked entry on each of vector.size() passes; if it returns -1,
	 * levels[-1] throws ArrayIndexOutOfBoundsException.
	 */
	public final void build(Vector vector, CellState root, boolean b) {
		if (vector.size() == 0) {
			return;
		}
		this.sequential = b;
		// Without the sequential flag the caller's own vector is sorted in place by ascending row,
		// so nodes, levels and paint all share that order.
		if (!b) {
			Vector sorted = vector;
			int size = vector.size();
			for (int i = 0; i < size - 1; i++) {
				CellState first = (CellState) sorted.elementAt(i);
				for (int j = i + 1; j < size; j++) {
					CellState other = (CellState) sorted.elementAt(j);
					// A later entry with a smaller row is swapped into slot i and becomes the new
					// comparison value, so slot i ends up with the smallest row of the rest.
					if (first.row > other.row) {
						sorted.setElementAt(first, j);
						sorted.setElementAt(other, i);
						first = other;
					}
				}
			}
		}
		this.nodes = vector;
		this.root = root;
		this.levels = new Vector[vector.size()];
		for (int i = 0; i < this.levels.length; i++) {
			this.levels[i] = new Vector();
		}
		// The root has no parent (-1) and sits at index 0 of levels[0], so that level's first
		// point can link back to it.
		root.flags = -1;
		this.levels[0].addElement(root);
		int nextSeedIndex = -1;
		int seedIndex = 0;
		while (seedIndex < vector.size()) {
			int rootRow = root.row;
			int rootCol = root.column;
			// In sequential mode each branch after the first starts at the previous target,
			// chaining root, node 0, node 1 and so on; otherwise every branch starts at the root.
			if (b && nextSeedIndex != -1) {
				final CellState previous = (CellState) vector.elementAt(nextSeedIndex);
				rootRow = previous.row;
				rootCol = previous.column;
			}
			// findMarkedNode picks a random marked entry and clears its mark, so each pass gets a
			// different target.
			nextSeedIndex = (!b) ? findMarkedNode(vector) : (nextSeedIndex + 1);
			findFreeNode(vector);
			// The last index already in the level: 0 in levels[0] (the root), -1 in the others,
			// and it grows by one per point so each point links to the one before it.
			int parentIndex = this.levels[nextSeedIndex].size() - 1;
			final CellState target = (CellState) vector.elementAt(nextSeedIndex);
			final int atanAngleFacingCorrect = TrigMath.atan2(target.row - rootRow, -(target.column - rootCol));
			final int stepLength = GameAssets.randomInt(15) + 10;
			// grow the branch step by step until it reaches the target node
			for (int step = 0;; ++step) {
				int angle = 0;
				if (step != 0) {
					// Step 0 keeps angle 0; later steps jitter around the heading to the target.
					angle = atanAngleFacingCorrect - 5 + GameAssets.randomInt(10);
				}
				final int normalizeAngle = TrigMath.normalizeAngle(angle);
				// The product is shifted right by 10 (divided by 1024); each point lies about
				// stepLength * step from the start, and step 0 is the start itself.
				final int dx = stepLength * step * TrigMath.cos(normalizeAngle) >> 10;
				final int dy = -(stepLength * step * TrigMath.sin(normalizeAngle)) >> 10;
				final CellState point = new CellState(rootRow + dx, rootCol + dy, parentIndex++);
				this.levels[nextSeedIndex].addElement(point);
				// Stops once the point is within 20 of the target distance; e.g. stepLength 20 and
				// a target 100 away stop at step 4, since 80 >= 100 - 20, giving points for steps
				// 0 to 4.
				if (TrigMath.distance(rootRow, rootCol, rootRow + dx, rootCol + dy) >= TrigMath.distance(rootRow,
						rootCol, target.row, target.column) - 20) {
					++seedIndex;
					break;
				}
			}
		}
		// Each target links to the last point of its chain; the appended end point gets count -1,
		// which paint draws with the extra highlight line, while twigs get count 0.
		for (int i = 0; i < this.levels.length; ++i) {
			final int size = this.levels[i].size();
			final CellState node = (CellState) vector.elementAt(i);
			node.flags = (byte) (this.levels[i].size() - 1);
			node.count = -1;
			final CellState end = new CellState(node.row, node.column, node.flags);
			end.count = -1;
			this.levels[i].addElement(end);
			// Twigs hang off points 1 to size - 1 of the chain as it was before the end point was
			// added, and each links back to point j.
			for (int j = 1; j < size; ++j) {
				final CellState point = (CellState) this.levels[i].elementAt(j);
				for (int twigCount = GameAssets.randomInt(2), k = 0; k < twigCount; ++k) {
					final int angle = 180 + GameAssets.randomInt(180);
					final int length = 5 + GameAssets.randomInt(10);
					final int dx = length * TrigMath.cos(TrigMath.normalizeAngle(angle)) >> 10;
					final int dy = -(length * TrigMath.sin(TrigMath.normalizeAngle(angle))) >> 10;
					final CellState twig = new CellState(point.row + dx, point.column + dy, j);
					twig.count = 0;
					this.levels[i].addElement(twig);
				}
			}
		}
	}

	/**
	 * Counts entries whose count is not -1 and walks them again to return the index of one chosen
	 * through GameAssets.randomInt, or -1 when there is none.
	 */
	private static int findFreeNode(final Vector vector) {
		int free = 0;
		for (int i = 0; i < vector.size(); ++i) {
			if (((CellState) vector.elementAt(i)).count != -1) {
				++free;
			}
		}
		if (free != 0) {
			for (int pick = GameAssets.randomInt(free), seen = 0, i = 0; i < vector.size(); ++i) {
				final CellState node = (CellState) vector.elementAt(i);
				if (node.count != -1 && pick == ++seen) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns a randomly chosen entry with count -1 and sets its count to 0 so later calls skip
	 * it, or -1 when none is left; e.g. counts [-1, 0, -1] with pick 1 return index 2.
	 */
	private static int findMarkedNode(final Vector vector) {
		int marked = 0;
		for (int i = 0; i < vector.size(); ++i) {
			if (((CellState) vector.elementAt(i)).count == -1) {
				++marked;
			}
		}
		if (marked != 0) {
			for (int pick = GameAssets.randomInt(marked), seen = 0, i = 0; i < vector.size(); ++i) {
				final CellState node = (CellState) vector.elementAt(i);
				if (node.count == -1) {
					if (pick == seen) {
						node.count = 0;
						return i;
					}
					++seen;
				}
			}
		}
		return -1;
	}

	@Override
	public final void update() {
		// Runs only on odd ticks; every mark is reset to -1 first because build's non-sequential
		// pick needs all nodes marked.
		if (Game.tick % 2 == 1) {
			this.root.flags = -1;
			this.root.count = -1;
			for (int i = 0; i < this.nodes.size(); ++i) {
				final CellState node = (CellState) this.nodes.elementAt(i);
				node.count = -1;
				node.flags = -1;
			}
			// Every 30 hundredths of a second the first target becomes the root and leaves nodes,
			// so the chain shortens from its start; a single remaining target stays.
			if (this.sequential && this.progressive && this.nodes.size() > 1
					&& System.currentTimeMillis() / 10 - this.lastShiftTime > 30) {
				this.lastShiftTime = System.currentTimeMillis() / 10;
				this.root = (CellState) this.nodes.elementAt(0);
				this.nodes.removeElementAt(0);
			}
			this.build(this.nodes, this.root, this.sequential);
			// Lifetime is 60 hundredths of a second, or 80 in sequential mode, but startTime grows
			// by one each pass, pushing the deadline back.
			if (System.currentTimeMillis() / 10 - this.startTime > 60 + (this.sequential ? 20 : 0)) {
				this.drawLimit = 7;
				EffectList.overlays.removeElement(this);
			}
			++this.startTime;
		}
	}

	@Override
	public final void paint(final Graphics graphics) {
		this.drawnCount = 0;
		GameAssets.portraitSprite.draw(this.frame / 3, this.root.row, this.root.column, 0, 3, graphics);
		++this.frame;
		if (this.frame >= 12) {
			this.frame = 0;
		}
		if (this.levels != null) {
			for (int i = 0; i < this.levels.length; ++i) {
				for (int j = 0; j < this.levels[i].size(); ++j) {
					final CellState point = (CellState) this.levels[i].elementAt(j);
					// Points whose flags fall outside the level, such as the root's -1, draw no
					// segment.
					if (point.flags >= 0 && point.flags < this.levels[i].size()) {
						final CellState parent = (CellState) this.levels[i].elementAt(point.flags);
						graphics.setColor(BranchTree.palette[0]);
						graphics.drawLine(point.row, point.column, parent.row, parent.column);
						// The highlight line is offset one pixel in row, which drawLine takes as
						// x.
						if (point.count == -1) {
							graphics.setColor(BranchTree.palette[1]);
							graphics.drawLine(point.row - 1, point.column, parent.row - 1,
									parent.column);
							if (this.sequential && this.progressive) {
								graphics.drawLine(point.row + 1, point.column, parent.row + 1,
										parent.column);
							}
						}
						// Returning here also skips the remaining segments and every target sprite
						// for this frame.
						if (this.sequential && this.progressive && ++this.drawnCount >= this.drawLimit) {
							this.drawLimit += 7;
							return;
						}
					}
				}
				final CellState node = (CellState) this.nodes.elementAt(i);
				GameAssets.getItemImage(32);
				if (GameAssets.faceSprite != null) {
					GameAssets.faceSprite.draw(1 + node.kind / 4, node.row, node.column, 0,
							3, graphics);
				}
				// kind serves as this sprite's counter: 0 to 11 gives frames 1 to 3.
				node.kind = (byte) (node.kind + 1);
				if (node.kind < 12) {
					continue;
				}
				node.kind = 0;
			}
		}
	}
	
	static {
		(palette = new int[2])[0] = 0xFCFCFD;
		// Index 0 is the base line colour, index 1 the highlight colour.
		BranchTree.palette[1] = 0xAAB7FC;
	}
	
	private static int lookupStep(int step) {
		int delta = 0;
		switch (step) {
		case 1:
			delta = 1; break;
		case 2:
			delta = 2; break;
		case 3:
			delta = 3; break;
		case 4:
			delta = 4; break;
		case 5:
			delta = 5; break;
		default:
			delta = 0;
		}
		return delta;
	}
}
