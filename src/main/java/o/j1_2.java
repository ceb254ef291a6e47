package o;

import android.view.View;

/**
 * View binding of the alarm screen (layout activity_alarm): a_3 call button, b dismiss button,
 * c top line, d avatar, e second line, f message, g time.
 */
public final class j1_2 {
    public View a_3;
    public View b;
    public View c;
    public View d;
    public View e;
    public View f;
    public View g;

    public j1_2(int kind) {
    }
}
