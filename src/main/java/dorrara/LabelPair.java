/*
 * A Task that keeps a title and a value given at construction; its execute body is empty, so
 * running it changes no state.
 */
package dorrara;

public final class LabelPair implements Task{
    private final String title;    
    private final String value;
    
    
  public LabelPair(GameCanvas gameCanvas, String title, String value) {     
      this.title = title;
      this.value = value;
  }
  
  @Override
  public final void execute(){}

	private static int mapIndexD(int i) {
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
