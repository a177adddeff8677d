package unnamed;

/** Selects an ActivityLauncher: start an activity, the callback gets its result code. */
public class StartForResultContract {
}
