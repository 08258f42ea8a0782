/*
 * Task whose execute clears the shared static Game.activeList; the owner dialog passed to the
 * constructor is ignored.
 */
package dorrara;

public final class ClearWorldAction implements Task
{
    public ClearWorldAction(PromptDialogTask owner)
    {
    }

    @Override
    public final void execute()
    {
        // Only the static reference is cleared, so code that reads Game.activeList afterwards sees
        // null.
        Game.activeList = null;
    }
              /**
               * Maps 1 through 5 to themselves and every other value to 0, so 2 gives 2 and -1
               * gives 0.
               */
              private static int caseValue(int hash) {
          switch (hash) {

              case 1:{
                  return 1;
              }
              

              case 2:{
                  return 2;
              }
              

              case 3:{
                  return 3;
              }
              

              case 4:{
                  return 4;
              }
              

              case 5:{
                  return 5;
              }
              
          }
          return 0;
      }
}
