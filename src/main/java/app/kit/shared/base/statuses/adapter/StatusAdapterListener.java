/*
 * StatusAdapter.save calls onStatusesChanged after each save that does not throw.
 */
package app.kit.shared.base.statuses.adapter;

public interface StatusAdapterListener {
    void onStatusesChanged();
}
