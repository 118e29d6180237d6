// Stand-in for PermissionsDispatcher's GrantableRequest: a request that can also be granted
// directly, running the guarded method.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    void grant();
}
