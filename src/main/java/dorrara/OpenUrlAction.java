/*
 * Asks the device to open the stored URL through the MIDlet's platformRequest. It pauses for half
 * a second, then asks for the MIDlet to be destroyed.
 */
package dorrara;

public final class OpenUrlAction implements Task
{

    private final String url;

    public OpenUrlAction(PacketHandler owner, String url)
    {
        this.url = url;
    }

    @Override
    public final void execute()
    {
        // Any Exception from platformRequest or from the 500 ms sleep is caught and ignored, so
        // notifyDestroyed below still runs after a failed request.
        try
        {
            AppMidlet.instance.platformRequest(url);
            Thread.sleep(500L);
        }
        catch (Exception e)
        {
        }
        AppMidlet.instance.notifyDestroyed();
    }
              /**
               * Returns 1..5 as given and 0 for any other value, so 2 gives 2 and 6 gives 0.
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
