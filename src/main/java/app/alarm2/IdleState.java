/*
 * A single shared AlarmDecision with no fields, reached through INSTANCE.
 */
package app.alarm2;

import app.decision.AlarmDecision;

public final class IdleState extends AlarmDecision {

    public static final IdleState INSTANCE = new IdleState();
}
