/*
 * Links a child task to its parent job. When invoked with a cause, it tells the owner that its
 * parent job was cancelled. A cancel request from the child is forwarded to the job through
 * cancelFromChild, and that call's result is returned.
 */
package unnamed;

public final class JobChildHandle extends CancellingJobNode implements ChildLink {
    public final ChildTask owner;

    public JobChildHandle(ChildTask owner) {
        this.owner = owner;
    }

    @Override
    public void childCancelled(Throwable cause) {
        this.owner.parentCancelled(getJob());
    }

    @Override
    public boolean childCancelRequested(Throwable cause) {
        return getJob().cancelFromChild(cause);
    }

    @Override
    public JobCore getParent() {
        return getJob();
    }

    @Override
    public Object invoke(Object th) {
        // When invoked as a handler, it passes the throwable on to childCancelled and returns Unit
        // as the function result.
        childCancelled((Throwable) th);
        return Unit.INSTANCE;
    }
}
