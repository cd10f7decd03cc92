/*
 * Stand-in for OkGo's com.lzy.okgo.cache.CacheMode (OkGo is served by no registry), written from
 * its one caller, ProductUpdateTask.init.
 */
package com.lzy.okgo.cache;

/**
 * Has only NO_CACHE, whereas OkGo's enum also has DEFAULT and modes that read the cache.
 */
public enum CacheMode {
    /** Every request goes to the network and nothing is cached. */
    NO_CACHE
}
