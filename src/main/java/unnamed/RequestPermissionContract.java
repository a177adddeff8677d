package unnamed;

/** Selects a PermissionLauncher: ask for a permission, the callback gets whether it is granted. */
public class RequestPermissionContract {
}
