/*
 * The merged type that app.view.AbstractLoader implements; nothing calls a member of it.
 */
package lk;

public interface l_2 {
}
