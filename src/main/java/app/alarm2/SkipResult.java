/*
 * An AlarmDecision carrying a reason string. Equality and hash depend only on the reason, and
 * toString renders it as Skip(reason=...).
 */
package app.alarm2;

import app.decision.AlarmDecision;

public final class SkipResult extends AlarmDecision {
    public final String reason;

    public SkipResult(String str) {
        this.reason = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SkipResult) && i2.h_2.a(this.reason, ((SkipResult) obj).reason);
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        return util.StringUtil.appendAndBuild(new StringBuilder("Skip(reason="), this.reason, ")");
    }
}
