/*
 * The options a tab load is made with; AppStore kind 9 takes them and keeps only its tab manager.
 */
package options;

public final class LoadOptions {
}
