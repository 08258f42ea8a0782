/*
 * Adds a fixed amount to the player's score when the task is executed. The amount is stored at
 * construction, and the owner handler passed to the constructor is not kept.
 */
package dorrara;

public final class AddScoreAction implements Task
{

    private final int amount;

    public AddScoreAction(PacketHandler owner, int amount)
    {
        this.amount = amount;
    }

    @Override
    public final void execute()
    {
        Game.instance.player.score = Game.instance.player.score + amount;
    }
              /**
               * Returns its argument for 1 to 5 and 0 for anything else, so 3 gives 3 and 7 gives
               * 0.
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
