/*
 * Models app permissions as objects that add themselves to a shared REGISTRY when constructed and
 * that report whether they can be used. isAvailable() is true when the subclass reports the
 * permission as supported on this device, or when its permission string is in the set of names
 * loaded once from PermissionsProvider. The subclasses differ only in isSupportedOnDevice(): a
 * fixed true, a fixed false, or an SDK level check of 29 or 33.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Permission implements PermissionSpec {
  /**
   * Returns a read-only view, so permissions registered later still show through it.
   */
  public static Set getAll() {
    return Collections.unmodifiableSet(
        Permission.REGISTRY);
  }

  /**
   * ALL_NAMES lives in a nested holder, so the provider's array is read only when the field is
   * first used, because Java initializes the holder class lazily. The array is then copied into a
   * HashSet for lookups.
   */
  public abstract static class PermissionSetHolder {
    public static final Set ALL_NAMES;

    static {
      String[] permissionArray =
          PermissionsProvider.getInstance().getPermissions();
      List asList = Arrays.asList(permissionArray);

      HashSet<String> hashSet = new HashSet();
      hashSet.addAll(asList);

      ALL_NAMES = hashSet;
    }
  }

  public final String name;
  public final String permission;

  public Permission(String name, String permission) {
    this.name = name;
    this.permission = permission;
    // Each instance of every subclass is added here. Permission does not override equals, so two
    // instances with equal strings are both kept, and nothing in this class removes them.
    Permission.REGISTRY.add(this);
  }

  public boolean isDeclared() {
    Set allNames = PermissionSetHolder.ALL_NAMES;
    return 
        CollectionUtils
            .contains(allNames, this.permission);
  }

  @Override
  public boolean isAvailable() {
    // The check short-circuits, so ALL_NAMES is loaded only when the device check fails. For
    // example, an Api33Permission on SDK 31 falls back to whether its permission string is
    // declared.
    return this.isSupportedOnDevice()
        || this.isDeclared();
  }

  public abstract boolean isSupportedOnDevice();

  @Override
  public String getName() {
    return name;
  }

  public static final Set REGISTRY = new HashSet<>();

  public static class Api29Permission extends Permission {
    public Api29Permission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return Build.VERSION.SDK_INT >= 29;
    }
  }

  public abstract static class Api33Permission extends Permission {
    public Api33Permission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return Build.VERSION.SDK_INT >= 33;
    }
  }

  public static class AlwaysGrantedPermission extends Permission {
    public AlwaysGrantedPermission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return true;
    }
  }

  public static class BaselinePermission extends Permission {
    public BaselinePermission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return true;
    }
  }

  public static class LegacyPermission extends Permission {
    public LegacyPermission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return true;
    }
  }

  public static class NeverSupportedPermission extends Permission {
    public NeverSupportedPermission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return false;
    }
  }

  public static class SdkFreePermission extends Permission {
    public SdkFreePermission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return true;
    }
  }

  public static class UniversalPermission extends Permission {
    public UniversalPermission(String name, String permission) {
      super(name, permission);
    }

    @Override
    public final boolean isSupportedOnDevice() {
      return true;
    }
  }
}
