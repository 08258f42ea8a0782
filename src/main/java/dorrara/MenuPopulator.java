/*
 * Builds and opens a menu from the current level, with one item per entry of the level's first
 * table. Each item is labelled by indexing the shared option names with that entry and carries the
 * entry's position and value. Nothing happens when there is no current level.
 */
package dorrara;

import java.util.Vector;

public final class MenuPopulator implements Task
{

    public MenuPopulator(GameCanvas gamecanvas)
    {
        canvas = gamecanvas;
    }

    @Override
    public final void execute()
    {
        IntTables level;
        if((level = GameAssets.currentLevel()) != null)
        {
			Vector vector = new Vector();
            for(int j = 0; j < level.firstTable.length; j++)
            {
				int i = level.firstTable[j];
                vector.addElement(new MenuItem5(GameAssets.menuOptions[level.firstTable[j]], new ItemAction(this, level, j, i)));
            }

            Game.menu.open(vector, 3);
        }
    }

	private static int constantFor(int value) {
        switch (value) {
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

    public final GameCanvas canvas;
}
