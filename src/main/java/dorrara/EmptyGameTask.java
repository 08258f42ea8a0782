package dorrara;

public final class EmptyGameTask
    implements Task
{

    public EmptyGameTask(MenuScreen2 canvas) {}

    /**
     * Default no-op implementation of the {@link Task} contract.
     * 
     */
    @Override
    public final void execute() {}

}
