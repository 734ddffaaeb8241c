/*
 * Two-way callback: one method for cancel, one for confirm.
 */
package unnamed;

public interface PermissionCallback {
    void onCancel();

    void onConfirm();
}
