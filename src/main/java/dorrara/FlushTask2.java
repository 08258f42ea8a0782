/*
 * A Task whose execute calls selectRow on the ListMenu passed to the constructor, so running the
 * task selects that menu's current row.
 */
package dorrara;

public final class FlushTask2 implements Task{
    private ListMenu target;
    
    public FlushTask2(ListMenu tg)
    {
        target = tg;
    }
    
    @Override
    public final void execute() {target.selectRow();}

	private static int mapIndexE(int i) {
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
