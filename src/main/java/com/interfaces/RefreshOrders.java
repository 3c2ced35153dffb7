package com.interfaces;

/**
 * Asks the orders screen to load its orders again (the orders adapter calls it after a cancel).
 */
public interface RefreshOrders {
    void onRefresh();
}
