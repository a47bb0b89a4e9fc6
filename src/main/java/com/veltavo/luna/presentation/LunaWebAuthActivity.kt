/*
 * Hosts the web authentication flow and passes launch arguments from its intent into
 * AuthViewModel. start and startForResult build the intent, and onCreate reads it back through
 * loadAuthArgs before the layout is set. The companion's extra keys must match the keys read in
 * loadAuthArgs.
 */
package com.veltavo.luna.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltavo.luna.R
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.presentation.viewmodel.AuthMode
import com.veltavo.luna.presentation.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Activity that hosts the web authentication flow.
 */
public class LunaWebAuthActivity : LunaBaseActivity(), KoinComponentHost {
    private val viewModelLazy: Lazy<AuthViewModel> = lazy { getViewModel(AuthViewModel::class) }
    private val viewModel: AuthViewModel
    	get() = viewModelLazy.value
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the view model already holds the arguments when the
        // layout's views are created.
        this.loadAuthArgs()
        setContentView(R.layout.activity_auth)
        // The toolbar is optional; the action bar is set only if the layout has one.
        val toolbar: WebAuthToolbar? = this.findViewById(R.id.toolbar)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
    }
    
    private fun loadAuthArgs() {
        // Needs the LAUNCH_MODE extra, which both starters always put.
        viewModel.authLaunchMode = intent.extras
            ?.getSerializable("LAUNCH_MODE") as AuthMode
        // When started with start(), this extra is absent and getBoolean returns false.
        viewModel.isAuthError = intent.extras
            ?.getBoolean("SHOULD_CLIENT_HANDLE_ERROR") as Boolean
        // The credentials are null when not given.
        viewModel.username = intent.extras?.getString("AUTH_REQUEST_USERNAME", null)
        viewModel.password = intent.extras?.getString("AUTH_REQUEST_PASSWORD", null)
    }
    
    public companion object {
        @JvmStatic
        public fun start(context: Context, authMode: AuthMode) {
            val starter: Intent = Intent(context, LunaWebAuthActivity::class.java)
            starter.putExtra("LAUNCH_MODE", authMode)
            context.startActivity(starter)
        }
        
        @JvmStatic
        @JvmOverloads
        public fun startForResult(
            activity: Activity,
            authMode: AuthMode,
            shouldClientHandleError: Boolean = false,
            username: String? = null,
            password: String? = null,
        ) {
            val starter: Intent = Intent(activity as Context,
                LunaWebAuthActivity::class.java)
            starter.putExtra("LAUNCH_MODE", authMode)
            starter.putExtra(
                "SHOULD_CLIENT_HANDLE_ERROR", shouldClientHandleError)
            starter.putExtra("AUTH_REQUEST_USERNAME", username)
            starter.putExtra("AUTH_REQUEST_PASSWORD", password)
            // The caller's onActivityResult gets the result under request code 101.
            activity.startActivityForResult(starter, 101)
        }
    }
}
