package app.decision;

/**
 * Outcome of matching a message against its chat's rule: IdleState raises the alarm, SkipResult
 * carries the reason it was not raised.
 */
public abstract class AlarmDecision {
}
