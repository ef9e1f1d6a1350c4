// Stand-in for the RxHttp library's CacheMode (rxhttp.wrapper.cahce); not the real library.
package rxhttp.wrapper.cahce;

/**
 * Two of RxHttp's cache modes.
 */
public enum CacheMode {
    /** Network only, nothing kept. */
    ONLY_NETWORK,
    /** Network first; answers are kept on disk and read back when the request fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
