package V1;

import kotlin.Unit;

/** Name adapter: the short name the code uses for {@link Unit#INSTANCE}. */
public final class i_2 {
    public static final Unit a = Unit.INSTANCE;

    private i_2() {
    }
}
