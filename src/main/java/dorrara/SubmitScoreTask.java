/*
 * Task that reads a number from the input dialog and rejects it with an alert when it exceeds the
 * player's gold; otherwise it sends the number with the board's lastUser and closes the input
 * dialog.
 */
package dorrara;

public final class SubmitScoreTask implements Task
{
	private Board menu;
	private static final String[] strings = new String[3];

	static
	{
		decodeStrings("", 52740, strings, 0);
		int i = 1032915543;
	}

	public SubmitScoreTask(Board menu)
	{
		this.menu = menu;
	}

	@Override
	public final void execute()
	{
		String text;
		// Empty text is ignored, with no alert.
		if (!(text = Game.inputDialog.textField.getText()).equals(""))
			try
			{
				int amount;
				// With 50 gold, input 60 shows the gold alert and input 50 is sent; text such as
				// "5x" throws NumberFormatException and lands in the catch.
				if ((amount = Integer.parseInt(text)) > Game.world.player.gold)
					Game.showAlert(strings[0] + Game.world.player.gold
							+ strings[1]);
				else
				{
					PacketSender.getInstance().sendByteShortNoFlush(
							this.menu.lastUser, amount);
					Game.closeInputDialog();
				}
			}
			catch (Exception e)
			{
				// The catch covers any exception from parsing or sending, and shows the third
				// string.
				Game.showAlert(strings[2]);
			}
	}

	/**
	 * Returns idx for 1 through 5, else 0.
	 */
	private static int pickOffset(int idx)
	{
		switch (idx)
		{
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

	// Decodes length-prefixed strings from the XOR-scrambled input into the
	// table, starting at the given index.
	private static void decodeStrings(String input, int offset, String[] table,
			int index)
	{
		// Same unscrambling as the other tables, keyed by offset and seven position keys; each
		// record is a length char followed by that many chars.
		char[] buf = input.toCharArray();
		for (int i = 0; i < buf.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 2354;
					break;
				case 1:
					key = 1224;
					break;
				case 2:
					key = 25336;
					break;
				case 3:
					key = 49113;
					break;
				case 4:
					key = 14450;
					break;
				case 5:
					key = 24128;
					break;
				default:
					key = 25455;
					break;
			}
			buf[i] ^= offset ^ key;
		}
		int p = 0;
		int q = index;
		while (p < buf.length)
		{
			int len = buf[p++];
			table[q++] = new String(buf, p, len).intern();
			p += len;
		}
	}
}
