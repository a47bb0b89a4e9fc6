/*
 * Shows a debug form whose text fields, error labels, progress bar and buttons are filled one way
 * from DebugViewModel LiveData, while the save button reads every field back, trimmed, to start
 * the SDK. All binding happens in onStart, and the viewBound flag limits it to once per view, with
 * onDestroyView clearing the flag for the next view. Realm values come from string-array resources
 * handed to the view model. The realm drop-down is wired only when the view model reports realms
 * as available. A page list and a switch are set up last, and both a tapped page and the reset
 * button ask the view model to navigate to a page path.
 */
package com.veltavo.luna.presentation.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.ArrayRes
import com.veltavo.luna.LayoutRes
import com.veltavo.luna.ResourceIds
import com.veltavo.luna.StringRes
import com.veltavo.luna.presentation.LunaBaseFragment
import com.veltavo.luna.utils.ToastHelper
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebugFragment : LunaBaseFragment(

) {
    /**
     * Koin's viewModel delegate resolves this lazily on first use.
     */
    private val viewModel: DebugViewModel by viewModel<DebugViewModel>()

    /**
     * onStart runs every time the fragment returns to the foreground, and each LiveData.observe
     * call adds a new observer, so this flag stops a second pass from registering duplicate
     * observers and listeners on the same view.
     */
    private var viewBound = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutId = LayoutRes.fragmentDebug
        return inflater.inflate(layoutId, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (viewBound) { return }
        viewBound = true
        // This runs before any field is bound, so the view model already holds the realm values
        // and realm availability is being observed.
        setupRealms()
        setupServerUrlDropDown()

        // Each EditText takes its text from a String LiveData, and each TextInputLayout takes its
        // error from an Int LiveData. The pairing follows these calls exactly: for example,
        // viewModel.site fills the brandId field and viewModel.realmSubtitle fills the site field.
        bindTextField(
            viewModel.brand,
            view!!.findViewById(ResourceIds.config)
        )
        bindLayoutError(
            viewModel.configError,
            view!!.findViewById(ResourceIds.configLayout)
        )
        bindTextField(
            viewModel.realm,
            view!!.findViewById(ResourceIds.realm)
        )
        bindLayoutError(
            viewModel.realmError,
            view!!.findViewById(ResourceIds.realmLayout)
        )
        bindTextField(
            viewModel.realmSubtitle,
            view!!.findViewById(ResourceIds.site)
        )
        bindTextField(
            viewModel.url,
            view!!.findViewById(ResourceIds.serverUrl)
        )
        bindLayoutError(
            viewModel.urlError,
            view!!.findViewById(ResourceIds.serverLayout)
        )
        bindTextField(
            viewModel.site,
            view!!.findViewById(ResourceIds.brandId)
        )
        bindLayoutError(
            viewModel.brandIdError,
            view!!.findViewById(ResourceIds.brandIdLayout)
        )
        bindTextField(
            viewModel.appName,
            view!!.findViewById(ResourceIds.appName)
        )
        bindLayoutError(
            viewModel.appNameError,
            view!!.findViewById(ResourceIds.appNameLayout)
        )
        bindTextField(
            viewModel.homeTerritoryHint,
            view!!.findViewById(ResourceIds.homeTerritoryHint)
        )

        // The emitted Int is assigned directly as the progress bar's View visibility.
        viewModel.progressVisibility.observe(viewLifecycleOwner) { visibility ->
            view!!.findViewById<ProgressBar>(ResourceIds.progress).visibility = visibility
        }

        // hideKeyboard returns early on true, so the keyboard is dismissed only when loading turns
        // false.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            hideKeyboard(isLoading)
        }

        // buttonVisible enables or disables the save and reset buttons together and leaves their
        // visibility unchanged.
        viewModel.buttonVisible.observe(viewLifecycleOwner) { isEnabled ->
            view!!.findViewById<Button>(ResourceIds.buttonSave).isEnabled = isEnabled
            view!!.findViewById<Button>(ResourceIds.buttonReset).isEnabled = isEnabled
        }

        // Each emitted message is inserted into the debugServerError string and shown as a long
        // toast.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            ToastHelper.show(
                context = requireContext(),
                text = getString(StringRes.debugServerError, message),
                duration = Toast.LENGTH_LONG,
            )
        }

        view!!.findViewById<Button>(ResourceIds.buttonSave).setOnClickListener {
            // Fields are read at click time rather than from the LiveData values, so edits made by
            // the user reach the view model here. The arguments are positional, so their order
            // must match startSdk's parameters: config, realm, site, server URL, brand id, app
            // name, home territory hint.
            viewModel.startSdk(
                context,
                getTrimmedText(view!!.findViewById(ResourceIds.config)),
                getTrimmedText(view!!.findViewById(ResourceIds.realm)),
                getTrimmedText(view!!.findViewById(ResourceIds.site)),
                getTrimmedText(view!!.findViewById(ResourceIds.serverUrl)),
                getTrimmedText(view!!.findViewById(ResourceIds.brandId)),
                getTrimmedText(view!!.findViewById(ResourceIds.appName)),
                getTrimmedText(view!!.findViewById(ResourceIds.homeTerritoryHint)),

        )
        }

        view!!.findViewById<Button>(ResourceIds.buttonReset).setOnClickListener {
            // The reset button clears nothing. It sends the trimmed page path text to navigateTo,
            // the same call a tapped page row makes.
            viewModel.navigateTo(getTrimmedText(view!!.findViewById(ResourceIds.pagePath)))
        }

        setupPages()
        setupSwitch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers tied to viewLifecycleOwner are already removed with the old view, so clearing
        // the flag lets the next onStart bind the new view from scratch.
        viewBound = false
    }

    private fun Fragment.hideKeyboard(isChanging: Boolean) {
        // True means loading is in progress, so the keyboard is left alone.
        if (isChanging) { return }

        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only while an editor is connected, using the window token of
        // whichever view currently has focus.
        if (imm.isAcceptingText) {
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        }
    }

    /**
     * Strips leading and trailing whitespace, so "  abc  " becomes "abc".
     */
    private fun getTrimmedText(text: EditText) = text.text.toString().trim()

    /**
     * Binding is one way: each new value overwrites what the user typed, and typing never updates
     * the LiveData.
     */
    private fun bindTextField(liveData: MutableLiveData<String>, text: EditText) {
        liveData.observe(viewLifecycleOwner) { text.setText(it) }
    }

    private fun bindLayoutError(liveData: MutableLiveData<Int>, layout: TextInputLayout) {
        // The Int is a string resource id, resolved on every change. The error is never set to
        // null here, so a message stays visible until another id arrives.
        liveData.observe(viewLifecycleOwner) { layout.error = getString(it) }
    }

    private fun setupSwitch() {
        view!!.findViewById<Switch>(ResourceIds.switch).also {
            // The listener is attached after the initial state is set, so restoring isChecked from
            // isLunaConfigured does not trigger setTemplateDebug.
            it.isChecked = viewModel.isLunaConfigured()
            it.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setTemplateDebug(isChecked)
            }
        }
    }

    private fun setupPages() {
        val adapter = PageListAdapter(viewModel.loadStringArray(context))
        // An empty page array hides the whole pages card.
        view!!.findViewById<View>(ResourceIds.pagesCard).visibility =
            if (adapter.getItemCount() > 0) { View.VISIBLE } else { View.GONE }
        view!!.findViewById<RecyclerView>(ResourceIds.pagesList).also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }

        // Rows read the listener at click time, so assigning it after the adapter is attached
        // still routes taps to navigateTo.
        adapter.listener = object : PageListAdapter.OnPageClickListener {
            override fun onPageSelected(pageLink: String) {
                viewModel.navigateTo(pageLink)
            }
        }
    }

    /**
     * This is called from the realmsAvailable observer, so each true emission installs a fresh
     * adapter and fresh listeners on the same drop-down.
     */
    private fun setupRealmDropDown() {
        view!!.findViewById<AutoCompleteTextView>(ResourceIds.realmDropDown).setAdapter(
            ArrayAdapter.createFromResource(
                requireContext(),
                ArrayRes.preprodEnvRealms,
                LayoutRes.dropDownItem
            )
        )

        view!!.findViewById<AutoCompleteTextView>(ResourceIds.realmDropDown)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    view!!
                        .findViewById<AutoCompleteTextView>(ResourceIds.realmDropDown)
                        .showDropDown()
                }
            }
        view!!.findViewById<AutoCompleteTextView>(ResourceIds.realmDropDown)
            .setOnItemClickListener { parent, _, position, _ ->
                val selected = view!!
                    .findViewById<AutoCompleteTextView>(ResourceIds.realmDropDown)
                    .adapter
                    .getItem(position)
                    .toString()
                viewModel.selectRealm(selected)
            }
    }

    private fun setupRealms() {
        // Realm values are stored unconditionally, while titles and subtitles are loaded only once
        // realms are reported available.
        val data = resources.getStringArray(ArrayRes.preprodEnvRealms)
        viewModel.realmValues = data

        viewModel.realmsAvailable.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                view!!.findViewById<TextInputLayout>(ResourceIds.environmentLayout).visibility = View.VISIBLE

                viewModel.realmTitles = resources.getStringArray(ArrayRes.preprodEnvProxy)
                viewModel.realmSubtitles = resources.getStringArray(ArrayRes.preprodEnvSite)

                setupRealmDropDown()
            } else {
                view!!.findViewById<TextInputLayout>(ResourceIds.environmentLayout).visibility = View.GONE
            }
        }
    }

    private fun setupServerUrlDropDown() {
        // The server URL field only suggests entries from the resource array and still accepts any
        // typed text.
        val adapter = ArrayAdapter.createFromResource(requireContext(), ArrayRes.preprodEnvUrl, LayoutRes.dropDownItem)
        view!!.findViewById<AutoCompleteTextView>(ResourceIds.serverUrl).setAdapter(adapter)
        view!!.findViewById<AutoCompleteTextView>(ResourceIds.serverUrl)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    view!!
                        .findViewById<AutoCompleteTextView>(ResourceIds.serverUrl)
                        .showDropDown()
                }
            }
    }

}
