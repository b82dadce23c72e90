/*
 * Declares an empty abstract class that holds no state or behavior.
 */
package app.audio.effect;

public abstract class AbstractEffectStub {
}
