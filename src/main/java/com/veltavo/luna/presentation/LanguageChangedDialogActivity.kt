/*
 * Shows a restart dialog after a language change and restarts through RestartViewModel once the
 * dialog reports a result. onCreate opens the dialog under id 1, and onActivityResult hands
 * results back to LunaDialogs with that same id. Both the dialog presenter and the view model are
 * created only on first use.
 */
package com.veltavo.luna.presentation

import android.content.Intent
import android.os.Bundle
import com.veltavo.luna.R
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.presentation.dialog.DialogPresenter
import com.veltavo.luna.presentation.dialog.LunaDialogs
import com.veltavo.luna.presentation.viewmodel.RestartViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LanguageChangedDialogActivity : LunaBaseActivity(), KoinComponentHost {
    /**
     * The view model is only fetched when the restart callback actually runs.
     */
    private val viewModelLazy: Lazy<RestartViewModel> = lazy { getViewModel(RestartViewModel::class) }
    private val viewModel: RestartViewModel
    	get() = viewModelLazy.value
    
    private val dialogLazy: Lazy<DialogPresenter> = inject()
    private val dialog: DialogPresenter
    	get() = dialogLazy.value
    
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Uses id 1, the same id given to showDialog in onCreate, so the result is matched to this
        // dialog.
        LunaDialogs.onActivityResult(
            1, requestCode,
            resultCode, data, { viewModel.restart() })
    }
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancelable, so the user can only leave through the restart action.
        this.dialog.showDialog(DialogPresenter.DialogHost.ActivityHost(this), 1, R.string.language_changed_title, R.string.language_changed_message, R.string.action_restart, cancelable = false)
    }
}
