package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.tve.presentation.fragments.AccountFragment
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.koin.java.KoinJavaComponent
import stub.content.ContentServer
import java.io.File
import java.nio.file.Files

/** Hosts the account tab until the app's start reaches it. */
class AccountHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.TveAppTheme)
        super.onCreate(savedInstanceState)
        val frame = android.widget.FrameLayout(this).apply { id = R.id.errorOverlayContainer }
        setContentView(frame)
        supportFragmentManager.beginTransaction().add(frame.id, AccountFragment()).commitNow()
    }
}

/** Starts the SDK as the app's splash starts it. */
fun startSdk(driver: AppDriver) {
    val init = KoinJavaComponent.get(LunaSdkInitializer::class.java)
        .initLunaSdk("hgtv", AppDriver.app().getString(R.string.sonic_base_url), "go", "YOUR_API_KEY", "YOUR_CLIENT_ID", "")
        .test()
    driver.settle()
    init.assertComplete()
}

/** Opens the account tab. */
fun openAccount(driver: AppDriver, sdkStarted: Boolean = false): Activity {
    if (!sdkStarted) {
        startSdk(driver)
    }
    return driver.launch(Intent(AppDriver.app(), AccountHost::class.java))
}

/** The system back button on the screen on top. */
fun back(driver: AppDriver): Activity {
    driver.current().onBackPressed()
    return driver.settle()
}

/** Starts the content server on a copy of the catalog changed by [change]. */
fun startServerWith(change: (String) -> String) {
    val content = Files.createTempDirectory("content").toFile().apply { deleteOnExit() }
    File("stubs/content").listFiles()!!.forEach { it.copyTo(File(content, it.name)).deleteOnExit() }
    val catalog = File(content, "catalog.json")
    catalog.writeText(change(catalog.readText()))
    ContentServer.start(Integer.getInteger("content.port", 8089), catalog)
}
