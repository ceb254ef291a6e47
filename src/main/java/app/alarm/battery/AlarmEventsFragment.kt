/*
 * Shows the alarm event journal as a list fed by the database's recent-events stream, shows an
 * empty-state view when that list is empty, and opens a dialog with a stored image at screen
 * width. The binding is set in onCreateView, used in onViewCreated and cleared in onDestroyView,
 * so view work belongs between those calls.
 */
package app.alarm.battery

import callbacks.ItemClickCallback

import databinding.FragmentAlarmEventsBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import coil.load

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import uz.adizoff.tgalarm.TgAlarmApp

class AlarmEventsFragment : Fragment() {

    @JvmField var binding: FragmentAlarmEventsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentAlarmEventsBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = AlarmEventAdapter(ItemClickCallback(this))
        val b = binding!!
        b.list.layoutManager = LinearLayoutManager(requireContext())
        b.list.adapter = adapter
        val app = requireActivity().application as TgAlarmApp
        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed
        // and the captured binding b is not used afterwards.
        app.database.alarmEvents().observeRecent().observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
            b.empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        // Tying the menu provider to viewLifecycleOwner removes it with the view, so recreating
        // the view does not add a second provider.
        requireActivity().addMenuProvider(SettingsMenuProvider(this), viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows a journal image larger, from the preview's click. */
    fun showAlarmImageDialog(path: String) {
        val image = ImageView(requireContext())
        image.adjustViewBounds = true
        // The dialog lays the view out 0 px high until it has a picture, so the size is given.
        image.load(File(path)) { size(resources.displayMetrics.widthPixels) }
        MaterialAlertDialogBuilder(requireContext())
            .setView(image)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
