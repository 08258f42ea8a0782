/*
 * Forwards to BootThread. It exposes BootThread's arrays and menu builder under other names.
 * execute and run each build a new BootThread for the stored index and delegate to it.
 */
package dorrara;

import java.util.Vector;

public final class WorkerThread extends Thread implements Task {
	public final static int THREAD_LIMIT = 4;
	/**
	 * These are shared array references: labels is BootThread.hintTexts and keys is
	 * BootThread.labels, so changes through either name show in both.
	 */
	public static final String[] labels = BootThread.hintTexts;
	public static final String[] keys = BootThread.labels;
	private final int index;

	public WorkerThread(int i) {
		this.index = i;
	}

	public static Vector getEntries() {
		return BootThread.buildMenu();
	}

	@Override
	public final void execute() {
		new BootThread(index).execute();
	}

	@Override
	public final void run() {
		new BootThread(index).run();
	}

	public static int mixValue(int seed) {
		return BootThread.getSetting(seed);
	}

	private static int pickValue(final int code) {
		switch (code) {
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
}
