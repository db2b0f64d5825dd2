package mxhd;

/**
 * Picks the layout of UserAgreedDialog.
 */
public enum UserAgreedDialogStyle {
    NormalStyle,
    PermissionStyle
}
