/*
 * Abstract base that implements l_2 and adds no members of its own.
 */
package app.view;

import lk.l_2;

public abstract class AbstractLoader implements l_2 {}
