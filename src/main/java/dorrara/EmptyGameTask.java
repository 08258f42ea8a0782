package dorrara;

public final class EmptyGameTask
    implements GameTask
{

    public EmptyGameTask(MenuScreen2 canvas) {}

    /**
     * Default no-op implementation of the {@link GameTask} contract.
     * 
     */
    @Override
    public final void execute() {}

}
