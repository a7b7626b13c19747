/*
 * Collects the R.id values of the status saver's toolbar, navigation view and status list as plain
 * int constants.
 */
package app.kit.shared.base;

import com.ixreren.kit.astrinomkit.R;

/**
 * Ids of the status saver's views.
 */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int navigation = R.id.navigation;
    public static final int statusRcV = R.id.statusRcV;
}
