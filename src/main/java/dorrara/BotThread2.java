/*
 * Runs a background worker that moves the player through a chain of level transfers until the
 * player stands near tile (27, 15) on level 9. execute works as a toggle: it either stops the
 * active worker or starts a fresh one. The worker's run loop calls processState, which requests
 * level 3, then 6, then 9, and polls TileMap2.currentLevel after each request. If the player lands
 * on level 9 but not near the target, sendAndWait sends them back to 6 and the loop retries. The
 * static fields current, running and paused are shared between the toggling caller and the worker,
 * and any worker that is no longer current exits at its next check.
 */
package dorrara;

public final class BotThread2 extends Thread implements Task {
	/**
	 * The only worker allowed to act; shouldStop makes every other instance quit, and stopActive
	 * and clearIfCurrent reset it to null.
	 */
	private static volatile BotThread2 current;
	private GameCanvas target;
	private final int mode;
	/**
	 * Set by stopActive on the worker it stops, so that worker halts even if current is later
	 * reassigned.
	 */
	private volatile boolean stopped;
	/**
	 * True from a start request until stopActive or clearIfCurrent runs; execute uses it to choose
	 * between starting and stopping.
	 */
	public static volatile boolean running;
	/**
	 * Set by stopActive when a worker existed, so that worker sees shouldStop; cleared again by
	 * execute or clearIfCurrent.
	 */
	public static volatile boolean paused;
	private static final String[] strings = new String[2];

	static {
		decodeStrings("", 56283, strings, 0);
		int i = 0x6c680bdf;
		BotThread2.running = false;
		BotThread2.paused = false;
	}

	public BotThread2() {
		this(Game.world, 0);
	}

	public BotThread2(GameCanvas target, int mode) {
		this.target = target;
		this.mode = mode;
	}

	/**
	 * Chooses between the two decoded entries of strings according to running.
	 */
	public static String getStatusText() {
		return BotThread2.running ? strings[0] : strings[1];
	}

	@Override
	public final void execute() {
		if (BotThread2.running) {
			stopActive();
			return;
		}
		BotThread2 thread = new BotThread2(this.target, mode);
		thread.stopped = false;
		BotThread2.paused = false;
		BotThread2.running = true;
		// current is assigned before start so the new thread's first shouldStop already sees
		// itself as current.
		BotThread2.current = thread;
		try {
			thread.start();
		} catch (final Exception e) {
			// If start throws, stopActive puts the shared flags back to the stopped state.
			stopActive();
		}
	}

	/**
	 * Sums the axis differences, for example (1, 2) to (4, 0) gives 3 + 2 = 5.
	 */
	public static int manhattanDistance(int x1, int y1, int x2, int y2) {
		return Math.abs(x2 - x1) + Math.abs(y2 - y1);
	}

	@Override
	public final void run() {
		try {
			// The loop ends when processState reports the player near the target or when the
			// worker is stopped. The stop check runs again after processState because processState
			// can block for several seconds.
			while (!this.shouldStop() && !this.processState() && !this.shouldStop()) {
				// On level 9 away from the target, a successful trip back to level 6 is followed
				// by only a 10 ms pause. Any other outcome takes the resetState path with a 300 ms
				// pause.
				if (TileMap2.currentLevel == 9 && !this.isNearTarget() && this.sendAndWait()) {
					if (!this.waitAndCheck(10L)) {
						break;
					}
				} else {
					this.resetState();
					if (!this.waitAndCheck(300L)) {
						break;
					}
				}
			}
		} catch (Exception e) {
			this.clearIfCurrent();
			return;
		} catch (Throwable e) {
			this.clearIfCurrent();
			throw e;
		}
		this.clearIfCurrent();
	}

	/**
	 * current is cleared first, so the worker's shouldStop turns true at once. Interrupt wakes it
	 * from Thread.sleep so waitAndCheck returns false, and the interrupt is skipped when the
	 * worker calls this on itself.
	 */
	public static void stopActive() {
		BotThread2 thread = BotThread2.current;
		BotThread2.current = null;
		BotThread2.running = false;
		if (thread == null) {
			BotThread2.paused = false;
			return;
		}
		BotThread2.paused = true;
		thread.stopped = true;
		thread.target = null;
		if (thread != Thread.currentThread()) {
			thread.interrupt();
		}
	}

	private boolean shouldStop() {
		return this.stopped || BotThread2.paused || BotThread2.current != this;
	}

	/**
	 * Returns false on interruption or stop, and every caller treats false as a signal to abort.
	 */
	private boolean waitAndCheck(final long millis) {
		try {
			Thread.sleep(millis);
			return !this.shouldStop();
		} catch (final InterruptedException e) {
			return false;
		}
	}

	/**
	 * These four levels are where processState starts the chain by first requesting level 3.
	 */
	private boolean hasPendingAction() {
		return TileMap2.currentLevel == 0
				|| TileMap2.currentLevel == 70
				|| TileMap2.currentLevel == 301
				|| TileMap2.currentLevel == 1701;
	}

	// True when the player stands within two tiles of (27, 15) on level 9
	private boolean isNearTarget() {
		// Shifting by 4 turns position units into 16-unit tiles, for example idX 440 gives tile
		// 27.
		return Game.world != null && Game.world.player != null && TileMap2.currentLevel == 9
				&& manhattanDistance(Game.world.player.idX >> 4, Game.world.player.idY >> 4, 27, 15) <= 2;
	}

	// Polls until the given level is reached, giving up after eight seconds
	private boolean waitForState(final int level) {
		// Also returns false as soon as the worker is stopped, so callers cannot tell a timeout
		// from a stop.
		final long start = System.currentTimeMillis();
		while (!this.shouldStop()) {
			if (TileMap2.currentLevel == level) {
				return true;
			}
			if (System.currentTimeMillis() - start > 8000L) {
				return false;
			}
			if (!this.waitAndCheck(10L)) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Stamps the player's action time, marks an action pending with state 4 and sends code 19
	 * without a flush. It then clears the canvas's needsUpdate and isLocked flags.
	 */
	private void resetState() {
		if (!this.shouldStop()) {
			if (Game.world == null || Game.world.player == null) {
				return;
			}
			Game.world.player.lastActionTime = System.currentTimeMillis();
			Game.world.player.actionPending = true;
			Game.world.player.state = (byte) 4;
			PacketSender.getInstance().sendCodeTimed(19);
			PacketSender.getInstance().sendNoFlush();
			SparkleEffect2.getInstance().setSource(GameCanvas.focusTarget, 0, 0);
			GameCanvas.needsUpdate = false;
			GameCanvas.isLocked = false;
		}
	}

	/**
	 * Sends a request for level 6 with first byte 1, then waits for level 6; it does nothing off
	 * level 9.
	 */
	private boolean sendAndWait() {
		if (!this.shouldStop() && TileMap2.currentLevel == 9) {
			PacketSender.getInstance().sendByteShort((byte) 1, 6);
			return this.waitForState(6);
		}
		return false;
	}

	// Requests the transfers from level 3 to 6 to 9 in turn
	private boolean processState() {
		// Each stage re-checks shouldStop, and a stage that misses its level within eight seconds
		// returns false. For example, from level 70 it requests 3, then 6, then 9, pauses 10 ms
		// and returns isNearTarget.
		if (!this.shouldStop() && Game.world != null && Game.world.player != null && (this.hasPendingAction()
				|| TileMap2.currentLevel == 3 || TileMap2.currentLevel == 6 || TileMap2.currentLevel == 9)) {
			if (this.hasPendingAction()) {
				PacketSender.getInstance().sendByteShort((byte) 0, 3);
				if (!this.waitForState(3)) {
					return false;
				}
			}
			if (this.shouldStop()) {
				return false;
			}
			if (TileMap2.currentLevel == 3) {
				PacketSender.getInstance().sendByteShort((byte) 0, 6);
				if (!this.waitForState(6)) {
					return false;
				}
			}
			if (this.shouldStop()) {
				return false;
			}
			if (TileMap2.currentLevel == 6) {
				PacketSender.getInstance().sendByteShort((byte) 1, 9);
				if (this.waitForState(9) && this.waitAndCheck(10L)) {
					return this.isNearTarget();
				}
				return false;
			}
			if (TileMap2.currentLevel == 9) {
				return this.isNearTarget();
			}
			return false;
		}
		return false;
	}

	/**
	 * Synchronized so that checking and clearing current happen as one step. Only the current
	 * worker resets the shared flags, and a worker that has been replaced leaves them alone.
	 */
	private void clearIfCurrent() {
		synchronized (BotThread2.class) {
			if (BotThread2.current == this) {
				BotThread2.current = null;
				BotThread2.running = false;
				BotThread2.paused = false;
			} else if (BotThread2.current == null) {
				BotThread2.paused = false;
			}
		}
		// Drops the canvas reference.
		target = null;
	}

	private static int indexToValue(int index) {
		switch (index) {
			case 1 :
				return 1;
			case 2 :
				return 2;
			case 3 :
				return 3;
			case 4 :
				return 4;
			case 5 :
				return 5;
			default :
				return 0;
		}
	}

	// Unpacks length-prefixed strings XOR-encoded with a seven-entry key cycle
	private static void decodeStrings(String encoded, int key, String[] sink, int offset) {
		// Each char is XORed with key and with a mask picked by its position modulo 7.
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; ++pos) {
			int mask;
			switch (pos % 7) {
				case 0 :
					mask = 51093;
					break;
				case 1 :
					mask = 60854;
					break;
				case 2 :
					mask = 24852;
					break;
				case 3 :
					mask = 474;
					break;
				case 4 :
					mask = 22239;
					break;
				case 5 :
					mask = 43068;
					break;
				default :
					mask = 24081;
					break;
			}
			chars[pos] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		// After decoding, each string is stored as one length char followed by that many chars,
		// and the strings fill sink from offset in order.
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			sink[slot] = new String(chars, pos, length).intern();
			pos += length;
			++slot;
		}
	}

};
