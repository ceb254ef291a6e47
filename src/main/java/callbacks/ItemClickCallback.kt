/*
 * A function object from path to Unit, so it can be passed wherever a (String) -> Unit click
 * handler is expected.
 */
package callbacks

import app.alarm.battery.AlarmEventsFragment

/** Click on a journal row's image preview: shows the image larger. */
class ItemClickCallback(private val fragment: AlarmEventsFragment) : (String) -> Unit {
    override fun invoke(path: String) = fragment.showAlarmImageDialog(path)
}
