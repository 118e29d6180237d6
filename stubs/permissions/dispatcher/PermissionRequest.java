// Stand-in for PermissionsDispatcher's PermissionRequest: lets a rationale continue or stop a
// permission request.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    default void cancel() {
    }
}
