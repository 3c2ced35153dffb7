/*
 * Stand-in for the wallet payment service's PG HTTP API (SDK package `api`, not served here); the
 * SDK names it only as the return type of PGClientAPI.getClientWithUrl.
 */
package api;

public interface PGAPI {
}
