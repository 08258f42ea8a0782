/*
 * Task that, when the input dialog holds text, shows a fixed alert from the string table and sends
 * the text with a 0 byte and a 0 int.
 */
package dorrara;

public final class MessageSendTask implements Task
{
	private static final String[] strings = new String[1];

	static
	{
		decodeStrings("", 12321, strings, 0);
		int i = 1825643086;
	}

	public MessageSendTask(StartCommand start)
	{
	}

	@Override
	public final void execute()
	{
		String msg;
		// Empty input does nothing: no alert is shown and nothing is sent.
		if (!(msg = Game.inputDialog.textField.getText()).equals(""))
		{
			Game.showAlert(strings[0]);
			PacketSender.getInstance().sendStringOrInt(msg, (byte) 0, 0);
		}
	}

	private static int pickOffset(int idx)
	{
		switch (idx)
		{
			case 1:
				return 2 ^ 3;
			case 2:
				return 840 ^ 842;
			case 3:
				return 56 ^ 59;
			case 4:
				return 916 ^ 912;
			case 5:
				return 471 ^ 466;
			default:
				return 0;
		}
	}

	// Decodes length-prefixed strings from the XOR-scrambled input into the
	// table, starting at the given index.
	private static void decodeStrings(String input, int offset, String[] table,
			int index)
	{
		// Each char is XORed with offset and one of seven keys chosen by its position modulo 7, so
		// chars 0, 7 and 14 share a key.
		char[] buf = input.toCharArray();
		for (int i = 0; i < buf.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 26240;
					break;
				case 1:
					key = 32355;
					break;
				case 2:
					key = 10711;
					break;
				case 3:
					key = 14464;
					break;
				case 4:
					key = 20764;
					break;
				case 5:
					key = 10922;
					break;
				default:
					key = 62409;
					break;
			}
			buf[i] ^= offset ^ key;
		}
		int p = 0;
		int q = index;
		// After unscrambling, the first char of each record is its length; for example a buffer
		// 3,a,b,c,2,d,e puts "abc" in table[index] and "de" in table[index+1].
		while (p < buf.length)
		{
			int len = buf[p++];
			table[q++] = new String(buf, p, len).intern();
			p += len;
		}
	}
}
