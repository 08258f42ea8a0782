/*
 * Task that starts the beams once every slot of the held GameState is filled. If any slot is empty
 * it shows the single decoded message and returns without changing the state. Otherwise, unless
 * closing is already set, it calls launchBeams and then sets both busy and closing. Because
 * closing stays set, a second call on the same state does nothing.
 */
package dorrara;

public final class StartAction2
  implements Task
{
  private GameState state;
  private static final String[] strings = new String[1];

  static {
    // Decodes the one message used by execute; strings holds exactly one entry.
    decodeStrings("", 33676, strings, 0);
    int padding = (2439 << 16) | 2550;
  }

  public StartAction2(GameState state2)
  {
    this.state = state2;
  }

  @Override
  public final void execute() {
    if (!GameState.allSlotsFilled(this.state)) {
      Game.showMessage(strings[0]);
      return;
    }
    if (GameState.allSlotsFilled(this.state))
    {
      // closing guards against launching twice on repeated calls.
      if (this.state.closing) {
        return;
      }
      // The flags are set after launchBeams, so during the launch busy and closing still hold
      // their earlier values.
      GameState.launchBeams(this.state);
      this.state.busy = true;
      this.state.closing = true;
    }
  }

  private static int clampIndex(int i) {
    switch (i) {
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

  // XOR-decodes the length-prefixed entries of str into dec, starting at offset
  private static void decodeStrings(String str, int keyVal, String[] dec, int offset) {
    // The key cycles every 7 chars and is XORed with keyVal before it is applied to each char.
    char[] chars = str.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
      case 0:
        key = 0xab7a;
        break;
      case 1:
        key = 0x1630;
        break;
      case 2:
        key = 0xcb07;
        break;
      case 3:
        key = 64637;
        break;
      case 4:
        key = 0x151f;
        break;
      case 5:
        key = 35474;
        break;
      default:
        key = 0x99db;
        break;
      }
      chars[i] = ((char)(chars[i] ^ (keyVal ^ key)));
    }
    int i = 0;
    // The leading char of each entry gives its length, and the next entry starts right after those
    // chars.
    for (int off = offset; i < chars.length; off++) {
      int length = chars[(i++)];
      dec[off] = new String(chars, i, length).intern();
      i += length;
    }
  }
}
