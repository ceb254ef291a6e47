package app.alarm2;

import A0.D_2;

public final class IdleState extends D_2 {

    /**
     * Single shared instance that carries no data.
     */
    public static final IdleState INSTANCE = new IdleState();
}
