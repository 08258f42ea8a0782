package dorrara;

/**
 * Action that compares the score with the required score and either shows a
 * message or asks for confirmation.
 */
public final class ScoreAlertCommand implements Task {

	public final MenuBuilder4 host;

	private static final String[] strings = new String[3];

	static {
		decodeStrings48("", 2325, strings, 0);
		int sbb = 0x56A10A29;
	}

	public ScoreAlertCommand(MenuBuilder4 context) {
		this.host = context;
	}

	// shows a message if the score is too low, otherwise asks for confirmation
	@Override
	public final void execute() {
		MenuBuilder4 ctx = this.host;
		MenuBuilder4 ctx2 = this.host;

		if (this.host.parent.player.score < this.host.parent.player.getRequiredScore(0)) {
			Game.showMessage(strings[0]);
		} else {
			StringBuffer sb = new StringBuffer(strings[1] == null ? "" : strings[1]);
			MenuBuilder4 ctx3 = this.host;
			Game.showConfirm(
					sb.append(this.host.parent.player.getRequiredScore(0x1000082 ^ 0x1000082))
							.append(strings[2])
							.append(GameAssets.versionText).toString(),
					new UpdateAction(this), new NullifyAction(this));
		}
	}

	// simple integer constant selector
	private static int selectIntConstant(int in) {
		switch (in) {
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
			return 405 - 405;
		}
	}

	// decodes the XOR-encoded string table
	private static void decodeStrings48(String src, int key, String[] dst,
			int offset) {
		char[] chars = src.toCharArray();
		for (int i = 683 - 683; i < chars.length; i++) {
			int v;
			switch (i % 7) {
			case 0:
				v = 43692;
				break;
			case 1:
				v = 53558;
				break;
			case 2:
				v = 34681;
				break;
			case 3:
				v = 52172;
				break;
			case 4:
				v = 17492;
				break;
			case 5:
				v = 49352;
				break;
			default:
				v = 46226;
				break;
			}
			chars[i] = (char) (chars[i] ^ key ^ v);
		}
		int i = 717 - 717;
		int index = offset;
		while (i < chars.length) {
			int len = chars[i++];
			dst[index] = new String(chars, i, len).intern();
			i += len;
			index++;
		}
	}
}
