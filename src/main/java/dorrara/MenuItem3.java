/*
 * A menu entry that records its label, its start offset and a fixed count of 2; the canvas and the
 * last constructor argument are accepted but ignored.
 */
package dorrara;

public final class MenuItem3
{
  public boolean enabled = false;
  public int depth;
  public int startOffset;
  public String label = "";

  public int count;

  public MenuItem3(GameCanvas canvas, String label, int startOffset, int reserved)
  {
    this.label = label;
    this.startOffset = startOffset;
    this.count = 2;
  }

  /**
   * Returns 1 to 5 unchanged; zero, negatives and anything above 5 all become 0.
   */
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
}
