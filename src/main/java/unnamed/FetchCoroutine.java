/*
 * Resumable state machine that runs FetchController.fetch once. invoke builds a fresh instance
 * bound to the same owner and drives it, and invokeSuspend returns the suspend marker while fetch
 * is pending or UnitValue once it is done.
 */
package unnamed;

public final class FetchCoroutine extends SuspendBlock implements TwoArgFunction {
   public int state;
   public final FetchController owner;

   public FetchCoroutine(FetchController owner, TaskContinuation continuation) {
      super(2, continuation);
      this.owner = owner;
   }

   @Override
   public final TaskContinuation create(Object value, TaskContinuation continuation) {
      return new FetchCoroutine(this.owner, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((FetchCoroutine)this.create((TaskScope)scope, (TaskContinuation)continuation)).invokeSuspend(UnitValue.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = SuspendMarkers.suspended();
      int currentState = this.state;
      ResultChecks.throwOnFailure(result);
      if (currentState == 0) {
         FetchController owner = this.owner;
         // State moves to 1 before fetch, so a later resumption skips the call and falls through
         // to returning UnitValue.
         this.state = 1;
         if (FetchController.fetch(owner, this) == suspended) {
            return suspended;
         }
      }

      return UnitValue.INSTANCE;
   }
}
