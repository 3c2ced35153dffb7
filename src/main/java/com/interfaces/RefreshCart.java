package com.interfaces;

/**
 * Reloads an open cart screen after another screen changed the saved cart.
 */
public interface RefreshCart {
    void refreshCart();
}
