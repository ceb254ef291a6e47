/*
 * Four places a loaded result can come from, from memory cache to network.
 */
package app.fetch;

public enum DataSource {
  MEMORY_CACHE,
  MEMORY,
  DISK,
  NETWORK
}
