/*
 * Three cache handling modes, declared as IGNORE, RESPECT_PERFORMANCE, RESPECT_ALL.
 */
package app.fetch;

public enum CachePolicy {
    IGNORE,

    RESPECT_PERFORMANCE,

    RESPECT_ALL
}
