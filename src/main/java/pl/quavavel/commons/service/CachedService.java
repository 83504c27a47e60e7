package pl.quavavel.commons.service;

/**
 * Marks service whose methods ({@code Cacheable}) can be evicted.
 *
 */
public interface CachedService {

	/**
	 * Invalidates all caches within current service instance.
	 */
	void evict();
	
}
